package com.ch.video;

import android.app.Activity;
import android.content.Intent;

import java.nio.ByteBuffer;

/**
 * A screen recording controller: init with the activity that asks for consent, set the output,
 * start (asks the system for screen-capture consent), hand it the consent's result, stop.
 */
public interface CaptureMainCtrl {
	void init(Activity activity);

	void setVideoParam(boolean audio, String path, int width, int height);

	void start();

	void stop();

	void release();

	/** Returns true when the consent was refused, so the caller closes; false otherwise. */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	/** Returns false while not recording with audio. */
	boolean sendAudioData(ByteBuffer data);
}
