package com.ch.video;

import android.os.Binder;

/**
 * Hands the watermark service to a client that binds to it in this process.
 */
public class WaterMarkBinder extends Binder {
	public final VWaterMark service;

	public WaterMarkBinder(VWaterMark service) {
		this.service = service;
	}
}
