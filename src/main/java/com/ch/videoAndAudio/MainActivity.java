/*
 * Activity that runs an audio-and-video capture session through the shared controller held by
 * StartVideo. On creation it initialises that controller with itself, sets the output path and
 * size, and starts capture. When the controller reports a stop for an activity result, it calls
 * StartVideo.Resume and finishes. On destroy it releases the controller.
 */
package com.ch.videoAndAudio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ch.video.CaptureMainCtrl;

import java.util.logging.Logger;

public class MainActivity extends Activity {
	static final String TAG = MainActivity.class.getSimpleName();
	static Logger logger = Logger.getLogger(TAG);
	CaptureMainCtrl captureMainCtrl = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		boolean bStop = captureMainCtrl.handleActivityResult(requestCode, resultCode, data);
		if (bStop )
		{
			StartVideo.Resume(this);
			this.finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		captureMainCtrl = StartVideo.getM_captureMainCtrl();
		if (null == captureMainCtrl)
		{
			logger.info("if(null == m_captureMainCtrl)");
		}
		else
		{
			logger.info("if(null != m_captureMainCtrl)");
		}
		captureMainCtrl.init(this);
		// Parameters are set after init and before Begin, so capture starts with the file path and
		// size chosen here.
		StartVideo.InitVideoParam();
		StartVideo.Begin();
	}

	protected void onDestroy()
	{
		captureMainCtrl.release();
		super.onDestroy();
	}
}
