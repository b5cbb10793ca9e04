/*
 * Statically holds the registered ApplicationCallBack, which must be set before geSystemLanguage
 * is called.
 */
package com.tortetro.anysdk.gameapplication;

public class ApplicationAdapter {

    private static ApplicationCallBack applicationObject;

    public static void  setApplication( ApplicationCallBack app){
    	applicationObject = app;
    }
    public static String geSystemLanguage(){
    	return applicationObject.getSystemLanguage();
    }
}
