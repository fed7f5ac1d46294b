/*
 * Reads and writes display settings in the app_preferences file: the web font size, default 100,
 * and day mode, default true.
 */
package letest.ncertbooks.utils.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static int getWebFontSize(Context context) {
        return getPreferences(context).getInt("web_font_size", 100);
    }

    public static void setWebFontSize(Context context, int size) {
        // apply saves in the background, while reads in this process see the new value at once.
        getPreferences(context).edit().putInt("web_font_size", size).apply();
    }

    public static boolean isDayMode(Context context) {
        return getPreferences(context).getBoolean("day_mode", true);
    }
}
