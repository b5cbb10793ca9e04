/*
 * Application class built on SDKManager that registers itself with ApplicationAdapter and records
 * the device language as language_country. attachBaseContext runs before onCreate. It installs
 * MultiDex when available and sets MainActivity.IS_ANYSDK from whether the AnySDK main class can
 * be found. onCreate and onTerminate forward to SnailAnySDKUser only while that flag is true.
 */
package com.tortetro.anysdk.gameapplication;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.snail.SnailApp;
import com.tortetro.anysdk.MainActivity;
import com.tortetro.joinutil.SnailAnySDKUser;
import com.strategy.intecom.vtc.tracking.SDKManager;

import java.util.Locale;

public class VTCSnailApplication extends SDKManager implements ApplicationCallBack{
	private  static  String systemLanguage = "zh_TW";
	@Override
	public void onCreate() {
		super.onCreate();
		SnailApp.setContext(this.getApplicationContext());
		ApplicationAdapter.setApplication(this);
		Locale  systemLocale = this.getResources().getConfiguration().locale;		
		// With a device locale of en-US this becomes "en_US".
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
			// Loading this class decides the flag; any exception thrown here sets it false.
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
