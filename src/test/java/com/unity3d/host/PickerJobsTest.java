package com.unity3d.host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.fg.imgpicker.AudioViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.jaudiotagger.audio.AudioFileIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

public class PickerJobsTest extends HostTest {
	static final String AUDIO = "com.fg.imgpicker.AudioViewActivity.";
	static final String PICKER = "com.fg.imgpicker.MainActivity.";
	final File sd = Environment.getExternalStorageDirectory();

	@Test
	public void picksASongFromTheList() {
		run("start com.alnorex.MainActivity");
		has(run(PICKER + "PickerAudio Music OnPicked /sdcard/p"), "screen [选择歌曲, morning, rain, 扫描, 取消]");
		has(run("tap morning"), "Music.OnPicked \"{\"code\":\"200\",\"path\":\"" + sd + "/Music/morning.mp3\"}\"", "activity finished com.fg.imgpicker.AudioViewActivity");
		run(AUDIO + "InitPickerAudio Music OnSong /sdcard/p", AUDIO + "StartPickerAudio");
		has(run("back"), "Music.OnSong \"\"", "activity finished");
		run(PICKER + "PickerAudio Music OnPicked /sdcard/p");
		has(run("tap 取消"), "Music.OnPicked \"\"", "activity finished");
	}

	@Test
	public void scansStorageForSongs() throws Exception {
		new File(sd, "New").mkdir();
		Files.copy(new File(sd, "Music/rain.wav").toPath(), new File(sd, "New/storm.WAV").toPath());
		run("start com.alnorex.MainActivity", PICKER + "PickerAudio Music OnPicked /sdcard/p");
		has(run("tap 扫描", "wait 500"), "screen [选择歌曲, morning, rain, storm, 扫描, 取消]");
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(sd + "/New/storm.WAV"));
		run("tap 取消", PICKER + "PickerAudio Music OnPicked /sdcard/p");
		ListView list = UnityHost.find(UnityHost.front(), ListView.class);
		((AudioViewActivity) list.getContext()).getFiles(new File(sd, "New"));
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom());
		assertEquals(2, list.getCount());
	}

	@Test
	public void scanningEmptyStorageSaysSo() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri files = MediaStore.Files.getContentUri("external");
		try (Cursor rows = resolver.query(files, new String[] {"_id", "_data"}, null, null, null)) {
			while (rows.moveToNext()) {
				new File(rows.getString(1)).delete();
				resolver.delete(ContentUris.withAppendedId(files, rows.getLong(0)), null, null);
			}
		}
		has(run("start com.alnorex.MainActivity", PICKER + "PickerAudio Music OnPicked /sdcard/p"), "toast \"音乐列表为空\"");
		has(run("tap 扫描", "wait 500"), "toast \"找不到符合格式的歌曲(支持mp3/wav/ogg)\"");
	}

	@Test
	public void playsSongsAndReadsTheirTags() throws Exception {
		run(AUDIO + "InitPickerAudio Music OnSong /sdcard/p");
		for (String[] song : new String[][] {{"morning.mp3", "Morning Song"}, {"rain.wav", "Rain"}, {"wind.ogg", "Wind"}}) {
			has(run(AUDIO + "SetAudio /sdcard/Music/" + song[0], AUDIO + "GetMusicName"), "returns true\n", "returns " + song[1]);
			assertTrue(AudioViewActivity.GetDuration() >= 1000);
		}
		File plain = new File(sd, "Music/plain.mp3");
		Files.copy(new File(sd, "Music/morning.mp3").toPath(), plain.toPath());
		AudioFileIO.delete(AudioFileIO.read(plain));
		has(run(AUDIO + "SetAudio /sdcard/Music/plain.mp3", AUDIO + "GetMusicName"), "returns true\n", "returns 未知");
		assertTrue(AudioViewActivity.GetDuration() >= 1000);
		run(AUDIO + "SetAudio /sdcard/Music/morning.mp3", AUDIO + "LocalPlayAudio 0", "wait 300");
		assertTrue(AudioViewActivity.GetCurPosition() >= 300);
		run(AUDIO + "LocalPlayAudio 1");
		assertEquals(-1, AudioViewActivity.GetCurPosition());
		run(AUDIO + "SetCurTime 1200.9", AUDIO + "LocalPlayAudio 0");
		assertEquals(1200, AudioViewActivity.GetCurPosition());
		run(AUDIO + "LocalPlayAudio 2");
		assertEquals(-1, AudioViewActivity.GetCurPosition());
		run(AUDIO + "LocalPlayAudio 0");
		assertEquals(0, AudioViewActivity.GetCurPosition());
		has(run(AUDIO + "SetAudio /sdcard/Music/none.mp3", AUDIO + "GetDuration"), "returns false\n", "returns 0\n");
	}

	@Test
	public void aFailedPlayerCommandResetsThePlayer() {
		MediaPlayer player = new MediaPlayer() {
			@Override
			public void pause() {
				throw new IllegalStateException("pause in a wrong state, as a phone's player throws");
			}
		};
		ReflectionHelpers.setStaticField(AudioViewActivity.class, "mediaPlayer", player);
		assertFalse(run(AUDIO + "SetAudio /sdcard/Music/morning.mp3", AUDIO + "LocalPlayAudio 1").contains("exception"));
		assertEquals(ShadowMediaPlayer.State.IDLE, Shadows.shadowOf(player).getState());
	}

	@Test
	public void splitsFileNames() {
		assertEquals("mp3", AudioViewActivity.getExtensionName("a.b.mp3"));
		assertEquals("a", AudioViewActivity.getExtensionName("a"));
		assertEquals("a.", AudioViewActivity.getExtensionName("a."));
		assertNull(AudioViewActivity.getExtensionName(null));
		assertEquals("a.b", AudioViewActivity.getFileNameNoEx("a.b.mp3"));
		assertEquals("a", AudioViewActivity.getFileNameNoEx("a"));
		AudioViewActivity activity = Robolectric.buildActivity(AudioViewActivity.class).get();
		assertEquals("song", activity.getFileName("/sdcard/Music/song.mp3"));
		assertNull(activity.getFileName("song.mp3"));
		assertNull(activity.getFileName("/sdcard/song"));
	}

	@Test
	public void picksAPhotoAndCopiesIt() throws Exception {
		run("start com.alnorex.MainActivity", PICKER + "SetOnCancelFunc OnCancel");
		has(run(PICKER + "TakePhoto Photo OnPhoto /sdcard/head.png"), "activity started com.fg.imgpicker.ImageViewActivity", "intent android.intent.action.PICK content://media/external/images/media");
		has(run("result ok /sdcard/shot.png"), "Photo.OnPhoto \"{\"code\":\"200\",\"path\":\"" + sd + "/head.png\"}\"", "activity finished");
		assertArrayEquals(Files.readAllBytes(new File(sd, "shot.png").toPath()), Files.readAllBytes(new File(sd, "head.png").toPath()));
		run(PICKER + "TakePhoto Photo OnPhoto /sdcard/head.png");
		has(run("result cancel"), "Photo.OnCancel \"\"", "activity finished");
		run(PICKER + "SetOnCancelFunc \"\"", PICKER + "TakePhoto Photo OnPhoto /sdcard/head.png");
		assertFalse(run("result cancel").contains("UnitySendMessage"));
	}

	@Test
	public void refusesAPictureTooLarge() throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(sd, "wide.png"))) {
			Bitmap.createBitmap(4097, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		run("start com.alnorex.MainActivity", PICKER + "SetLimitSizeTips \"too big\"", PICKER + "TakePhoto Photo OnPhoto /sdcard/head.png");
		String out = run("result ok /sdcard/wide.png");
		has(out, "toast \"too big\"", "activity finished");
		assertFalse(out.contains("200") || new File(sd, "head.png").exists());
	}
}
