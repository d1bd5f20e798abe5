// Stand-in for the WeChat SDK's payment request. WeChat payment is a billing service, not rebuilt.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.openapi.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public String toString() {
		return "PayReq appId=" + appId + " partnerId=" + partnerId + " prepayId=" + prepayId + " packageValue=" + packageValue
				+ " nonceStr=" + nonceStr + " timeStamp=" + timeStamp + " sign=" + sign;
	}
}
