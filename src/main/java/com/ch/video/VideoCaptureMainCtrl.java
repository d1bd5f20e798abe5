package com.ch.video;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.bellanex.ARPlatformCCY.R;

import java.io.File;

/**
 * The video screen's controller: video only. Its record button asks for consent and records the
 * screen at its size to a timestamped .mp4 in the phone's Movies folder; stop finishes the file.
 */
public class VideoCaptureMainCtrl extends AVCaptureMainCtrl {
	@Override
	public void init(final Activity activity) {
		super.init(activity);
		activity.findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
				movies.mkdirs();
				DisplayMetrics screen = activity.getResources().getDisplayMetrics();
				setVideoParam(false, new File(movies, System.currentTimeMillis() + ".mp4").getPath(), screen.widthPixels, screen.heightPixels);
				start();
			}
		});
		activity.findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
			}
		});
	}
}
