/*
 * Adds no members of its own, so everything this activity does comes from the Alipay share handler
 * base class.
 */
package com.bellanex.ARPlatformCCY.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

public class ShareEntryActivity extends AlipayHandlerActivity {

}
