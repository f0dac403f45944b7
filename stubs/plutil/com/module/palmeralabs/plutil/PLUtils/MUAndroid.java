// Stand-in for MUAndroid of the maker's util module (com.module.palmeralabs.plutil), which can't be
// had. Only the members that the app calls.
package com.module.palmeralabs.plutil.PLUtils;

import java.util.Locale;

public class MUAndroid {
    /** The device's language as language_COUNTRY, such as es_ES. */
    public static String getLanguage() {
        return Locale.getDefault().toString();
    }
}
