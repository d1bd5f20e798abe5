/*
 * Unity activity with static helpers for external storage: they return its root path, create
 * directories, ask the media scanner to index a file and show short toasts. It keeps a static
 * context, which onCreate sets to the activity and PopupWindow replaces with the application
 * context.
 */
package com.ZalteNex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

public class MainActivity extends UnityPlayerActivity {

	public static Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
    
    public static String getSDPath(){ 		
   	  return Environment.getExternalStorageDirectory().toString();
    }
    
    public static void CreatFile(String path)
    
    {
    	// Directories are created only when external storage is mounted; otherwise the call does
    	// nothing, and mkdirs also creates any missing parent directories.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	    	File destDir = new File(path);
	    	if (!destDir.exists()) {
	    		destDir.mkdirs();
	    	}	    	
		}
    	
    }
    
    public static void CreateAlbum(String path)
    {
       // Broadcasts a media-scanner request for the file at path so that gallery apps can pick it
       // up.
       Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
       Uri uri =  Uri.fromFile(new File(path));  
       intent.setData(uri);  
       UnityPlayer.currentActivity.sendBroadcast(intent);  
    }

    static String mText;
    public static void PopupWindow(final String str) { 
    	mText = str;
    	Activity cont = UnityPlayer.currentActivity;
    	// The shared context is overwritten here, so later reads of it get the application context
    	// rather than the activity.
    	context=cont.getApplicationContext();
    	cont.runOnUiThread(new Runnable() {// 运行在UI线程
    		@Override
    		public void run() { 
    			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    		}
    	});
    }

}
