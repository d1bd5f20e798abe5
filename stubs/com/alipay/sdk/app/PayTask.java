// Stand-in for the Alipay SDK's PayTask. Alipay is a billing service that is not rebuilt: this one
// shows the order it is handed and always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String payInfo, boolean showLoading) {
		System.out.println("Alipay stand-in: pay " + payInfo);
		return "resultStatus={6001};memo={unpaid: the Alipay stand-in takes no payment};result={}";
	}
}
