// Stand-in for the WeChat SDK's WXWebpageObject, a shared message's content.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public String toString() {
		return "WXWebpageObject webpageUrl=" + webpageUrl;
	}
}
