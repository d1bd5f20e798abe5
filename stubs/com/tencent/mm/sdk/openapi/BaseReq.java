// Stand-in for the WeChat SDK's request base class: a request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
