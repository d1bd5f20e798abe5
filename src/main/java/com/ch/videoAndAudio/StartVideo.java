/*
 * Holds the settings and the shared AVCaptureMainCtrl for a recording session in static fields,
 * and offers static calls to change them. BeginActivity starts the VWaterMark service and then the
 * capture MainActivity. That activity calls InitVideoParam and Begin, which pass the name, path,
 * size and audio flag to the controller and start it. EndActivity stops the watermark service and
 * the controller. SendAudioData pushes audio bytes into the controller while audio is enabled.
 */
package com.ch.videoAndAudio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ch.video.AVCaptureMainCtrl;
import com.ch.video.CaptureEventSource;
import com.ch.video.CaptureMainCtrl;
import com.ch.video.VWaterMark;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.logging.Logger;

public class StartVideo
{
    static final String TAG = MainActivity.class.getSimpleName();
	static Logger logger = Logger.getLogger(TAG);
    static Activity preContext = null;
    static int videoState = 999;
    static Intent serviceIntent = null;
    static CaptureMainCtrl captureMainCtrl = new AVCaptureMainCtrl();
    static String videoName = null;
    /**
     * This is the default folder unless SetVideoPath replaces it. The file path is built by plain
     * concatenation, so the folder must end with a separator.
     */
    static String videoPath= "/storage/emulated/0/Movies/AVRecSample/";
    static boolean audioEnabled = true;

    /**
     * A value of zero or below means unset, and InitVideoParam then falls back to 720 by 1280.
     */
    static int videoWidth = 0;
    static int videoHeight= 0;
    /**
     * The hyphens in place of colons keep timestamp names valid as file names.
     */
    private final static SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    static CaptureEventSource listener = new CaptureEventSource();
    
	public static CaptureMainCtrl getM_captureMainCtrl() {
		return captureMainCtrl;
	}

	public static void setM_captureMainCtrl(CaptureMainCtrl mCaptureMainCtrl) {
		captureMainCtrl = mCaptureMainCtrl;
	}

	public static Activity getM_preContext() {
		return preContext;
	}

	public static void setM_preContext(Activity context) {
		preContext = context;
	}

	static void SetVideoName(String name)
    {
    	videoName = name;
    }
    
    /**
     * Creates the folder and any missing parents, then reports whether it can be written to. The
     * path is stored even when that check returns false.
     */
    static boolean SetVideoPath(String path)
    {
    	videoPath = path;
    	File file = new File(videoPath);
    	Log.d(TAG,"SendAudioData path="+ file.toString());
    	file.mkdirs();
    	return file.canWrite();
    }
    
    static void BeginActivity(Activity preContext)
    {
    	setM_preContext(preContext);
    	// serviceIntent is kept so that EndActivity can stop this same watermark service later.
    	serviceIntent = new Intent(preContext.getApplicationContext(), VWaterMark.class);
    	preContext.startService(serviceIntent);
    	Intent intent = new Intent(preContext,MainActivity.class);
    	preContext.startActivity(intent);
    }
    
    static void BeginListen()
    {
    	listener.start();
		listener.getDispatcher().addListener(new CaptureEventListener());
    }
    
    
    /**
     * Relies on BeginActivity having run, because preContext and serviceIntent are set only there.
     */
    static void EndActivity()
    {
    	//stop the watermark service
    	StartVideo.getM_preContext().stopService(StartVideo.serviceIntent);
    	End();
    }
    
    static void End()
    {
    	captureMainCtrl.stop();
    }
    
    static void Begin()
    {
    	captureMainCtrl.start();
    }
    
    static void SetResolution(int iWidth , int iHeight)
    {
    	logger.info("SendAudioData iWidth="+iWidth);
    	logger.info("SendAudioData iHeight="+iHeight);
    	videoWidth = iWidth;
		videoHeight =iHeight;
    }
    
    static void OpenAudio(boolean audioOpen)
    {
    	audioEnabled = audioOpen;
    }

	/**
	 * Returns false without touching the controller while audio is disabled. Otherwise the array
	 * is wrapped in a ByteBuffer without copying and passed on.
	 */
	public static boolean SendAudioData(byte[] audioData)
	{
		if (!audioEnabled) {
			return false;
		} else {
			logger.info("SendAudioData");
			ByteBuffer data = ByteBuffer.wrap(audioData);
			return captureMainCtrl.sendAudioData(data);
		}
	}
    
    static void Resume(Activity activity)
    {
    	UnityPlayer.UnitySendMessage("Main Camera", "ResumeAudio", "");
    }
    
    /**
     * Clearing the name makes the next InitVideoParam fall back to a timestamp name.
     */
    static void FileCreate()
    {
    	videoName = null;
    }
    
    public static void InitVideoParam()
    {
    	String uniqueVideoName = null;
		// With no name set, a timestamp is used. With the default path and name "clip", the result
		// is /storage/emulated/0/Movies/AVRecSample/clip.mp4.
		if (videoName == null) {
			uniqueVideoName = getDateTimeString();
		} else {
			uniqueVideoName = videoName;
		}
		String pathVideo = videoPath + uniqueVideoName + ".mp4";
		
		if( videoWidth <= 0)
			videoWidth = 720;
		if( videoHeight <= 0)
			videoHeight = 1280;
		captureMainCtrl.setVideoParam(audioEnabled , pathVideo ,videoWidth, videoHeight);
		// The name is cleared after use, so the next session gets a fresh timestamp name unless
		// SetVideoName is called again.
		videoName = null;
    }
    private static final String getDateTimeString() {
		GregorianCalendar now = new GregorianCalendar();
		return dateFormat.format(now.getTime());
	}
}
