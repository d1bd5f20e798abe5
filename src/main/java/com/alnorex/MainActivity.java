/*
 * Bridges a Unity game to native Android features. It opens WebViewActivity for a platform's login
 * page, clears the WebView cookie store on logout, and sends text, image, music, video or web page
 * messages through the WeChat SDK. RegisterWeixinApi must run before any share method, because
 * every share hands its request to the wxApi field that only that method sets. Each share wraps
 * one media object in a WXMediaMessage, puts it in a SendMessageToWX.Req with a transaction string
 * and the caller's scene, and calls sendReq.
 */
package com.alnorex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MainActivity extends UnityPlayerActivity {
	
	/**
	 * Set in onCreate and used by StartWebView to build its intent, so StartWebView relies on
	 * onCreate having run.
	 */
	Context mContext = null;


	@Override  
   	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		mContext = this;
	}  	
	
	public void StartWebView(int openPlatformType,String url){
		//创建webViewActivity来显示网页
    	Intent intent = new Intent(mContext, WebViewActivity.class);
    	// WebViewActivity reads these extras by the same keys, and there the code must be a valid
    	// PlatformType ordinal.
    	intent.putExtra("platformtype",openPlatformType);
    	intent.putExtra("url",url);
    	startActivity(intent);
	}
	
	
	 /**
	  * Clears every cookie in the app's shared WebView store whatever openPlatformType is; an
	  * exception is only logged, so the caller never sees a failure.
	  */
	 public void Logout(int openPlatformType){
	    	
	    	try {
				  // Older Android releases need CookieSyncManager created before CookieManager is
				  // used.
				  CookieSyncManager.createInstance(this);  
		          CookieManager cookieManager = CookieManager.getInstance();  
		         cookieManager.removeAllCookie();
			}
	    	catch (Exception e) {
				Log.d("Error","Clear cookie failed");
				
			}
			
		}  	


	/**
	 * Side in pixels of the square thumbnail for local images; the source aspect ratio is not
	 * kept.
	 */
	private static final int THUMB_SIZE = 150;

	private IWXAPI wxApi;



	/**
	 * ShareToWechat maps its int argument by ordinal, so 0 is text, 1 image, 2 music, 3 video and
	 * 4 web page; reordering these changes what callers send.
	 */
	public enum WechatMessageType
	{
		WXMESSAGE_TYPE_TEXT,
		WXMESSAGE_TYPE_IMG,
		WXMESSAGE_TYPE_MUSIC,
		WXMESSAGE_TYPE_VIDEO,
		WXMESSAGE_TYPE_WEBPAGE,

	};
	public void RegisterWeixinApi(String appID){
		wxApi = WXAPIFactory.createWXAPI(this, appID);	
		wxApi.registerApp(appID);	
		Log.d("test","RegisterWeixinApi");
	}
	public void ShareToWechat2(String titleString,String msgContent,String url,int scene){
		ShareToWechatWithText(titleString,msgContent,url,scene);
	}

	public void ShareToWechat(int messageType,String titleString,String msgContent,String thumbImgPath,String url,int scene){
		WXMediaMessage msg=null;
		SendMessageToWX.Req req=null;
		// A messageType outside 0..4 throws ArrayIndexOutOfBoundsException here.
		WechatMessageType msgType = WechatMessageType.values()[messageType];		
		if(msgType==WechatMessageType.WXMESSAGE_TYPE_TEXT){
			if(msgContent==null || msgContent.length()==0)
				return; 
			WXTextObject textObj = new WXTextObject();	
			textObj.text = msgContent;
			msg=new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = msgContent;
			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
		}
		else if(msgType==WechatMessageType.WXMESSAGE_TYPE_IMG){
			//判断图片地址是网络地址还是本地地址
			if(url.startsWith("http")){
				WXImageObject imgObj = new WXImageObject();
				imgObj.imageUrl = url;
				msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
			}
			else{
				
				File file = new File(url);
		         // A missing file, or one BitmapFactory cannot decode, ends the call with nothing
		         // sent.
		         if(!file.exists()){  
		          return;
		        }
				msg = new WXMediaMessage();
				
				Bitmap bmp = BitmapFactory.decodeFile(url);				
				if(bmp == null){
					return;
				}
				// The full bitmap is recycled at once because only the 150x150 copy is needed;
				// bmpToByteArray then PNG-encodes the copy and recycles it too.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = bmpToByteArray(thumbBmp, true);  

		        
				WXImageObject imgObj = new WXImageObject();
				// The image itself travels by file path; only the thumbnail bytes are embedded in
				// the message.
				imgObj.setImagePath(url);
				msg.mediaObject = imgObj;
								
		        
			}
			 req = new SendMessageToWX.Req();	
			 req.transaction = buildTransaction("image");
		}
		else if(msgType==WechatMessageType.WXMESSAGE_TYPE_MUSIC){
			WXMusicObject music = new WXMusicObject();		
			music.musicUrl = url;
			msg = new WXMediaMessage();		
			msg.mediaObject = music;
			msg.title = titleString;
			msg.description = msgContent;
			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("music");
		}
		else if(msgType==WechatMessageType.WXMESSAGE_TYPE_VIDEO){	
			WXVideoObject video = new WXVideoObject();		
			video.videoUrl = url;			
			msg = new WXMediaMessage(video);	
			msg.title = titleString;
			msg.description = msgContent;
			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("video");
		}
		else if(msgType==WechatMessageType.WXMESSAGE_TYPE_WEBPAGE){
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			msg = new WXMediaMessage(webpage);
			msg.title = titleString;
			msg.description = msgContent;
			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
		}
		

		req.message = msg;				
		// The scene value is passed through unchanged from the caller.
		req.scene = scene;
		
		//发送请求
		wxApi.sendReq(req);
	}

	public void ShareToWechatWithText(String titleString,String msgContent,String url,int scene){
		Log.d("test","Begin ShareToWechatWithText");
		WXWebpageObject webpage = new WXWebpageObject();
		Log.d("test","create WXWebpageObject()");
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = titleString;
		msg.description = msgContent;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Unlike buildTransaction, the transaction here is the bare millisecond time with no type
		// prefix.
		req.transaction = String.valueOf(System.currentTimeMillis());

		req.message = msg;
		req.scene=scene;

		wxApi.sendReq(req);
		
	}

	/**
	 * Prefixes the current millisecond time with the type, e.g. "text" at time 123456 gives
	 * "text123456"; a null type gives only the digits.
	 */
	private String buildTransaction(final String type){
		return (type==null)?String.valueOf(System.currentTimeMillis()):
			type + 	String.valueOf(System.currentTimeMillis());

	}
	/**
	 * PNG is lossless, so the quality of 100 has no effect on size. With needRecycle true the
	 * bitmap is recycled after compression and must not be used again. A failing close is only
	 * logged because the bytes are already copied.
	 */
	private byte[] bmpToByteArray(final Bitmap bmp,final boolean needRecycle){
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

		if(needRecycle){
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try{
			output.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return result;
	}

}
