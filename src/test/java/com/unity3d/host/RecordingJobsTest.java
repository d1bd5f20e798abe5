/*
 * Drives the screen-recording plug-in through the host's script commands, then checks the printed
 * lines, the files written under storage and the private fields of the capture controller. A
 * recording is armed with calls on StartVideo such as SetVideoPath, OpenAudio, BeginListen and
 * BeginActivity. It starts only when the consent screen is answered with "result ok". The tests
 * expect SendAudioData to return true while a recording with audio is open, and false once
 * EndActivity has run, when audio is off, or when no capture was ever started.
 */
package com.unity3d.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.ch.video.AVCaptureMainCtrl;
import com.ch.videoAndAudio.StartVideo;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class RecordingJobsTest extends HostTest {
	/**
	 * Command prefix: the host splits a command at its last dot, so VIDEO + "SetVideoPath" loads
	 * StartVideo and calls SetVideoPath, on UnityPlayer.currentActivity when it is not static.
	 */
	static final String VIDEO = "com.ch.videoAndAudio.StartVideo.";
	/**
	 * The host rewrites every /sdcard token to this directory, so expected paths are built from it
	 * rather than from the literal /sdcard.
	 */
	final File sd = Environment.getExternalStorageDirectory();

	/**
	 * True while any window holds a shown TextView reading exactly alnorex, which is how the tests
	 * see the watermark overlay.
	 */
	boolean watermarked() {
		for (View root : UnityHost.roots()) {
			if (UnityHost.find(root, "alnorex") != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void recordsTheScreenWithUnityAudio() {
		// Arms a 640x360 recording with audio into /sdcard/Rec/clip.mp4 and opens the capture
		// screen; nothing is recorded before the consent is answered.
		String out = run("start com.alnorex.MainActivity", VIDEO + "SetVideoPath /sdcard/Rec/", VIDEO + "SetResolution 640 360",
				VIDEO + "OpenAudio true", VIDEO + "SetVideoName clip", VIDEO + "BeginListen", VIDEO + "BeginActivity");
		has(out, "activity started com.ch.videoAndAudio.MainActivity", "mediaprojection.permission.MediaProjectionPermissionActivity",
				"service started com.ch.video.VWaterMark", "window [alnorex]");
		// The started callback carries the full storage path, not /sdcard.
		has(run("result ok"), "UnitySendMessage Main Camera.OnCaptureStarted \"" + sd + "/Rec/clip.mp4\"");
		// The leading @ makes the host read that file's bytes for the byte[] parameter.
		has(run(VIDEO + "SendAudioData @examples/unity-audio.pcm"), "returns true");
		has(run(VIDEO + "EndActivity"), "Main Camera.OnCaptureFinished \"" + sd + "/Rec/clip.mp4\"", "service stopped com.ch.video.VWaterMark");
		assertFalse(watermarked());
		// The clip is expected to be exactly as long as the one PCM buffer sent.
		assertEquals(new File("examples/unity-audio.pcm").length(), new File(sd, "Rec/clip.mp4").length());
		has(run(VIDEO + "SendAudioData @examples/unity-audio.pcm"), "returns false");
	}

	@Test
	public void refusedConsentResumesUnityAndCloses() {
		run("start com.alnorex.MainActivity", VIDEO + "SetVideoPath /sdcard/Rec/", VIDEO + "BeginListen", VIDEO + "BeginActivity");
		// A refused consent reports failure, sends ResumeAudio with an empty argument and closes
		// the capture activity.
		has(run("result cancel"), "Main Camera.OnCaptureFailed", "UnitySendMessage Main Camera.ResumeAudio \"\"", "activity finished com.ch.videoAndAudio.MainActivity");
		// A second recording with audio off: consent is granted, yet audio is refused.
		run(VIDEO + "OpenAudio false", VIDEO + "BeginActivity", "result ok");
		has(run(VIDEO + "SendAudioData @examples/unity-audio.pcm"), "returns false");
		// Closes that recording and turns audio back on.
		run(VIDEO + "EndActivity", VIDEO + "OpenAudio true");
	}

	@Test
	public void setsTheNextRecordingsParameters() {
		// shot.png is an image file in the seeded storage, so a directory under it cannot exist
		// and the path is refused.
		has(run(VIDEO + "SetVideoPath /sdcard/shot.png/Rec/"), "returns false");
		// Resolution 0 x -1 is out of range, and the expected size below is 720x1280; the name
		// "once" applies to this one recording.
		run(VIDEO + "SetVideoPath /sdcard/Rec/", VIDEO + "SetResolution 0 -1", VIDEO + "SetVideoName once", VIDEO + "InitVideoParam");
		AVCaptureMainCtrl ctrl = (AVCaptureMainCtrl) StartVideo.getM_captureMainCtrl();
		// Expected path: the directory from SetVideoPath, then the name, then .mp4.
		assertEquals(sd + "/Rec/once.mp4 720x1280", ReflectionHelpers.getField(ctrl, "path") + " " + ReflectionHelpers.getField(ctrl, "width") + "x" + ReflectionHelpers.getField(ctrl, "height"));
		run(VIDEO + "InitVideoParam");
		// Without a fresh name, the file is named by four digits and then five dash-separated
		// two-digit groups.
		assertTrue(((String) ReflectionHelpers.getField(ctrl, "path")).matches(sd + "/Rec/\\d{4}(-\\d\\d){5}\\.mp4"));
		// A controller that was never started refuses audio.
		assertFalse(new AVCaptureMainCtrl().sendAudioData(ByteBuffer.allocate(64)));
	}

	@Test
	public void theVideoScreenRecordsWithItsButtons() {
		run(VIDEO + "BeginListen");
		// The plug-in's own screen is matched by the texts of its two buttons.
		has(run("start com.ch.u3dvideo.MainActivity"), "screen [录制, 停止]");
		has(run("tap 录制"), "MediaProjectionPermissionActivity");
		String out = run("result ok");
		has(out, "Main Camera.OnCaptureStarted \"", "/Movies/", ".mp4\"");
		// 18 is the length of OnCaptureStarted plus the space and the quote, and +4 keeps .mp4 in
		// the cut path.
		String path = out.substring(out.indexOf("OnCaptureStarted \"") + 18, out.indexOf(".mp4\"") + 4);
		has(run("tap 停止"), "Main Camera.OnCaptureFinished \"" + path + "\"");
		assertTrue(new File(path).exists());
	}

	@Test
	public void theVideoServiceShowsAnAlternatingOverlay() {
		has(run("service com.ch.video.VideoService"), "service started com.ch.video.VideoService");
		// roots() lists windows bottom first, so the last one is the overlay the service just
		// added.
		ImageView frame = UnityHost.find(UnityHost.roots().get(UnityHost.roots().size() - 1), ImageView.class);
		int first = shadowOf(frame.getDrawable()).getCreatedFromResId();
		assertEquals(com.galvera.Galvera.R.drawable.loading_002, first);
		// wait also advances the main looper's clock, so the delayed frame changes fire.
		run("wait 350");
		assertEquals(com.galvera.Galvera.R.drawable.loading_003, shadowOf(frame.getDrawable()).getCreatedFromResId());
		run("wait 300");
		assertNotEquals(com.galvera.Galvera.R.drawable.loading_003, shadowOf(frame.getDrawable()).getCreatedFromResId());
	}
}
