/*
 * Reads the screen width in pixels from an activity's default display; also declares public static
 * width, height and density fields.
 */
package com.lordavio.game.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
