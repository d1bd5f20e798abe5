package com.ch.videoAndAudio;

import com.ch.video.CaptureEventSource;
import com.unity3d.player.UnityPlayer;

/**
 * Hands each recording event to Unity, on the object StartVideo talks to.
 */
public class CaptureEventListener implements CaptureEventSource.Listener {
	@Override
	public void onCaptureEvent(String event, String detail) {
		UnityPlayer.UnitySendMessage("Main Camera", event, detail);
	}
}
