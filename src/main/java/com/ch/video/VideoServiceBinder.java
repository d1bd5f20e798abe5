package com.ch.video;

import android.os.Binder;

/**
 * Hands the video service to a client that binds to it in this process.
 */
public class VideoServiceBinder extends Binder {
	public final VideoService service;

	public VideoServiceBinder(VideoService service) {
		this.service = service;
	}
}
