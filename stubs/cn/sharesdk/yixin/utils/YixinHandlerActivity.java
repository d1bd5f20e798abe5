// Stand-in for the share SDK's Yixin callback screen: it opens on the Yixin app's callback
// intent, hands its message to onReceiveMessageFromYX and closes. The share SDK is not rebuilt.
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("share SDK stand-in: Yixin callback " + getIntent());
		onReceiveMessageFromYX(new YXMessage());
		finish();
	}

	public void onReceiveMessageFromYX(YXMessage message) {
	}
}
