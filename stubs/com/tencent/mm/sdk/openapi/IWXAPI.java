// Stand-in for the WeChat SDK's API handle: only the members the plug-ins call. WeChat is a
// share, sign-in and payment service that is not rebuilt; see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
