/*
 * Reads feature switches stored as string resources. Each is true only for the text "true" in any
 * case, and a missing resource throws from Res.
 */
package com.cyrorel;

import com.cyrorel.util.Res;

/**
 * Feature switches read from config.xml.
 */
public class BillingFunction {

    public static boolean hasLoginKaKao() {
        return Boolean.parseBoolean(Res.getConfigString("config_login_kakao"));
    }

    public static boolean needFloatButton4() {
        return Boolean.parseBoolean(Res.getConfigString("config_float_button4"));
    }
}
