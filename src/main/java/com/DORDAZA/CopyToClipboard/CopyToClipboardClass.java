/*
 * Puts a string on the system clipboard as plain text, using the clipboard service of the activity
 * currently running in the Unity player.
 */
package com.DORDAZA.CopyToClipboard;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class CopyToClipboardClass {
	
	@SuppressLint("NewApi")
	public static void CopyToClipboard(String s){
		ClipboardManager clip=(ClipboardManager)UnityPlayer.currentActivity.getSystemService
				(Context.CLIPBOARD_SERVICE);
		clip.setText(s);
	}

}
