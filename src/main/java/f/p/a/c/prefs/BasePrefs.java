/*
 * Wraps one private SharedPreferences file, named by the subclass, with typed getters and setters.
 */
package f.p.a.c.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import lib.stats.sdk.StatsSdk;

public abstract class BasePrefs {

    private final SharedPreferences prefs;

    /**
     * The SDK context must be set before construction.
     */
    BasePrefs(String prefName) {
        prefs = StatsSdk.getInstance().getContext()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }


    public void clear() {
        prefs.edit().clear().apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

}
