// Stand-in for storePreferences of the maker's util module (com.module.palmeralabs.plutil), which
// can't be had: strings kept in the app's SharedPreferences. Only the members that the app calls.
package com.module.palmeralabs.plutil.PLStorePreference;

import android.content.Context;

public class storePreferences {
    private static final String FILE = "PLStorePreference";

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The stored value, or null when none was set. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }
}
