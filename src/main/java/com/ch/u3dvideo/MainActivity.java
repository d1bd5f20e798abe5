/*
 * Activity that shows the video control buttons and hands its lifecycle to a VideoCaptureMainCtrl.
 * onCreate builds and initialises the controller, onActivityResult forwards each result to it, and
 * onDestroy releases it. Both of the later callbacks use the field directly, so they rely on
 * onCreate having set it first.
 */
package com.ch.u3dvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ch.video.CaptureMainCtrl;
import com.ch.video.VideoCaptureMainCtrl;
import com.bellanex.ARPlatformCCY.R;

import java.util.logging.Logger;

public class MainActivity extends Activity {
	static final String TAG = MainActivity.class.getSimpleName();
	static Logger logger = Logger.getLogger(TAG);
	CaptureMainCtrl captureMainCtrl = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The value returned by handleActivityResult is ignored here, while the videoAndAudio
		// activity uses it to decide whether to finish.
		captureMainCtrl.handleActivityResult(requestCode,resultCode,data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galvera_video_control_buttons);
		captureMainCtrl = new VideoCaptureMainCtrl();
		if (null == captureMainCtrl)
		{
			logger.info("if(null == m_captureMainCtrl)");
		}
		else
		{
			logger.info("if(null != m_captureMainCtrl)");
		}
		captureMainCtrl.init(this);

	}

	protected void onDestroy()
	{
		captureMainCtrl.release();
		super.onDestroy();
	}
}
