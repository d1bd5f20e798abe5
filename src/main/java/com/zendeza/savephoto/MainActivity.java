/*
 * Unity player activity with static helpers for saving photos. It reports the external storage
 * root, creates folders when storage is mounted, asks the media scanner to index a saved file,
 * shows toasts and opens an image viewer. The helpers work through UnityPlayer.currentActivity
 * rather than this instance, and UI work is posted to its main thread with runOnUiThread.
 */
package com.zendeza.savephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

public class MainActivity extends UnityPlayerActivity {
	public static Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
	}
	public static String getSDPath(){
		return Environment.getExternalStorageDirectory().toString();//获取根目录
	}
	
	/**
	 * Does nothing unless external storage is mounted. mkdirs also creates any missing parent
	 * folders.
	 */
	public static void CreatFile(String str){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File destDir = new File(str);
			if (!destDir.exists()){  
				destDir.mkdirs();  
			}    
		}
	}
	
	/**
	 * Only broadcasts a media scan request for this one file, so that gallery apps can list it.
	 */
	public  static void CreateAlbum(String filePath)
	{
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(filePath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		UnityPlayer.currentActivity.sendBroadcast(mediaScanIntent);
		return;
	}
	
	static String mText;
	/**
	 * Stores the text and swaps context for the application context before posting the toast to
	 * the UI thread, so it can be called from any thread.
	 */
	public static void PopupWindow(final String s){
		mText=s;
		Activity UnityActivity=UnityPlayer.currentActivity;
		context=UnityActivity.getApplicationContext();
		UnityActivity.runOnUiThread(new Runnable() {   //解决线程问题  
			@Override  
		    public void run() {  
				Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
			} 
		});
	}
	 
	 public static void OpenGallery(){
		 Activity UnityActivity=UnityPlayer.currentActivity;
		 UnityActivity.runOnUiThread(new Runnable() {   //解决线程问题  
				@Override  
			    public void run() {  
			        // Opens a viewer on the internal-storage image collection.
			        Intent myIntent = new Intent();
			 		myIntent.setAction("android.intent.action.VIEW");  
			 		myIntent.setData(MediaStore.Images.Media.INTERNAL_CONTENT_URI);  
			 		UnityPlayer.currentActivity.startActivity(myIntent);  
			 
				} 
			});
	 }  
}
