/*
 * Application class built on PSDKApplication that registers itself with ApplicationAdapter and
 * caches the device language as language_country. attachBaseContext runs before onCreate. It
 * installs MultiDex when present and sets MainActivity.IS_ANYSDK by probing for the AnySDK main
 * class. onCreate and onTerminate then forward to SnailAnySDKUser only when that flag is true.
 */
package com.tortetro.anysdk.gameapplication;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.snail.SnailApp;
import com.tortetro.anysdk.MainActivity;
import com.tortetro.joinutil.SnailAnySDKUser;

import java.util.Locale;

import tw.com.mycard.sdk.libs.PSDKApplication;

public class PSDKSnailApplication extends PSDKApplication implements ApplicationCallBack{
	private  static  String systemLanguage = "zh_TW";
	@Override
	public void onCreate() {
		super.onCreate();
		SnailApp.setContext(this.getApplicationContext());
		ApplicationAdapter.setApplication(this);
		Locale  systemLocale = this.getResources().getConfiguration().locale;		
		// For a device locale of en-US this stores "en_US".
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
			// Any exception, such as the class not being found, sets the flag false.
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
