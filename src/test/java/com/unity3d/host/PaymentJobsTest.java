package com.unity3d.host;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.bellanex.ARPlatformCCY.SignUtils;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;

public class PaymentJobsTest extends HostTest {
	static boolean verifies(String content, String signature, KeyPair keys) throws Exception {
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
	}

	@Test
	public void paysWithAlipayAndSendsTheAnswer() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String key = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
		String out = run("start com.bellanex.ARPlatformCCY.AliPayActivity",
				"com.bellanex.ARPlatformCCY.AliPayActivity.Pay p1 s@x T1 \"Gold pack\" gold 6.00 http://x/n " + key, "wait 200");
		String order = "partner=\"p1\"&seller_id=\"s@x\"&out_trade_no=\"T1\"&subject=\"Gold pack\"&body=\"gold\"&total_fee=\"6.00\"&notify_url=\"http://x/n\""
				+ "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		has(out, "Alipay stand-in: pay " + order + "&sign=\"", "\"&sign_type=\"RSA\"", "UnitySendMessage PayObject.AliPayCallBack \"resultStatus={6001}");
		String sign = out.substring(out.indexOf("&sign=\"") + 7, out.indexOf("\"&sign_type"));
		assertTrue(verifies(order, URLDecoder.decode(sign, "UTF-8"), keys));
	}

	@Test
	public void signsWithThePrivateKeyOrFails() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String key = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT);
		assertTrue(verifies("订单=1", SignUtils.sign("订单=1", key), keys));
		assertNull(SignUtils.sign("a", "bm90IGEga2V5"));
	}

	@Test
	public void paysWithWechat() {
		String pay = "com.bellanex.ARPlatformCCY.WePayActivity.";
		has(run("start com.bellanex.ARPlatformCCY.WePayActivity", pay + "Pay app1 partner1 prepay1 Sign=WXPay nonce1 1700000000 sign1"),
				"sendReq PayReq appId=app1 partnerId=partner1 prepayId=prepay1 packageValue=Sign=WXPay nonceStr=nonce1 timeStamp=1700000000 sign=sign1");
		has(run(pay + "CheckApp", pay + "SendUnity -2"), "PayObject.CheckCallBack \"false\"", "PayObject.PayCallBack \"-2\"");
	}

	@Test
	public void shareCallbacksOpenAndClose() {
		for (String entry : new String[] {"apshare.ShareEntryActivity", "yxapi.YXEntryActivity"}) {
			has(run("start com.bellanex.ARPlatformCCY." + entry), "activity started com.bellanex.ARPlatformCCY." + entry,
					"callback Intent", "activity finished com.bellanex.ARPlatformCCY." + entry);
		}
	}
}
