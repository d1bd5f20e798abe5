/*
 * Activity that takes its Yixin share handling from its base class and does nothing with received
 * messages.
 */
package com.bellanex.ARPlatformCCY.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {
	public void onReceiveMessageFromYX(YXMessage message) {
	}
}
