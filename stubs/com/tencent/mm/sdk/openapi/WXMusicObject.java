// Stand-in for the WeChat SDK's WXMusicObject, a shared message's content.
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;

	public String toString() {
		return "WXMusicObject musicUrl=" + musicUrl;
	}
}
