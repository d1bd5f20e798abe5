package com.ch.video;

/**
 * The loading overlay's frame timer: turns the service's indicator to its next frame.
 */
public class LoadingCallback implements Runnable {
	private final VideoService service;

	public LoadingCallback(VideoService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.loadingIndicator.nextFrame();
	}
}
