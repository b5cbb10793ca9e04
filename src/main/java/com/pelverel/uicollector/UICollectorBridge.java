/*
 * Static bridge between a Unity scene and Java-side UI inspection. Unity passes 'objectName,json'
 * to SendUIList, which echoes the JSON to that object's JavaMessage. The JSON is then parsed with
 * Gson and replaces the screen metrics and two maps: name to instance id, and id to control.
 * Getters look up a control by id string and return null or -1 when it is unknown. getUIList
 * resolves names to ids, hands them to QualityTesting and can ask Unity to draw the controls it
 * finds.
 */
package com.pelverel.uicollector;

import android.content.Context;
import android.util.Log;

import com.android.gl2jni.QualityTesting;
import com.google.gson.Gson;
import com.snail.SnailApp;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UICollectorBridge{
	public static final String TAG = "UNITY_UICollectorBridge";
	/**
	 * Only filled here, from SnailApp.getContext(), when a list arrives while it is still null.
	 */
	public static Context activity = null;
	/**
	 * Unity object that sent the last list; DrawArea messages go back to it, so it stays null
	 * until a list has arrived.
	 */
	public static String msgReciveUnityGameObjectName = null;
	/**
	 * 开启UI图形绘制
	 */
	public static boolean graphicsDebugEnabled = true;
	
	/**
	 * 解析unity传来的字符串，格式：gameObjName,UIlistJsonStr
	 */
	public static void SendUIList(String msg) {
		if (msg == null) {
			return;
		}
		Log.d(TAG, msg);
		// The limit of 2 splits only at the first comma, so commas inside the JSON survive. For
		// example, 'Panel,{"a":1,"b":2}' gives 'Panel' and the whole object. A message with no
		// comma yields one element and is ignored.
		String[] msgElements = msg.split(",", 2);
		if (msgElements != null && msgElements.length > 1) {
			Log.d(TAG, "msgElements.length = " + msgElements.length);
			// Runs before onOpenForm, so the maps already hold the new list when QualityTesting is
			// told.
			SendUIList(msgElements);
			if (activity == null) {
				Log.d(TAG, "activity is null");
				activity = SnailApp.getContext();
			}
			if (activity == null) {
				Log.d(TAG, "activity is still null");
			} else {
				Log.d(TAG, "activity is NOT null");
			}
			QualityTesting.onOpenForm();
		}
	}

	static HashMap<String, String> controlsName2IdMap = new HashMap<String, String>();
	static HashMap<String, ControlInfo> id2ObjMap = new HashMap<String, ControlInfo>();
	static double fps = -1;
	static double scaleRatio = -1;
	static int screenHeight;
	static int screenWidth;

	private static void SendUIList(String[] elements) {
		if (elements == null) {
			Log.d(TAG, "SendUIList(String[]), param is null");
			return;
		}
		if (elements.length != 2) {
			Log.d(TAG, "SendUIList(String[]), elements counts is NOT 2");
			return;
		}
		msgReciveUnityGameObjectName = elements[0];
		Log.d(TAG, "JsonStr = " + elements[1]);
		// The raw JSON is echoed before parsing, so Unity receives it even if Gson then fails.
		UnityPlayer.UnitySendMessage(msgReciveUnityGameObjectName, "JavaMessage", elements[1]);
		Gson gson = new Gson();
		ControlInfoList controlInfoList = gson.fromJson(elements[1], ControlInfoList.class);
		// If Gson yields null, fps, scale and screen size keep their old values, but the maps
		// below are still cleared.
		if (controlInfoList != null) {
			fps = controlInfoList.fps;
			scaleRatio = controlInfoList.scaleRatio;
			screenHeight = controlInfoList.screenHeight;
			screenWidth = controlInfoList.screenWidth;
		}
		controlsName2IdMap.clear();
		id2ObjMap.clear();
		for (int i = 0; controlInfoList != null && controlInfoList.controls != null && i < controlInfoList.controls.size(); i ++) {
			ControlInfo controlInfo = controlInfoList.controls.get(i);
			Log.d(TAG, controlInfo.toString());
			// For repeated names the first control keeps the name mapping, while id2ObjMap still
			// stores each control.
			if (controlsName2IdMap.containsKey(controlInfo.name) == false) {
				controlsName2IdMap.put(controlInfo.name, controlInfo.instanceId + "");
			} else {
				Log.e(TAG, "control name: " + controlInfo.name + " is duplicated.");
			}
			// Keyed by the string form of instanceId, so callers must pass that same text.
			id2ObjMap.put(controlInfo.instanceId + "", controlInfo);
		}
	}

	//[InstanceId, Left, Top, Width, Height, Name, Text]
	public static String getText(String controlId) {
		ControlInfo controlInfo = id2ObjMap.get(controlId);
		if (controlInfo != null) {
			return controlInfo.text;
		}
		return null;
	}
	
	//[InstanceId, Left, Top, Width, Height, Name, ShowText]
	public static String getShowText(String controlId) {
		ControlInfo controlInfo = id2ObjMap.get(controlId);
		if (controlInfo != null) {
			return controlInfo.showText;
		}
		return null;
	}
	
	//[InstanceId, Left, Top, Width, Height, Name]
	public static String getName(String controlId) {
		ControlInfo controlInfo = id2ObjMap.get(controlId);
		if (controlInfo != null) {
			return controlInfo.name;
		}
		return null;
	}
	
	//[InstanceId, Left, Top, Width, Height, Name]
	public static int getWidth(String controlId) {
		ControlInfo controlInfo = id2ObjMap.get(controlId);
		if (controlInfo != null) {
			return controlInfo.width;
		}
		return -1;
	}
	
	//[InstanceId, Left, Top, Width, Height, Name]
	public static int getHeight(String controlId) {
		ControlInfo controlInfo = id2ObjMap.get(controlId);
		if (controlInfo != null) {
			return controlInfo.height;
		}
		return -1;
	}
	
	//[InstanceId, Left, Top, Width, Height, Name]
	public static int getAbsLeft(String controlId) {
		ControlInfo controlInfo = id2ObjMap.get(controlId);
		if (controlInfo != null) {
			return controlInfo.left;
		}
		return -1;
	}
	
	//return screenHeight - abstop
	//[InstanceId, Left, Top, Width, Height, Name]
	public static int getAbsTop(String controlId) {
		ControlInfo controlInfo = id2ObjMap.get(controlId);
		if (controlInfo != null) {
			// Measures from the opposite edge: with screenHeight 1080, top 100 and height 50 this
			// returns 930. screenHeight is 0 until a list has been parsed.
			return screenHeight - (controlInfo.height + controlInfo.top);
		}
		return -1;
	}
	
	//[fps]
	public static float getFPS() {
		// Returns -1 until a list has been parsed.
		return (float)fps;
	}
	
	//[scaleRatio]
	public static float getScaleRatio() {
		return (float)scaleRatio;
	}
	
	private static void PrintAllControlInfo(String tip, String[] controlNames) {
		Log.d(TAG, tip + ", controlNames length = " + controlNames.length);
		for (int i = 0; i < controlNames.length; i++) {
			Log.d(TAG, "control[" + i + "]: " + controlNames[i]);
		}
	}
	
	/**
	 * 1、根据传来参数找控件的实例ID
	 * 2、将控件的实例ID数组 保存起来
	 * 3、绘制控件
	 * */
	public static void getUIList(String[] controlNames) {
		if (controlNames != null) {
			PrintAllControlInfo("require control list: ", controlNames);
		} else {
			Log.d(TAG, "require control list is null");
		}
		// A null request leaves this array empty; an empty request returns every known id in
		// HashMap iteration order.
		String[] controlIds = new String[0];
		if (controlNames != null) {
			if (controlNames.length == 0) {
				controlIds = new String[id2ObjMap.size()];
				int index = 0;
				for (String id : id2ObjMap.keySet()) {
					controlIds[index ++] = id;
				}
			} else {
				controlIds = new String[controlNames.length];
				int index = 0;
				for (String name : controlNames) {
					// An unknown name leaves null at its position, so the result stays aligned
					// with controlNames.
					String insId = controlsName2IdMap.get(name);
					controlIds[index ++] = insId;
				}
			}
		}
		
		PrintAllControlInfo("return control list: ", controlIds);
		QualityTesting.setControlIdArray(controlIds);
		if (graphicsDebugEnabled) {
			List<ControlInfo> controls = GetControls(controlIds);
			// Nothing is sent to Unity when no id resolves to a stored control.
			if (controls.size() > 0) {
				ControlInfoList controlList = new ControlInfoList();
				controlList.controls = controls;
				Gson gson = new Gson();
				String jsonStr = gson.toJson(controlList);
				UnityPlayer.UnitySendMessage(msgReciveUnityGameObjectName, "DrawArea", jsonStr);
			}
		}
	}
	
	private static List<ControlInfo> GetControls(String[] controlIds) {
		List<ControlInfo> ret = new ArrayList<ControlInfo>();
		for (int i = 0; controlIds != null && i < controlIds.length; i++) {
			// Skips null entries and ids that are not in the map.
			ControlInfo control = id2ObjMap.get(controlIds[i]);
			if (control != null) {
				ret.add(control);
			}
		}
		return ret;
	}
}
