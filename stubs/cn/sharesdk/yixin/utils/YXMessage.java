// Stand-in for the share SDK's Yixin message.
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
