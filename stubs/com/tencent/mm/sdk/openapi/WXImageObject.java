// Stand-in for the WeChat SDK's WXImageObject, a shared image given by url or local path.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imageUrl;
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}

	public String toString() {
		return "WXImageObject imageUrl=" + imageUrl + " imagePath=" + imagePath;
	}
}
