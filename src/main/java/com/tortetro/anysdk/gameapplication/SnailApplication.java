/*
 * Application class built on SnailApp that registers itself with ApplicationAdapter and keeps the
 * device language as language_country. attachBaseContext comes first in the lifecycle: it installs
 * MultiDex if the class loads and decides MainActivity.IS_ANYSDK by looking up the AnySDK main
 * class. The later onCreate and onTerminate call into SnailAnySDKUser only when that flag is set.
 */
package com.tortetro.anysdk.gameapplication;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.snail.SnailApp;
import com.tortetro.anysdk.MainActivity;
import com.tortetro.joinutil.SnailAnySDKUser;

import java.util.Locale;

public class SnailApplication extends SnailApp implements ApplicationCallBack{
	private  static  String systemLanguage = "zh_TW";
	@Override
	public void onCreate() {
		super.onCreate();
		SnailApp.setContext(this.getApplicationContext());
		ApplicationAdapter.setApplication(this);
		Locale  systemLocale = this.getResources().getConfiguration().locale;		
		// A device locale of en-US is stored as "en_US".
		systemLanguage = systemLocale.getLanguage()+"_"+systemLocale.getCountry();
		if (MainActivity.IS_ANYSDK) {
			SnailAnySDKUser.getInstance().callAppOnCreateFunction(this);
		}
	}

	@Override
	public String getSystemLanguage() {		
		return systemLanguage ==""?"zh_TW":systemLanguage;
	}
	@Override
	public void onTerminate() {
		if (MainActivity.IS_ANYSDK) {
			SnailAnySDKUser.getInstance().callAppOnTerminateFunction(this);
		}
		super.onTerminate();
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		

		try {
			/**
			 *  如果MultiDex包存在，就安装
			 */
			Class.forName("android.support.multidex.MultiDex");
			MultiDex.install(this);
		} catch (Exception e) {
		}

		try{
			// The flag is true only when this class loads; any exception leaves it false.
			Class.forName("com.tortetro.joinutil.SnailAnySDKMain");
			MainActivity.IS_ANYSDK = true;
		}catch(Exception e){
			MainActivity.IS_ANYSDK = false;
		}

		if (MainActivity.IS_ANYSDK) {
			SnailAnySDKUser.getInstance().callAppAttachBaseContextFunction(this);
		}
	}
}
