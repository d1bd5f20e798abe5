/*
 * Static methods called from Unity report device facts back to it. Each one splits its argument at
 * the first '^' into a target object name and a method name. It then sends a single prefixed
 * string through UnityPlayer.UnitySendMessage: the device model, the OS release, or whether
 * /system/bin/su exists.
 */
package com.example.readphoneinfo;

import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class ReadPhoneInfoActivity
{
	private String mUnityObjectName;
	public static void GetPhoneTyte(String objectMethord)
	{
		String sObject = "";
		String sMethord = "";
		// Example: "Phone^OnInfo" gives object "Phone" and method "OnInfo". Without a '^', indexOf
		// returns -1 and substring(0, -1) throws.
		sObject = objectMethord.substring(0, objectMethord.indexOf("^"));
		sMethord = objectMethord.substring(objectMethord.indexOf("^")+1);
		UnityPlayer.UnitySendMessage(sObject, sMethord, "PhoneTyte_" + Build.MODEL);
		
	}
	
	public static void GetOSVer(String objectMethord)
	{
		String sObject = "";
		String sMethord = "";
		sObject = objectMethord.substring(0, objectMethord.indexOf("^"));
		sMethord = objectMethord.substring(objectMethord.indexOf("^")+1);
		UnityPlayer.UnitySendMessage(sObject, sMethord, "OSVer_" + Build.VERSION.RELEASE);
		
	}
	
	public static void IsRoot(String objectMethord)
	{
		String sObject = "";
		String sMethord = "";
		sObject = objectMethord.substring(0, objectMethord.indexOf("^"));
		sMethord = objectMethord.substring(objectMethord.indexOf("^")+1);
		
		File f = new File("/system/bin/su");
		// Only this one path is checked, and the reply is "IsRoot_true" or "IsRoot_false".
		boolean result = f.exists();
		
		UnityPlayer.UnitySendMessage(sObject, sMethord, "IsRoot_" + result);
		
	}
}
