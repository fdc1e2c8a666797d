/*
 * Static helpers that read and write one private SharedPreferences file by name. Every method
 * opens the file from the given context, so all callers in the app share the same key space.
 * Writes go through apply(), which updates memory at once and writes to disk later without
 * reporting failure.
 */
package com.brineria.gameworks_payment_java.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GlobalPreferences {
    /**
     * Every method uses this name; changing it would leave values stored under the old file
     * unreachable.
     */
    private static final String FILENAME = "global_pref_data";
    /**
     * 取得共用的SharedPreferences
     * @param context 看你要在哪一個層面呼叫
     * @return {@link SharedPreferences}
     */
    public static SharedPreferences getGlobalPrefs(Context context) {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreference編輯器
     * @param context 看你要在哪一個層面呼叫
     * @return {@link SharedPreferences.Editor}
     */
    public static SharedPreferences.Editor getGlobalPrefsEditor(Context context) {
        // Changes made on the returned editor are lost unless the caller calls apply() or commit()
        // on it.
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
    }


    /**
     * The overload is chosen by the value's type, so a key written as boolean must be read back
     * with getBoolean.
     */
    public static void put(final Activity activity, String key, boolean value) {
        SharedPreferences.Editor editor =  activity.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

    public static void put(final Activity activity, String key, String value) {
        SharedPreferences.Editor editor =  activity.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(key,value);
        editor.apply();
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void remove(final Activity activity, String key) {
        SharedPreferences.Editor editor =  activity.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static void put(final Activity activity, String key, int value){
        SharedPreferences.Editor editor =  activity.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns defValue only when the key is absent.
     */
    public static boolean getBoolean(final Activity activity, String key, boolean defValue){
        SharedPreferences settings = activity.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public static int getInt(final Activity activity, String key, int defValue){
        SharedPreferences settings = activity.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning defValue.
        return settings.getInt(key, defValue);
    }

    public static String getString(final Activity activity, String key, String defValue){
        SharedPreferences settings = activity.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

}
