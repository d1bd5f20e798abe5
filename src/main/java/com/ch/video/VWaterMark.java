/*
 * Service whose lifetime drives a watermark window. Creating the service shows the shared
 * WaterMarkWindow instance, destroying it removes the window, and binding returns a
 * WaterMarkBinder that wraps the service.
 */
package com.ch.video;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VWaterMark extends Service {
	WaterMarkWindow watermark = null;

	@Override
	public IBinder onBind(Intent intent) {
		return new WaterMarkBinder(this);
	}
	public void onCreate() {
		super.onCreate();
		watermark = WaterMarkWindow.getInstance();   //初始化Window的类    
		watermark.show(this);      //在屏幕上开始显示    	
	}

	public void onDestroy() {
		watermark.destroy(); //销毁窗口    
		watermark = null;
	}

}
