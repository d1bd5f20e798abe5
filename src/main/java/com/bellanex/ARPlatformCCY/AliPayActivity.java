/*
 * Runs an Alipay mobile payment for Unity through a static entry point. Pay builds the order
 * string from its arguments and signs it with the given key through SignUtils. It then URL-encodes
 * the signature and appends it with the sign type. PayTask.pay runs on a new thread, and its raw
 * result string goes to the Unity object "PayObject" via AliPayCallBack. The activity subclass
 * itself only adds a log line to Unity's startup.
 */
package com.bellanex.ARPlatformCCY;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPayActivity extends UnityPlayerActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Log.v("Unity","in onCreate.");
	}

	 /**
	  * Static so Unity can call it without an instance; it uses UnityPlayer.currentActivity, which
	  * must still be live when the background thread builds PayTask.
	  */
	 public static void Pay(String partner,String seller,String OutTradeNo,String subject,String body,String price,String notify_url,String key){    
		  final Activity _activity = UnityPlayer.currentActivity;
		  
	        // 订单  
	        String orderInfo = getOrderInfo(partner, seller, OutTradeNo,  
	                                        subject, body, price,notify_url);  
	        // 对订单做RSA 签名  
	        String sign = sign(orderInfo,key);  
	        // Only the signature is URL-encoded; if encoding fails the raw signature is kept and
	        // the error is only printed.
	        try {  
	            // 仅需对sign 做URL编码  
	            sign = URLEncoder.encode(sign, "UTF-8");  
	        } catch (UnsupportedEncodingException e) {  
	            e.printStackTrace();  
	        }  
	        // 完整的订单信息  
	        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"  
	            + getSignType();  
	        // For order fields ending in it_b_pay="30m", payInfo ends with &sign="<encoded
	        // signature>"&sign_type="RSA".
	        Log.v("Unity",payInfo);
                // PayTask.pay blocks until the payment ends, so it runs on its own thread, not the
                // UI thread.
                Runnable payRunnable = new Runnable() {  
 
		            @Override  
		            public void run() {  
		            	Log.v("Unity","in run.");
		                // 构造PayTask 对象  
		                PayTask alipay = new PayTask(_activity);  
		                // 调用支付接口，获取支付结果  
		                String result = alipay.pay(payInfo, true);
		                Log.v("Unity","result:" + result);
		                
		                // 通知unity
		                SendUnity(result);  
		            }  
		        };  
 
		        // 在后台线程中调用  
		        Thread payThread = new Thread(payRunnable);  
		        payThread.start();  

	          
	    }
	    
	    /** 
	     * create the order info. 创建订单信息 
	     *  
	     */  
	    private static String getOrderInfo(String partner,String seller,String OutTradeNo,String subject,String body,String price,String notify_url) {
	        // 签约合作者身份ID  
	        String orderInfo = "partner=" + "\"" + partner + "\"";  
	  
	        // 签约卖家支付宝账号  
	        orderInfo += "&seller_id=" + "\"" + seller + "\"";  
	  
	        // 商户网站唯一订单号  
	        orderInfo += "&out_trade_no=" + "\"" + OutTradeNo + "\"";  
	  
	        // 商品名称  
	        orderInfo += "&subject=" + "\"" + subject + "\"";  
	  
	        // 商品详情  
	        orderInfo += "&body=" + "\"" + body + "\"";  
	  
	        // 商品金额  
	        orderInfo += "&total_fee=" + "\"" + price + "\"";  
	  
	        // 服务器异步通知页面路径  
	        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";  
	  
	        // 服务接口名称， 固定值  
	        orderInfo += "&service=\"mobile.securitypay.pay\"";  
	  
	        // 支付类型， 固定值  
	        orderInfo += "&payment_type=\"1\"";  
	  
	        // 参数编码， 固定值  
	        orderInfo += "&_input_charset=\"utf-8\"";  
	  
	        // 设置未付款交易的超时时间：30分钟  
	        orderInfo += "&it_b_pay=\"30m\"";  
	  
	        // sign() covers this exact string, field order and quotes included, so both are part
	        // of what is signed.
	        return orderInfo;  
	    }  
	  
	    /** 
	     * sign the order info. 对订单信息进行签名 
	     *  
	     * @param content 待签名订单信息 
	     */  
	    private static String sign(String content,String key) {  
	        // The signature produced here is URL-encoded afterwards by Pay.
	        return SignUtils.sign(content, key);  
	    }  
	  
	    /** 
	     * get the sign type we use. 获取签名方式 
	     *  
	     */  
	    private static String getSignType() {  
	        // Quoted like the order fields and appended after the signature.
	        return "sign_type=\"RSA\"";  
	    }  
	  
	    public static void SendUnity(String code)  
	    {  
	        // The result reaches the AliPayCallBack method on the Unity object "PayObject" as an
	        // unparsed string.
	        UnityPlayer.UnitySendMessage("PayObject", "AliPayCallBack", code); 
	    }    

 }
