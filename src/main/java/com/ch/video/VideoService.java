/*
 * Service that, when created, puts a LoadingIndicator window on screen that is set up with two
 * drawable frames and a LoadingCallback tied to this service. Binding returns a VideoServiceBinder
 * that wraps the service.
 */
package com.ch.video;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvera.Galvera.R;

public class VideoService extends Service {
    static CaptureMainCtrl captureController = null;
	LoadingIndicator loadingIndicator = null;
	@Override
	public IBinder onBind(Intent intent) {
		return new VideoServiceBinder(this);
	}
	public void onCreate() {
		super.onCreate();
		loadingIndicator = new LoadingIndicator();       //初始化Window的类
		loadingIndicator.firstFrame = R.drawable.loading_002;
		loadingIndicator.secondFrame = R.drawable.loading_003;
		loadingIndicator.callback = new LoadingCallback(this);
		loadingIndicator.show(this);      //在屏幕上开始显示    
	}

}
