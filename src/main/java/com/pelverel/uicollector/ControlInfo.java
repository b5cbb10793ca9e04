package com.pelverel.uicollector;

/**
 * One Unity UI control as Unity sends it; Gson fills the fields by name.
 */
public class ControlInfo {
	public int instanceId;
	public int left;
	public int top;
	public int width;
	public int height;
	public String name;
	public String text;
	public String showText;

	@Override
	public String toString() {
		return "ControlInfo[instanceId=" + instanceId + ", left=" + left + ", top=" + top
				+ ", width=" + width + ", height=" + height + ", name=" + name + ", text=" + text
				+ ", showText=" + showText + "]";
	}
}
