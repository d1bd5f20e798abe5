package com.fg.imgpicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picture picker screen for Unity: asks the system's image picker for a picture, copies it to
 * MainActivity.Path and sends {"code":"200","path":"…"} to ObjName.FucName. A picture over 5 MB
 * or 4096 px on a side, or one that can't be read, is refused with the Tips toast; a cancel calls
 * ObjName.CancelFunc when it is set. The screen then closes.
 */
public class ImageViewActivity extends Activity {
	static final int LIMIT_BYTES = 5 * 1024 * 1024;
	static final int LIMIT_SIDE = 4096;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), AudioViewActivity.PHOTOHRAPH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				byte[] picture = in.readAllBytes();
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
				if (picture.length > LIMIT_BYTES || bounds.outWidth <= 0 || bounds.outWidth > LIMIT_SIDE || bounds.outHeight > LIMIT_SIDE) {
					Toast.makeText(this, MainActivity.Tips, Toast.LENGTH_SHORT).show();
				} else {
					try (FileOutputStream out = new FileOutputStream(MainActivity.Path)) {
						out.write(picture);
					}
					UnityPlayer.UnitySendMessage(MainActivity.ObjName, MainActivity.FucName,
							String.format("{\"code\":\"200\",\"path\":\"%s\"}", MainActivity.Path));
				}
			} catch (Exception e) {
				Toast.makeText(this, MainActivity.Tips, Toast.LENGTH_SHORT).show();
			}
		} else if (MainActivity.CancelFunc.length() > 0) {
			UnityPlayer.UnitySendMessage(MainActivity.ObjName, MainActivity.CancelFunc, "");
		}
		finish();
	}
}
