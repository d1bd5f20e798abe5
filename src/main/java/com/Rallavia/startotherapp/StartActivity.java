/*
 * Static helpers, called from Unity scripts, that work through UnityPlayer.currentActivity: they
 * check whether a package is installed, list installed packages, launch another app, copy text to
 * the clipboard and send messages back to Unity. When a target app is missing, the launch helpers
 * show a dialog on the UI thread whose confirm button opens a download URL and can first notify a
 * Unity object. Every helper depends on currentActivity being set, so call them only while the
 * Unity activity is running.
 */
package com.Rallavia.startotherapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

@SuppressLint("ShowToast")
public class StartActivity extends UnityPlayerActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d("OverrideActivity", "onCreate called!");
	}

	/**
	 * Returns 1 when getPackageInfo finds the package and 0 when it throws NameNotFoundException,
	 * giving Unity a plain int instead of a boolean.
	 */
	public static int FindAPackage(String findpackage)
	{
		int found = 0;
		Activity _activity = UnityPlayer.currentActivity;
		 try {
	            _activity.getPackageManager().getPackageInfo(findpackage, 0);
	            found = 1;
	        } catch (NameNotFoundException e) {

	        }
		return found;
	}

	/**
	 * Builds one string of every installed package name, each followed by a slash, such as
	 * "com.a/com.b/"; an empty device list gives "".
	 */
	public static String InstalledAllPackages()
	{
		String coms = "";
		Activity _activity = UnityPlayer.currentActivity;
		try {
			List<PackageInfo> packageInfoList = _activity.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packageInfoList.size(); i ++){
				PackageInfo pak = packageInfoList.get(i);
    				Log.v("app", "Name:" + pak.applicationInfo.loadLabel(_activity.getPackageManager()).toString() + " Package:" + pak.packageName);
    				coms = coms + pak.packageName+"/";
      		}

		} catch (Exception e) {
			Log.v("FindPackage", "Failed");
		}
		// If an exception stops the loop part way, the names added before it are still returned,
		// so a result may hold only some packages.
		return coms;
	}

	/**
	 * Works like InstalledAllPackages but keeps only packages whose FLAG_SYSTEM bit is clear.
	 */
	public static String InstalledPackages()
	{
		String coms = "";
		Activity _activity = UnityPlayer.currentActivity;
		try {
			List<PackageInfo> packageInfoList = _activity.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packageInfoList.size(); i ++){
				PackageInfo pak = packageInfoList.get(i);
				// FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag; for
				// example flags 0x1 gives a nonzero result and the package is skipped.
				if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
    				//非系统应用
    				Log.v("app", "Name:" + pak.applicationInfo.loadLabel(_activity.getPackageManager()).toString() + " Package:" + pak.packageName);
    				coms = coms + pak.packageName+"/";
    			}
			}
			
		} catch (Exception e) {
			Log.v("FindPackage", "Failed");
		}
		return coms;
	}

	/**
	 * Launches the package when it is installed; otherwise offers to open URL in a viewer
	 * activity. When the package exists but has no launch intent, nothing happens and no dialog is
	 * shown.
	 */
	public static void OpenPackage(final String openpackage, final String URL)
	{      
		PackageInfo packageinfo;
		Log.v("Unity", openpackage);
        try {
            packageinfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(openpackage, 0);  
            Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(openpackage);    
            if (intent != null) UnityPlayer.currentActivity.startActivity(intent);
        } catch (NameNotFoundException e) {
            packageinfo = null;
            Log.v("Unity",e.toString()+"   "+e.getStackTrace());
        }     
        
        // packageinfo is null only when the NameNotFoundException branch ran, so the dialog
        // appears only for a package that is not installed.
        if(packageinfo == null){ 
        	// Dialog creation must run on the UI thread, because the caller may be on Unity's
        	// thread.
        	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {                
		                public void onClick(DialogInterface dialog, int which) {
		                	Uri uri = Uri.parse(URL);
		                	Intent it = new Intent(Intent.ACTION_VIEW, uri);
		                	UnityPlayer.currentActivity.startActivity(it);
		                }
		            };
		                
					// The click listener is attached to the negative button, so only that button
					// opens URL; the positive button has no listener and just closes the dialog.
					AlertDialog.Builder d = new AlertDialog.Builder( UnityPlayer.currentActivity )
			                .setTitle("提示")
			                .setIcon(android.R.drawable.ic_dialog_info)
			                .setMessage("该应用未安装，是否下载？")
			                .setNegativeButton("确定",click)
			                .setPositiveButton("取消", null);
					d.show();  
				}
			});

        }  
	 }
	
	/**
	 * Same flow as OpenPackage, except that confirming the dialog first sends data to method on
	 * callbackObject in Unity and then opens URL.
	 */
	public static void OpenPackageToRequest(final String openpackage, final String URL,final String callbackObject,final String method,final String data)
	{      
		PackageInfo packageinfo;
		Log.v("Unity", openpackage);
        try {
            packageinfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(openpackage, 0);  
            Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(openpackage);    
            if (intent != null) UnityPlayer.currentActivity.startActivity(intent);
            
        } catch (NameNotFoundException e) {
            packageinfo = null;
            Log.v("Unity",e.toString()+"   "+e.getStackTrace());
        }     
        
        if(packageinfo == null){
        	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {                
		                public void onClick(DialogInterface dialog, int which) {
		                	
		                	// The message is sent before the browser activity starts, so Unity
		                	// hears of the choice even if the game is paused afterwards.
		                	SendMsgToUnity(callbackObject, method, data);
		                	
		                	Uri uri = Uri.parse(URL);
		                	Intent it = new Intent(Intent.ACTION_VIEW, uri);
		                	UnityPlayer.currentActivity.startActivity(it);
		                }
		            };


					AlertDialog.Builder d = new AlertDialog.Builder( UnityPlayer.currentActivity )
			                .setTitle("提示")
			                .setIcon(android.R.drawable.ic_dialog_info)
			                .setMessage("该应用未安装，是否下载？")
			                .setNegativeButton("确定",click)
			                .setPositiveButton("取消", null);
					d.show();


				}
			});
        }  
	 }
	
	/**
	 * Forwards to UnitySendMessage, which calls the named method on the named GameObject with data
	 * as its one string argument.
	 */
	public static void SendMsgToUnity(String GameObjectName, String MethodName, String data)
	{
		UnityPlayer.UnitySendMessage(GameObjectName, MethodName, data);
	}

	/**
	 * Writes the clip on the calling thread and posts only the toast to the UI thread, so the
	 * clipboard is set before the method returns.
	 */
	@SuppressLint("NewApi")
	public static void copyTextToClipboard(String text) throws Exception {
		ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData textCd = ClipData.newPlainText("data", text);
		clipboard.setPrimaryClip(textCd);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(UnityPlayer.currentActivity, "复制成功", 5);
				toast.show();
			}
		});

	}
	
	/**
	 * Posts both the clipboard write and the toast to the UI thread, so the copy takes place after
	 * this method has already returned.
	 */
	@SuppressLint("NewApi")
	public static void CopyTextToClipboard(final String text)throws Exception {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@SuppressLint("NewApi")
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData textCd = ClipData.newPlainText("data", text);
				clipboard.setPrimaryClip(textCd);
				Toast toast = Toast.makeText(UnityPlayer.currentActivity, "复制成功", 5);
				toast.show();

			}
		});
	}

    /**
     * Returns true without adding any items to the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

}
