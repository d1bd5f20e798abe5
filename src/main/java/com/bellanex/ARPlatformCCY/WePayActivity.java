/*
 * Starts WeChat Pay from Unity and reports back to the Unity object "PayObject". Pay creates and
 * registers the shared api with the given app ID, then sends a PayReq filled from the order fields
 * passed in. CheckApp replaces api with an instance created without an app ID and reports whether
 * WeChat is installed and supports the API. SendUnity forwards an integer result code as a string
 * to PayCallBack.
 */
package com.bellanex.ARPlatformCCY;

import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class WePayActivity extends UnityPlayerActivity {
	public static IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    Log.e("Unity","onCreate .....");
	}
	public static void Pay(String APP_ID,String partnerId, String prepayId,String packageValue,
			  String nonceStr,String timeStamp,String sign){  
		Log.e("Unity","in Pay...");
		api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, APP_ID,false);
		api.registerApp(APP_ID);		
		PayReq request = new PayReq();			
		request.appId = APP_ID	;
		request.partnerId = partnerId  ;
		request.prepayId = prepayId;
		request.packageValue = packageValue;
		request.nonceStr= nonceStr;
		request.timeStamp= timeStamp;
		request.sign= sign;
		api.sendReq(request);
			
	}

	
    public static void SendUnity(int code)  
    {  
        UnityPlayer.UnitySendMessage("PayObject", "PayCallBack", String.valueOf(code)); 
    } 
	
    public static void CheckApp()
    {
    	Log.v("Unity","CheckApp");
    	api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, null);
        // Sends "true" or "false" to CheckCallBack; both checks must pass for "true".
        UnityPlayer.UnitySendMessage("PayObject", "CheckCallBack", String.valueOf(api.isWXAppInstalled() && api.isWXAppSupportAPI())); 

    }
}
