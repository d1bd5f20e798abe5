// Stand-in for the WeChat SDK's WXVideoObject, a shared message's content.
package com.tencent.mm.sdk.openapi;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
	public String videoUrl;

	public String toString() {
		return "WXVideoObject videoUrl=" + videoUrl;
	}
}
