/*
 * Debounces clicks app-wide: a click within 500 ms of the last accepted one counts as fast and
 * does not reset the timer.
 */
package com.lordavio.game.utils;

public class RapidClickGuard {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
