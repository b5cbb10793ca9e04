/*
 * Downloads an image from a URL on a new background thread. The file goes into a Download/Images
 * folder under the external storage root, or under the app's files directory when external storage
 * is not mounted. The caller's listener hears of success or failure on that background thread.
 */
package com.tortetro.util;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 工具类
 * */
public class Tools {
	public static interface DownLoadPicCallbackListener{
		void onDownLoadSuccess(String path,String filename);
		void onDownLoadFailure(String message);
	}
	/**
	 * 图片下载
	 * 
	 * @param activity 调用该函数的Activity
	 * @param url 图片URL
	 * @param fileName 图片保存的文件名
	 * @param listener 接口
	 * */
	public static void downLoadPic(final Activity activity, final String url, final String fileName,final DownLoadPicCallbackListener listener){
		try{
			// An empty URL only logs and never calls the listener; a null URL throws here and is
			// caught below, also with no callback.
			if(!url.isEmpty()){
				final String savePath = Tools.getSdCardPath(activity) + "/Download/Images/";	
				File file = new File(savePath);
				if(!file.exists()){
					file.mkdirs();
				}
				new Thread(new Runnable() {
					public void run() {
						try{
							URL connectUrl = new URL(url);
							URLConnection con = connectUrl.openConnection();
							// Connecting gives up after 10 seconds; that failure and any other
							// exception reach onDownLoadFailure with the exception message.
							con.setConnectTimeout(10000);
							byte[] bs = new byte[1024];
							int len;
							// Both streams are closed on success and on error alike.
							try (InputStream is = con.getInputStream();
									FileOutputStream os = new FileOutputStream(savePath + fileName)) {
								// Copies in 1 KB chunks until read returns -1 at the end of the
								// stream.
								while ((len = is.read(bs)) != -1) {
									os.write(bs, 0, len);
								}
							}
							listener.onDownLoadSuccess(savePath,fileName);
						}catch(Exception e){		
							e.printStackTrace();
							listener.onDownLoadFailure(e.getMessage());
						}
					}
				}).start();
			}else{
				Log.d("TAG", "url is null");
			}		
					
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	/**
	 * 获取SD卡根目录
	 * 
	 * @param activity 调用该函数的Activity
	 * 
	 * @return 返回SD卡的根目录,若SD卡不可用,则返回应用程序的files根目录
	 * */
	public static String getSdCardPath(Activity activity){
		boolean exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if(exist){  
			return Environment.getExternalStorageDirectory().getPath();
		}
		else{
			return activity.getApplication().getFilesDir().getAbsolutePath();
		}
	}
}
