// The start: a stand-in for the Unity host and for the phone's user, not the engine. Robolectric
// is the phone; each script line is a C# call into the plug-ins or what a user or the system does.
// Every UnitySendMessage, toast, window, intent, broadcast, activity and service is printed.
package com.unity3d.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHost {
	/**
	 * A token is either a double-quoted run, taken without its quotes and possibly empty or
	 * holding spaces, or any run of non-space characters; e.g. Share 0 "a b" "" gives four tokens.
	 */
	static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
	/**
	 * Extra key under which a granted screen-capture consent carries its binder.
	 */
	static final String PROJECTION = "android.media.projection.extra.EXTRA_MEDIA_PROJECTION";
	/** java.util.logging goes to a phone's log, not its screen. */
	static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("");

	/**
	 * Activity back stack, bottom first; the last entry is the front activity, which is paused,
	 * resumed and handed results.
	 */
	final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/**
	 * Running services by class name, so a repeated start reuses the controller and only sends
	 * another start command.
	 */
	final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Last printed description of each window, so show prints a window again only when its kind or
	 * texts change.
	 */
	final Map<View, String> shown = new HashMap<>();
	/**
	 * For an activity started for a result: the activity that asked and the intent it used, kept
	 * until the started one finishes.
	 */
	final Map<Activity, Object[]> callers = new HashMap<>();
	/**
	 * Object built by the last "new" line; a command starting with a dot calls a method on it.
	 */
	Object made;
	/**
	 * Request sent outside the app, such as a picker or consent screen, still awaiting a "result"
	 * line.
	 */
	IntentForResult pending;
	Activity pendingCaller;
	/**
	 * Toasts and broadcasts already printed, and the last start id handed to a service.
	 */
	int toasts, broadcasts, startId;

	public static void main(String[] args) {
		// Runs the run test under Robolectric and exits with 0 only when it passed, after printing
		// each failure's trace.
		Result result = new JUnitCore().run(UnityHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		boot(new File(System.getProperty("sdcard")));
		// Lines that are blank or start with # are skipped; each other line is echoed after "> "
		// before it runs.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				System.out.println("> " + line);
				line(line);
			}
		}
		// When the screen property names a file, the front window is drawn into it as a PNG after
		// the script.
		String screen = System.getProperty("screen", "");
		View root = front();
		if (!screen.isEmpty() && root != null) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(screen)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** The phone: storage mounted as one volume holding a copy of seed, its media indexed. */
	public static void boot(File seed) throws Exception {
		// Exceptions thrown on other threads are printed as one exception line, like a failing
		// script line.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> report(e));
		// Silences the root logger so library logging does not mix into the printed output.
		LOG.setLevel(java.util.logging.Level.OFF);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		Application app = RuntimeEnvironment.getApplication();
		// StorageManager lists one primary volume at the same directory Environment returns, so
		// both ways of finding storage agree.
		shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
				"primary", sd, "sdcard", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		// Playback lengths come from the real audio file, e.g. a 2.5 s track gives 2500 ms with no
		// preparation delay; an unreadable source gives null.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				AudioFile audio = AudioFileIO.read(new File((String) ReflectionHelpers.getField(source, "dataSource")));
				return new ShadowMediaPlayer.MediaInfo((int) (audio.getAudioHeader().getPreciseTrackLength() * 1000), 0);
			} catch (Exception e) {
				return null;
			}
		});
		// A missing seed leaves storage empty before indexing.
		if (seed.isDirectory()) {
			copy(seed, sd);
		}
		index(sd);
	}

	static void copy(File from, File to) throws Exception {
		// Files.copy throws when a target file already exists, so storage must not already hold
		// the seeded names.
		for (File f : from.listFiles()) {
			File target = new File(to, f.getName());
			if (f.isDirectory()) {
				target.mkdirs();
				copy(f, target);
			} else {
				Files.copy(f.toPath(), target.toPath());
			}
		}
	}

	/** As the phone's media scanner: audio and image files on storage go into the media store. */
	static void index(File dir) throws Exception {
		for (File f : dir.listFiles()) {
			String name = f.getName().toLowerCase(Locale.ROOT);
			// Audio is recognised by an mp3, wav or ogg extension, and images by png, jpg or jpeg,
			// in any letter case.
			boolean audio = name.matches(".*\\.(mp3|wav|ogg)");
			if (f.isDirectory()) {
				index(f);
			} else if (audio || name.matches(".*\\.(png|jpg|jpeg)")) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
				// The row is inserted with its name only; the path and audio columns are added by
				// the single update at the end.
				Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
				values.put(MediaStore.MediaColumns.DATA, f.getPath());
				if (audio) {
					String title = f.getName();
					try {
						// The title tag replaces the file name; if reading throws, the name stays.
						title = AudioFileIO.read(f).getTag().getFirst(FieldKey.TITLE);
					} catch (Exception e) {
						// untagged: the file's name stands
					}
					values.put(MediaStore.Audio.Media.TITLE, title);
					// title_key is the lower-cased title, e.g. Song A gives song a.
					values.put("title_key", title.toLowerCase(Locale.ROOT));
					values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
				}
				RuntimeEnvironment.getApplication().getContentResolver().update(uri, values, null, null);
			}
		}
	}

	/** Runs one script line, then lets the phone do what follows from it. */
	public void line(String line) {
		try {
			// A failing line is printed and the script goes on, and settle still carries out
			// whatever the line started before it failed.
			perform(line);
		} catch (Throwable e) {
			report(e);
		}
		settle();
	}

	/** Prints what went wrong; a failed reflective call reports the failure inside it. */
	static void report(Throwable e) {
		// A reflective call wraps the plug-in's exception; unwrapping prints that exception and
		// the first frame of its own trace.
		if (e instanceof InvocationTargetException) {
			e = e.getCause();
		}
		StackTraceElement[] trace = e.getStackTrace();
		System.out.println("exception " + e + (trace.length > 0 ? " at " + trace[0] : ""));
	}

	void perform(String line) throws Exception {
		List<String> a = new ArrayList<>();
		Matcher m = TOKEN.matcher(line);
		while (m.find()) {
			String token = m.group(1) != null ? m.group(1) : m.group(2);
			// Seven characters of /sdcard give way to the storage directory, e.g. /sdcard/Rec/
			// becomes that directory followed by /Rec/.
			a.add(token.startsWith("/sdcard") ? Environment.getExternalStorageDirectory() + token.substring(7) : token);
		}
		// The first token is the command and the remaining tokens are its arguments.
		String command = a.remove(0);
		Application app = RuntimeEnvironment.getApplication();
		switch (command) {
			case "start":
				// Started without a request, so no caller is recorded for it.
				launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, a.get(0)), null);
				break;
			case "service":
				app.startService(new Intent().setClassName(app, a.get(0)));
				break;
			case "install":
				install(a.get(0), a.size() > 1 && a.get(1).equals("system"));
				break;
			case "tap":
				// The remaining tokens are joined with single spaces, so a text of several words
				// needs no quotes.
				tap(String.join(" ", a));
				break;
			case "back":
				key(KeyEvent.KEYCODE_BACK);
				break;
			case "menu":
				key(KeyEvent.KEYCODE_MENU);
				break;
			case "result":
				answer(a.get(0).equals("ok"), a.size() > 1 ? a.get(1) : null);
				break;
			case "page":
				WebView web = find(front(), WebView.class);
				web.loadUrl(a.get(0));
				// The page's client is called by hand with the URL, so it sees the redirect just
				// as navigation starts.
				shadowOf(web).getWebViewClient().onPageStarted(web, a.get(0), null);
				break;
			case "wait":
				// The real sleep gives background threads time, and the looper clock then moves on
				// by the same time so delayed posts run.
				Thread.sleep(Long.parseLong(a.get(0)));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(a.get(0))));
				break;
			case "new":
				Class<?> type = Class.forName(a.remove(0));
				// The first public constructor whose script-argument count matches is used; if
				// none matches, made keeps its old value.
				for (Constructor<?> c : type.getConstructors()) {
					if (count(c.getParameterTypes()) == a.size()) {
						made = c.newInstance(arguments(c.getParameterTypes(), a));
						break;
					}
				}
				break;
			default:
				// At dot 0 (e.g. .Play 1) the method is called on made; otherwise the class is
				// loaded from the text before the last dot and instance methods run on
				// UnityPlayer.currentActivity.
				int dot = command.lastIndexOf('.');
				Class<?> owner = dot == 0 ? made.getClass() : Class.forName(command.substring(0, dot));
				Object target = dot == 0 ? made : UnityPlayer.currentActivity;
				// Searches the class and then each superclass, taking private methods too; among
				// overloads with the same argument count, the first listed by reflection wins.
				for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
					for (Method method : c.getDeclaredMethods()) {
						if (method.getName().equals(command.substring(dot + 1)) && count(method.getParameterTypes()) == a.size()) {
							method.setAccessible(true);
							Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target,
									arguments(method.getParameterTypes(), a));
							// Non-void results are printed as "returns" followed by the value,
							// e.g. returns true.
							if (method.getReturnType() != void.class) {
								System.out.println("returns " + result);
							}
							return;
						}
					}
				}
				throw new NoSuchMethodException(command);
		}
	}

	/** Script arguments a call takes: every parameter but an Activity or Context. */
	static int count(Class<?>[] types) {
		// Context parameters are filled in rather than read from the script, e.g. (Context,
		// String, int) takes 2 arguments.
		int n = 0;
		for (Class<?> t : types) {
			n += Context.class.isAssignableFrom(t) ? 0 : 1;
		}
		return n;
	}

	static Object[] arguments(Class<?>[] types, List<String> a) throws Exception {
		// Tokens are used in order; Context parameters take UnityPlayer.currentActivity without
		// using a token.
		Object[] values = new Object[types.length];
		int next = 0;
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i];
			if (Context.class.isAssignableFrom(t)) {
				values[i] = UnityPlayer.currentActivity;
				continue;
			}
			String s = a.get(next++);
			// A byte[] is read from the file named after the first character, so @examples/a.pcm
			// reads examples/a.pcm; parseBoolean gives false for anything but true, and a bad
			// number throws.
			values[i] = t == int.class ? (Object) Integer.parseInt(s)
					: t == float.class ? (Object) Float.parseFloat(s)
					: t == boolean.class ? (Object) Boolean.parseBoolean(s)
					: t == byte[].class ? Files.readAllBytes(Paths.get(s.substring(1)))
					: s;
		}
		return values;
	}

	void install(String name, boolean system) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(info);
		// Each installed package also gets a MainActivity with a MAIN and LAUNCHER filter, so
		// launcher queries find it.
		ComponentName launcher = new ComponentName(name, name + ".MainActivity");
		shadowOf(pm).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(launcher, filter);
	}

	/** The system screen that was asked for answers: a picked file, or a granted screen-capture consent. */
	void answer(boolean ok, String file) {
		Intent data = null;
		// Cancel sends no data; ok with a file sends its file URI, and ok without one sends the
		// consent binder.
		if (ok) {
			data = new Intent();
			if (file != null) {
				data.setData(Uri.fromFile(new File(file)));
			} else {
				Bundle consent = new Bundle();
				consent.putBinder(PROJECTION, new Binder());
				data.putExtras(consent);
			}
		}
		// The result goes to the activity that made the request, with the request's own intent; a
		// request must be pending from settle.
		shadowOf(pendingCaller).receiveResult(pending.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
		pending = null;
	}

	void tap(String text) {
		List<View> roots = roots();
		// Windows are searched top first for a shown TextView with exactly that text.
		for (int i = roots.size() - 1; i >= 0; i--) {
			TextView view = find(roots.get(i), text);
			if (view != null) {
				View row = view;
				// Climbs to the view that is a direct child of a list, or to the window's top.
				while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
					row = (View) row.getParent();
				}
				// Inside a list the row's item click fires, with that row's position and id;
				// elsewhere the text view itself is clicked.
				if (row.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) row.getParent();
					int position = list.getPositionForView(row);
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
				} else {
					view.performClick();
				}
				return;
			}
		}
		System.out.println("nothing shows " + text);
	}

	void key(int code) {
		View root = front();
		// A key press is a down event followed by an up event, sent to the front window.
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** The view and every view inside it, in drawing order. */
	static List<View> views(View view) {
		// Order is parent before children, depth first, so find returns the earliest match.
		List<View> all = new ArrayList<>();
		all.add(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.addAll(views(((ViewGroup) view).getChildAt(i)));
		}
		return all;
	}

	static TextView find(View root, String text) {
		for (View view : views(root)) {
			// Hidden views never match.
			if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
				return (TextView) view;
			}
		}
		return null;
	}

	static <T extends View> T find(View root, Class<T> type) {
		for (View view : views(root)) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	/** The texts a window shows. */
	static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (View view : views(root)) {
			// Empty texts and hidden views are left out.
			if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	/** Every window on screen, bottom first: activities, dialogs and overlays. */
	static List<View> roots() {
		// A copy of the private list, so windows opening or closing later do not change the
		// caller's list.
		return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
	}

	/** The window that takes keys: the top one that can be focused. */
	static View front() {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			// Windows flagged not focusable, such as overlays, are skipped; null when none can
			// take keys.
			if ((((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				return roots.get(i);
			}
		}
		return null;
	}

	Activity frontActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	void launch(Intent intent, IntentForResult forResult) throws Exception {
		if (frontActivity() != null) {
			// The current front activity is paused before the new one is built.
			activities.get(activities.size() - 1).pause();
		}
		ActivityController<? extends Activity> controller =
				Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		// Only requests with a request code of 0 or more get their result delivered back; the
		// caller is read before the new activity is pushed.
		if (forResult != null && forResult.requestCode >= 0) {
			callers.put(controller.get(), new Object[] {frontActivity(), forResult.intent});
		}
		activities.add(controller);
		System.out.println("activity started " + intent.getComponent().getClassName());
		// Runs the new activity up to resumed and visible.
		controller.setup();
	}

	/** What Android does after a call: starts, stops and closes, runs the main looper, shows. */
	public void settle() {
		Application app = RuntimeEnvironment.getApplication();
		// At most 20 rounds, the first without sleeping and the rest 50 ms apart (at most 950 ms
		// in all); it stops at the first quiet round from round 3 on.
		for (int round = 0; round < 20; round++) {
			boolean busy = false;
			try {
				Thread.sleep(round == 0 ? 0 : 50);
				shadowOf(Looper.getMainLooper()).idle();
				show();
				IntentForResult started;
				while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
					busy = true;
					// Drains the plain queue too, so the two queues of started activities stay in
					// step.
					shadowOf(app).getNextStartedActivity();
					Intent intent = started.intent;
					// Only activities of this app are run; any other request is printed and kept
					// as pending until a "result" line.
					if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
						launch(intent, started);
					} else {
						System.out.println("intent " + intent.getAction() + " " + intent.getData() + " " + intent.getComponent());
						pending = started;
						pendingCaller = frontActivity();
					}
				}
				Intent service;
				while ((service = shadowOf(app).getNextStartedService()) != null) {
					busy = true;
					String name = service.getComponent().getClassName();
					if (!services.containsKey(name)) {
						System.out.println("service started " + name);
						services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create());
					}
					// Each start passes a new, higher start id.
					services.get(name).startCommand(0, ++startId);
				}
				while ((service = shadowOf(app).getNextStoppedService()) != null) {
					ServiceController<? extends Service> stopped = services.remove(service.getComponent().getClassName());
					// A stop counts only for a service that is running.
					if (stopped != null) {
						busy = true;
						System.out.println("service stopped " + service.getComponent().getClassName());
						stopped.destroy();
					}
				}
				// Iterates over a copy because finished activities are removed from the stack.
				for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
					if (controller.get().isFinishing()) {
						busy = true;
						boolean wasFront = controller.get() == frontActivity();
						activities.remove(controller);
						(wasFront ? controller.pause() : controller).stop().destroy();
						System.out.println("activity finished " + controller.get().getClass().getName());
						Object[] caller = callers.remove(controller.get());
						if (caller != null) {
							// The caller gets the result code and intent that the finished
							// activity set.
							shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1],
									shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
						}
						// The activity beneath a finished front one comes back to the front.
						if (wasFront && frontActivity() != null) {
							activities.get(activities.size() - 1).resume();
						}
					}
				}
			} catch (Throwable e) {
				report(e);
			}
			if (!busy && round > 2) {
				return;
			}
		}
	}

	void show() {
		List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// The counters make each toast and broadcast print once, across every call.
		for (; toasts < shownToasts.size(); toasts++) {
			// The toast's text is read from a private field of its shadow.
			System.out.println("toast \"" + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text") + "\"");
		}
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (; broadcasts < sent.size(); broadcasts++) {
			System.out.println("broadcast " + sent.get(broadcasts).getAction() + " " + sent.get(broadcasts).getData());
		}
		List<View> roots = roots();
		// Closed windows are forgotten, so a reopened one prints again.
		shown.keySet().retainAll(roots);
		for (View root : roots) {
			List<String> texts = texts(root);
			int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
			// Base application windows print as screen, application windows as dialog, and any
			// other type as window, each followed by its list of texts.
			String what = (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "screen " : type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog " : "window ") + texts;
			if (!what.equals(shown.put(root, what))) {
				System.out.println(what);
			}
		}
	}
}
