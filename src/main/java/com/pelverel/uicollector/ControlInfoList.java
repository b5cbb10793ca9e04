package com.pelverel.uicollector;

import java.util.List;

/**
 * The whole control list of one Unity screen, with the frame rate and screen metrics.
 */
public class ControlInfoList {
	public double fps;
	public double scaleRatio;
	public int screenHeight;
	public int screenWidth;
	public List<ControlInfo> controls;
}
