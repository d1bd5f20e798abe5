/*
 * Shows a platform's authorization page in a WebView and reports the outcome to a Unity game
 * object. onCreate reads the platform index and URL from the launching intent, titles the screen
 * with the platform's display name and loads the URL. CustomWebViewClient watches each page start
 * for an authorization code, an access token or, for Twitter and LinkedIn only, an OAuth verifier.
 * On a match it sends the tail of the URL to the platform's game object through AuthCallback and
 * closes the activity. Pressing back sends "UserCancel" the same way.
 */
package com.alnorex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class WebViewActivity extends Activity {
	 private static FrameLayout layout = null;
	 private WebView mWebView;
	 private TextView mTextView;
	 
	 String oauthUrl;
	 PlatformType platformType;
	 /**
	  * Constant order must match both arrays below: the ordinal picks the Unity receiver and the
	  * title, e.g. PLATFORM_WEIXIN is ordinal 5 and maps to "Weixin".
	  */
	 public enum PlatformType{
          PLATFORM_SINAWEIBO,
          PLATFORM_TENCENTWEIBO,
          PLATFORM_RENREN,
          PLATFORM_KAIXIN,
          PLATFORM_DOUBAN,
          PLATFORM_WEIXIN,
          PLATFORM_FACEBOOK,
          PLATFORM_TWITTER,
          PLATFORM_LINKEDIN,
          PLATFORM_FOURSQUARE,
          PLATFORM_GOOGLEPLUS
    }
     /**
      * Unity game objects that receive AuthCallback, one per PlatformType in enum order.
      */
     String[] platformGameObjects ={
           "SinaWeibo",
           "TencentWeibo",
           "Renren",
           "Kaixin",
           "Douban",
           "Weixin",
           "Facebook",
           "Twitter",
           "Linkedin",
           "Foursquare",
           "GooglePlus"
      };
     /**
      * Titles shown in mTextView, indexed the same way.
      */
     String[] platformNames = {
          "新浪微博",
          "腾讯微博",
          "人人网",
          "开心网",
          "豆瓣",
          "微信",
          "Facebook",
          "Twitter",
          "Linkedin",
          "Foursquare",
          "GooglePlus"
    };	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_main);
         
        mWebView =  (WebView) findViewById(R.id.webView);
        mTextView = (TextView) findViewById(R.id.textView1);

        // Keeps the WebView from offering to store entered passwords.
        mWebView.getSettings().setSavePassword(false);

        // A missing extra defaults to 0, i.e. PLATFORM_SINAWEIBO; an index past the last constant
        // throws on the next line.
        int intType = getIntent().getIntExtra("platformtype", 0);
        platformType = PlatformType.values()[intType];

        mTextView.setText(platformNames[platformType.ordinal()]);

        oauthUrl = getIntent().getStringExtra("url");
         
        mWebView.loadUrl(oauthUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);        
        mWebView.setWebViewClient(new CustomWebViewClient());
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView = null;
        mTextView = null;
    }
     
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is reported and key repeats are ignored; super.onKeyDown still
        // runs, so the default back handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
        	//告诉Unity C#脚本中的AuthCallback方法
        	UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", "UserCancel");   
        }
  
        return super.onKeyDown(keyCode, event);
    }

	public class CustomWebViewClient extends WebViewClient
    {        		 
         
         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
             int index = url.indexOf("code=");
             if( index >=0)
             {
            	//告诉Unity C#脚本中的AuthCallback方法
                UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", url.substring(index));
                // The result is already with Unity, so the activity closes before the page goes on
                // loading.
                finish();
                super.onPageStarted(view, url, favicon);
             }
             else
             {
                 // Matches "access_token" anywhere in the URL, a fragment included.
                 index = url.indexOf("access_token");
                 if( index >=0)
                 {
                     UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", url.substring(index)); 
                     finish();
                     super.onPageStarted(view, url, favicon); 
                 }
                 else if((url.indexOf("oauth_verifier") >=0) 
                		 && (platformType == PlatformType.PLATFORM_TWITTER || platformType == PlatformType.PLATFORM_LINKEDIN))
                 {
                	 // The payload starts at "oauth_token", not at the verifier that chose this
                	 // branch.
                	 index = url.indexOf("oauth_token");
                	 UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", url.substring(index)); 
                     finish();
                     super.onPageStarted(view, url, favicon); 
                 }
                 else
                 {
                	 super.onPageStarted(view, url, favicon);
                 }
             }
         }
         
    }
}
