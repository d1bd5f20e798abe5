// Stand-in for the WeChat SDK's WXTextObject, a shared message's content.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	public String toString() {
		return "WXTextObject text=" + text;
	}
}
