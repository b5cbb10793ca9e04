/*
 * Passes string lookups by resource name straight to Res.
 */
package com.cyrorel.utils;

import com.cyrorel.util.Res;

public class ResUtil {

    public static String getString(String name) {
        return Res.getString(name);
    }
}
