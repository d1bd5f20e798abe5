/*
 * Opens an image or audio picker screen for Unity and keeps in static fields where the result
 * should go. TakePhoto and PickerAudio record the callback object name, function name and path,
 * then start ImageViewActivity or AudioViewActivity on the UI thread. These fields are public and
 * static, so a second call before a pick finishes overwrites the first call's values.
 */
package com.fg.imgpicker;

import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class MainActivity {

	static Context mContext = null;
	public static String Path = "";
	public static String ObjName = "";
	public static String FucName = "";
	/**
	 * Default message for an image that fails to load; SetLimitSizeTips replaces it.
	 */
	public static String Tips= "图片加载失败，仅支持小于5MB且分辨率为4096*4096以下的图片哦~";
	public static String CancelFunc = "";

	public static void SetOnCancelFunc(String pCancelFunc){
		CancelFunc = pCancelFunc;
	}

	public static void SetLimitSizeTips(String pTips){
		Tips = pTips;
	}

	/**
	 * 调用安卓图片选取器
	 * @param pObjName 选取完成后回调的unity物体名
	 * @param pFucName 选取完成后回调的函数名
	 * @param pPath 路径参数
	 */
	public static void TakePhoto(String pObjName, String pFucName, String pPath){

		ObjName = pObjName;
		FucName = pFucName;
		Path = pPath;
		// The fields are set on the calling thread before the runnable is posted, so they hold the
		// new values when the picker starts.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// startActivity is called on the current activity, so the intent needs no new-task
				// flag even though it is built with the application context.
				mContext = UnityPlayer.currentActivity.getApplicationContext();
				Intent intent = new Intent(mContext, ImageViewActivity.class);
				UnityPlayer.currentActivity.startActivity(intent);
			}
		});
	}

	public static void PickerAudio(String pObjName, String pFucName, String pPath){

		ObjName = pObjName;
		FucName = pFucName;
		Path = pPath;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mContext = UnityPlayer.currentActivity.getApplicationContext();
				Intent intent = new Intent(mContext, AudioViewActivity.class);
				UnityPlayer.currentActivity.startActivity(intent);
			}
		});
	}

}
