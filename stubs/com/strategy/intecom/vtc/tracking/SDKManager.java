package com.strategy.intecom.vtc.tracking;

import android.app.Application;

/**
 * Stand-in for the VTC tracking SDK's application base class.
 */
public class SDKManager extends Application {
}
