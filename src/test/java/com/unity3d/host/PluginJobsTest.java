package com.unity3d.host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.Rallavia.startotherapp.StartActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

public class PluginJobsTest extends HostTest {
	static final String START = "com.Rallavia.startotherapp.StartActivity";
	static final String ALBUM = "com.zendeza.savephoto.MainActivity";

	String clipboard() {
		return RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void copiesTextToTheClipboard() throws Exception {
		run("start " + START, "com.DORDAZA.CopyToClipboard.CopyToClipboardClass.CopyToClipboard one");
		assertEquals("one", clipboard());
		has(run(START + ".copyTextToClipboard two"), "toast \"复制成功\"");
		assertEquals("two", clipboard());
		has(run(START + ".CopyTextToClipboard three"), "toast \"复制成功\"");
		assertEquals("three", clipboard());
		Executors.newSingleThreadExecutor().submit(() -> {
			StartActivity.copyTextToClipboard("four");
			return null;
		}).get();
		has(run("wait 0"), "toast \"复制成功\"");
		assertEquals("four", clipboard());
	}

	@Test
	public void tellsTheLanguageAndOpensTheMenu() {
		has(run("start com.Rallavia.checklanguage.LanguageActivity", "com.Rallavia.checklanguage.LanguageActivity.GetLanguage"), "returns en/US");
		assertFalse(run("menu").contains("exception"));
	}

	@Test
	public void findsAndListsInstalledApps() {
		run("start " + START, "install com.example.game", "install com.android.settings system");
		has(run(START + ".FindAPackage com.example.game"), "returns 1");
		has(run(START + ".FindAPackage com.example.missing"), "returns 0");
		has(run(START + ".InstalledAllPackages"), "returns com.alnorex/com.example.game/com.android.settings/");
		has(run(START + ".InstalledPackages"), "returns com.alnorex/com.example.game/\n");
	}

	@Test
	public void opensAnAppOrOffersItsDownload() {
		run("start " + START, "install com.example.game");
		has(run(START + ".OpenPackage com.example.game http://x/game.apk"), "intent android.intent.action.MAIN null ComponentInfo{com.example.game/");
		has(run(START + ".OpenPackage com.example.missing http://x/missing.apk"), "dialog [提示, 该应用未安装，是否下载？, 确定, 取消]");
		has(run("tap 确定"), "intent android.intent.action.VIEW http://x/missing.apk");
		run(START + ".OpenPackageToRequest com.example.missing http://x/req.apk Main OnDownload data");
		String out = run("tap 确定");
		has(out, "UnitySendMessage Main.OnDownload \"data\"\nintent android.intent.action.VIEW http://x/req.apk");
	}

	@Test
	public void makesFoldersAndAsksForAMediaScan() {
		String sd = Environment.getExternalStorageDirectory().getPath();
		run("start " + ALBUM);
		has(run(ALBUM + ".getSDPath"), "returns " + sd);
		run(ALBUM + ".CreatFile /sdcard/A/B", "com.ZalteNex.MainActivity.CreatFile /sdcard/C");
		assertTrue(new File(sd, "A/B").isDirectory() && new File(sd, "C").isDirectory());
		has(run(ALBUM + ".CreateAlbum /sdcard/shot.png", "com.ZalteNex.MainActivity.CreateAlbum /sdcard/copy.png"),
				"broadcast android.intent.action.MEDIA_SCANNER_SCAN_FILE file://" + sd + "/shot.png",
				"broadcast android.intent.action.MEDIA_SCANNER_SCAN_FILE file://" + sd + "/copy.png");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		run(ALBUM + ".CreatFile /sdcard/D", "com.ZalteNex.MainActivity.CreatFile /sdcard/E");
		assertFalse(new File(sd, "D").exists() || new File(sd, "E").exists());
	}

	@Test
	public void toastsAndOpensTheGallery() {
		run("start " + ALBUM);
		has(run(ALBUM + ".PopupWindow 你好", "com.ZalteNex.MainActivity.PopupWindow hello"), "toast \"你好\"", "toast \"hello\"");
		has(run(ALBUM + ".OpenGallery", "com.melralor.screenshot.MainActivity.OpenGallery"),
				"intent android.intent.action.VIEW content://media/internal/images/media null\nintent android.intent.action.VIEW content://media/internal/images/media null");
	}

	@Test
	public void savesAScreenshotToTheGallery() {
		run("start " + ALBUM);
		String out = run("com.melralor.screenshot.MainActivity.savebuttonClicked /sdcard/shot.png");
		has(out, "toast \" 恭喜你!照片已保存到你的相册中!", "broadcast android.intent.action.MEDIA_SCANNER_SCAN_FILE file://");
		String saved = out.substring(out.indexOf("file://") + 7, out.indexOf(".jpg") + 4);
		assertEquals(64, BitmapFactory.decodeFile(saved).getWidth());
		assertFalse(run("com.melralor.screenshot.MainActivity.savebuttonClicked /sdcard/none.png").contains("toast"));
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		out = run("com.melralor.screenshot.MainActivity.savebuttonClicked /sdcard/shot.png");
		assertFalse(out, out.contains("exception") || out.contains("toast"));
	}

	@Test
	public void savesAPictureNamedByTheDate() throws Exception {
		String sd = Environment.getExternalStorageDirectory().getPath();
		Calendar c = Calendar.getInstance();
		String out = run("com.example.savepicture.SavePicture.SaveThePicture Main OnSaved /sdcard/copy.png Pictures/");
		String saved = sd + "/Pictures/" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE);
		has(out, "UnitySendMessage Main.OnSaved \"保存成功，路径：" + saved);
		File png = new File(out.substring(out.indexOf(saved), out.indexOf(".png") + 4));
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(Files.readAllBytes(png.toPath()), 4));
		assertFalse(new File(sd, "copy.png").exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		has(run("com.example.savepicture.SavePicture.SaveThePicture Main OnSaved /sdcard/shot.png Pictures/"),
				"UnitySendMessage Main.OnSaved \"保存失败，请插入SD卡！\"");
	}

	@Test
	public void reportsThePhone() throws Exception {
		String info = "com.example.readphoneinfo.ReadPhoneInfoActivity.";
		has(run(info + "GetPhoneTyte Main^OnInfo", info + "GetOSVer Main^OnInfo", info + "IsRoot Main^OnInfo"),
				"Main.OnInfo \"PhoneTyte_" + Build.MODEL, "Main.OnInfo \"OSVer_" + Build.VERSION.RELEASE, "Main.OnInfo \"IsRoot_false\"");
	}

	@Test
	public void showsTheLoadingDialogUntilDismissed() {
		run("start " + START, "new com.dralanix.uniwebview.CustomProgressDialog", ".show");
		assertTrue(((Dialog) host.made).getWindow().isFloating());
		has(run(".setMessage 加载中"), "dialog [加载中]");
		AnimationDrawable animation = (AnimationDrawable) ((ImageView) ((Dialog) host.made).findViewById(com.fg.imgpicker.R.id.imageID)).getDrawable();
		assertTrue(animation.isRunning());
		run(".dismiss");
		assertFalse(animation.isRunning() || ((Dialog) host.made).isShowing());
	}
}
