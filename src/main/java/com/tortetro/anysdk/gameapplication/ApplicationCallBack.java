/*
 * Implemented by the application classes, which register themselves with ApplicationAdapter to
 * supply the system language.
 */
package com.tortetro.anysdk.gameapplication;

public interface ApplicationCallBack {
	public   String getSystemLanguage();
}
