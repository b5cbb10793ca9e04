package com.cyrorel.util;

import android.app.Activity;

import com.cyrorel.os.MyEngine;

/**
 * Reads string resources by name from the game's package; a missing name throws.
 */
public class Res {

    public static String getString(String name) {
        Activity activity = MyEngine.getEngine().getActivity();
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        return activity.getString(id);
    }

    /** Config values are string resources kept in config.xml. */
    public static String getConfigString(String name) {
        return getString(name);
    }
}
