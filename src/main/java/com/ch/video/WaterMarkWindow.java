package com.ch.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The watermark: the app's name in an overlay window above everything, so a screen recording
 * carries it. It takes no touches or keys.
 */
public class WaterMarkWindow {
	private static WaterMarkWindow instance;
	private WindowManager windowManager;
	private TextView mark;

	public static WaterMarkWindow getInstance() {
		if (instance == null) {
			instance = new WaterMarkWindow();
		}
		return instance;
	}

	/** Layout of an overlay window that lets touches and keys through to the screen below. */
	static WindowManager.LayoutParams overlay(int gravity) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		params.gravity = gravity;
		return params;
	}

	public void show(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mark = new TextView(context);
		mark.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		mark.setTextColor(Color.WHITE);
		mark.setShadowLayer(2, 1, 1, Color.BLACK);
		windowManager.addView(mark, overlay(Gravity.BOTTOM | Gravity.END));
	}

	public void destroy() {
		if (mark != null) {
			windowManager.removeView(mark);
			mark = null;
		}
	}
}
