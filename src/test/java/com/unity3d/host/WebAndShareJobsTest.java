/*
 * Checks the login web page and the share calls of com.alnorex.MainActivity. StartWebView opens a
 * web activity for a numeric login type, and a "page" line hands a redirect URL to that page's
 * WebViewClient. The tests then check which AuthCallback message, if any, reaches Unity. Logout is
 * checked by cookie removal, and sharing by the printed sendReq lines, after RegisterWeixinApi has
 * been called.
 */
package com.unity3d.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;

public class WebAndShareJobsTest extends HostTest {
	/**
	 * Both the activity to start and, as a prefix, the owner of the instance methods the host
	 * calls on UnityPlayer.currentActivity.
	 */
	static final String MAIN = "com.alnorex.MainActivity";

	String login(int type, String redirect) {
		run("start " + MAIN, MAIN + ".StartWebView " + type + " https://login/" + type);
		return run("page " + redirect);
	}

	@Test
	public void logsInThroughTheWebPage() {
		has(run("start " + MAIN, MAIN + ".StartWebView 0 https://login/weibo"), "activity started com.alnorex.WebViewActivity", "screen [新浪微博]");
		assertEquals("https://login/weibo", shadowOf(UnityHost.find(UnityHost.front(), WebView.class)).getLastLoadedUrl());
		// The code from the query string goes to the Unity object for type 0, and the web activity
		// closes right after.
		has(run("page https://cb/?state=1&code=abc"), "UnitySendMessage SinaWeibo.AuthCallback \"code=abc\"\nactivity finished com.alnorex.WebViewActivity");
		run(MAIN + ".StartWebView 6 https://login/facebook");
		// Back on the page reports a user cancel for type 6 and closes the page.
		has(run("back"), "UnitySendMessage Facebook.AuthCallback \"UserCancel\"", "activity finished com.alnorex.WebViewActivity");
	}

	@Test
	public void sendsOnlyTheRedirectsThatCarryAnAnswer() {
		// Type 1 takes its answer from the URL fragment, while types 7 and 8 take theirs from the
		// query.
		has(login(1, "https://cb/#access_token=t&x=1"), "TencentWeibo.AuthCallback \"access_token=t&x=1\"");
		has(login(7, "https://cb/?oauth_token=t&oauth_verifier=v"), "Twitter.AuthCallback \"oauth_token=t&oauth_verifier=v\"");
		has(login(8, "https://cb/?oauth_token=t&oauth_verifier=v"), "Linkedin.AuthCallback \"oauth_token=t&oauth_verifier=v\"");
		// Type 6 ignores an oauth-style redirect, and type 2 ignores a redirect that carries no
		// answer.
		assertFalse(login(6, "https://cb/?oauth_token=t&oauth_verifier=v").contains("AuthCallback"));
		assertFalse(login(2, "https://cb/next").contains("AuthCallback"));
	}

	@Test
	public void logsOutByClearingCookies() {
		CookieManager.getInstance().setCookie("https://login", "session=1");
		run("start " + MAIN, MAIN + ".Logout 0");
		// The cookie set for the login host is gone after Logout 0.
		assertNull(CookieManager.getInstance().getCookie("https://login"));
	}

	@Test
	public void sharesEachKindToWechat() {
		run("start " + MAIN, MAIN + ".RegisterWeixinApi wx1");
		// Arguments: share type, title, description, an empty fourth string, URL or path, and
		// scene; "" is read as an empty token.
		has(run(MAIN + ".ShareToWechat 0 t hello \"\" \"\" 0"), "sendReq scene=0 transaction=text", "description=hello thumb=none object=WXTextObject text=hello");
		has(run(MAIN + ".ShareToWechat 2 song singer \"\" http://x/s.mp3 1"), "scene=1 transaction=music", "title=song description=singer thumb=none object=WXMusicObject musicUrl=http://x/s.mp3");
		has(run(MAIN + ".ShareToWechat 3 film d \"\" http://x/v.mp4 0"), "transaction=video", "title=film description=d thumb=none object=WXVideoObject videoUrl=http://x/v.mp4");
		has(run(MAIN + ".ShareToWechat 4 page d \"\" http://x/p 1"), "transaction=webpage", "title=page description=d thumb=none object=WXWebpageObject webpageUrl=http://x/p");
		has(run(MAIN + ".ShareToWechat2 page2 d2 http://x/p2 0"), "title=page2 description=d2 thumb=none object=WXWebpageObject webpageUrl=http://x/p2");
		// A text share with an empty description sends nothing.
		assertFalse(run(MAIN + ".ShareToWechat 0 t \"\" \"\" \"\" 0").contains("sendReq"));
	}

	@Test
	public void sharesAnImageByUrlOrLocalFile() {
		run("start " + MAIN, MAIN + ".RegisterWeixinApi wx1");
		// An image URL is sent as is without a thumbnail, while a storage path is sent with a
		// 150x150 thumbnail.
		has(run(MAIN + ".ShareToWechat 1 t d \"\" http://x/i.png 0"), "transaction=image", "thumb=none object=WXImageObject imageUrl=http://x/i.png imagePath=null");
		has(run(MAIN + ".ShareToWechat 1 t d \"\" /sdcard/shot.png 1"), "thumb=150x150 object=WXImageObject imageUrl=null imagePath=", "shot.png");
		// A path to a missing file sends nothing.
		assertFalse(run(MAIN + ".ShareToWechat 1 t d \"\" /sdcard/none.png 1").contains("sendReq"));
	}
}
