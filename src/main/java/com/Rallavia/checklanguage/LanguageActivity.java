/*
 * Unity activity that reports the device's default locale to game scripts as one slash-separated
 * string, and fills its options menu from resources.
 */
package com.Rallavia.checklanguage;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.alnorex.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

public class LanguageActivity extends UnityPlayerActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    /**
     * Joins the default Locale's language and country with a slash, so "en" and "US" give "en/US"
     * and an empty country gives "en/"; on an exception it logs and returns whatever text it had
     * built.
     */
    public static String GetLanguage(){
    	 String ret="";
    try {
	     Locale l = Locale.getDefault();
         String language = l.getLanguage();
         String country = l.getCountry();
         ret += language + "/";
         ret += country;
         
       } catch (Exception e) {
         Log.i("Unity",e.getMessage());
       }
    
    return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
