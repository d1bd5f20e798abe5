package com.ch.video;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * A loading overlay in the middle of the screen that alternates two frames; its callback turns
 * each frame.
 */
public class LoadingIndicator {
	static final long FRAME_MS = 300;
	int firstFrame;
	int secondFrame;
	LoadingCallback callback;
	ImageView image;
	private boolean second;

	public void show(Context context) {
		image = new ImageView(context);
		image.setImageResource(firstFrame);
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(image, WaterMarkWindow.overlay(Gravity.CENTER));
		image.postDelayed(callback, FRAME_MS);
	}

	/** Shows the other frame, and turns again after a while. */
	void nextFrame() {
		second = !second;
		image.setImageResource(second ? secondFrame : firstFrame);
		image.postDelayed(callback, FRAME_MS);
	}
}
