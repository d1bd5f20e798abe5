// Stand-in for the WeChat SDK's factory. WeChat is not rebuilt: the API it makes shows what it is
// handed and answers as a phone without WeChat installed does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Both factory methods build one IWXAPI whose calls print what they are handed and return false.
 * This stub ignores the context and checkSignature arguments, while the real factory binds the API
 * to the WeChat app on the device.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				System.out.println("WeChat stand-in: registerApp " + id);
				return false;
			}

			public boolean sendReq(BaseReq req) {
				String shown = req.toString();
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req send = (SendMessageToWX.Req) req;
					WXMediaMessage message = send.message;
					Bitmap thumb = message.thumbData == null ? null : BitmapFactory.decodeByteArray(message.thumbData, 0, message.thumbData.length);
					shown = "scene=" + send.scene + " transaction=" + send.transaction + " title=" + message.title
							+ " description=" + message.description + " thumb=" + (thumb == null ? "none" : thumb.getWidth() + "x" + thumb.getHeight())
							+ " object=" + message.mediaObject;
				}
				System.out.println("WeChat stand-in: sendReq " + shown + "; WeChat is not installed");
				return false;
			}

			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean isWXAppSupportAPI() {
				return false;
			}
		};
	}
}
