/*
 * Wraps the private SharedPreferences file named phonebook behind typed getters and setters for a
 * stored key, theme colors, a default-color flag, a premium flag and an app version string. The
 * constructor opens the file and one editor that every setter reuses. Each setter puts one value
 * and commits it at once, so a getter called afterwards sees it.
 */
package com.talbelix.agristaff.ModelClasses;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    // Shared preferences file name
    private static final String PREF_NAME = "phonebook";

    // All Shared Preferences Keys
    private static final String UNIQUE_KEY = "key";
    private static final String BACKGROUND_COLOR = "bg";
    private static final String TEXT_COLOR = "txt";
    private static final String BUTTON_COLOR = "btn";
    private static final String BUTTON_COLOR_DARK = "btn_dark";
    private static final String BUTTON_COLOR_DARK2 = "btn_dark2";
    private static final String DEFAULT_COLOR = "default_color";
    private static final String APP_VERSION = "cal";
    private static final String IS_PREMIUM = "premium";

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    // Context
    private Context context;


    /**
     * Constructor
     */
    public PrefManager(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app, and every PrefManager built from any of the
        // app's contexts reads and writes this same file.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setUniqueKey(String token) {
        editor.putString(UNIQUE_KEY, token);
        // commit blocks until the value is written to disk, so calling a setter on the main thread
        // does disk work there.
        editor.commit();
    }

    public String getUniqueKey() {
        return sharedPreferences.getString(UNIQUE_KEY, null);
    }

    public void setBackgroundColor(int color) {
        editor.putInt(BACKGROUND_COLOR, color);
        editor.commit();
    }

    public int getBackgroundColor() {
        // Color getters return 0 when nothing was saved, the same value as a color saved as 0
        // (fully transparent black).
        return sharedPreferences.getInt(BACKGROUND_COLOR, 0);
    }

    public void setTextColor(int color) {
        editor.putInt(TEXT_COLOR, color);
        editor.commit();
    }

    public int getTextColor() {
        return sharedPreferences.getInt(TEXT_COLOR, 0);
    }

    public void setButtonColor(int color) {
        editor.putInt(BUTTON_COLOR, color);
        editor.commit();
    }

    public int getButtonColor() {
        return sharedPreferences.getInt(BUTTON_COLOR, 0);
    }

    /**
     * putBoolean unboxes the Boolean, so passing null throws NullPointerException.
     */
    public void setDefaultColor(Boolean isDefault) {
        editor.putBoolean(DEFAULT_COLOR, isDefault);
        editor.commit();
    }

    public Boolean getDefaultColor() {
        // Defaults to true, so the default colors count as in use until this is set to false.
        return sharedPreferences.getBoolean(DEFAULT_COLOR, true);
    }

    public void setIsPremium(Boolean isPremium) {
        editor.putBoolean(IS_PREMIUM, isPremium);
        editor.commit();
    }

    public Boolean getIsPremium() {
        // Defaults to false until setIsPremium stores true.
        return sharedPreferences.getBoolean(IS_PREMIUM, false);
    }


    public void setAppVersion(String version) {
        editor.putString(APP_VERSION, version);
        editor.commit();
    }

    public String getAppVersion() {
        return sharedPreferences.getString(APP_VERSION, null);
    }

    public void setButtonColorDark(int color) {
        editor.putInt(BUTTON_COLOR_DARK, color);
        editor.commit();
    }

    public int getButtonColorDark() {
        return sharedPreferences.getInt(BUTTON_COLOR_DARK, 0);
    }

    public void setButtonColorDark2(int color) {
        editor.putInt(BUTTON_COLOR_DARK2, color);
        editor.commit();
    }

    public int getButtonColorDark2() {
        return sharedPreferences.getInt(BUTTON_COLOR_DARK2, 0);
    }
}
