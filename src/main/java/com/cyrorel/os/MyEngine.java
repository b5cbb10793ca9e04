package com.cyrorel.os;

import android.app.Activity;

/**
 * Holds the game's activity, from which billing pages are started and resources are read.
 */
public class MyEngine {
    private static final MyEngine engine = new MyEngine();
    private Activity activity;

    public static MyEngine getEngine() {
        return engine;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
