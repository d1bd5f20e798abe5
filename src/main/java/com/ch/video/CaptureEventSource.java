package com.ch.video;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Recording events from the controllers (started, finished with the file's path, failed). A
 * source hands them to its dispatcher's listeners once it has been started.
 */
public class CaptureEventSource {
	public static final String STARTED = "OnCaptureStarted";
	public static final String FINISHED = "OnCaptureFinished";
	public static final String FAILED = "OnCaptureFailed";
	static final List<CaptureEventSource> started = new CopyOnWriteArrayList<CaptureEventSource>();
	private final Dispatcher dispatcher = new Dispatcher();

	public void start() {
		if (!started.contains(this)) {
			started.add(this);
		}
	}

	public Dispatcher getDispatcher() {
		return dispatcher;
	}

	static void report(String event, String detail) {
		for (CaptureEventSource source : started) {
			for (Listener listener : source.dispatcher.listeners) {
				listener.onCaptureEvent(event, detail);
			}
		}
	}

	public interface Listener {
		void onCaptureEvent(String event, String detail);
	}

	public static class Dispatcher {
		final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

		public void addListener(Listener listener) {
			listeners.add(listener);
		}
	}
}
