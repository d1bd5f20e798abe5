// Stand-in for the Unity engine's UnityPlayer: only the members the plug-ins call. Unity is not
// rebuilt; a message is printed as the engine would receive it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String object, String method, String message) {
		System.out.println("UnitySendMessage " + object + "." + method + " \"" + message + "\"");
	}
}
