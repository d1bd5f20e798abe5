// Stand-in for the share SDK's Alipay callback screen: it opens on the Alipay app's callback
// intent, hands it on and closes. The share SDK is not rebuilt.
package cn.sharesdk.alipay.utils;

import android.app.Activity;
import android.os.Bundle;

public class AlipayHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("share SDK stand-in: Alipay callback " + getIntent());
		finish();
	}
}
