/*
 * Tells whether the device shows an on-screen navigation bar by comparing the display's full
 * physical height with the height left to the app after system decorations. hasSoftwareNavigation
 * calls preciseCheck, which reads both metrics from the default display through the WindowManager.
 */
package com.almeren.aliment.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class NavigationUtil {

    public static boolean hasSoftwareNavigation(Context context){
        return preciseCheck(context);
    }

    private static boolean preciseCheck(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int realHeight = getRealHeight(windowManager);
        int displayHeight = getDisplayHeight(windowManager);
        // Only heights are compared, so a bar that takes width instead of height gives false. For
        // example, a real height of 1920 against a usable height of 1794 gives true.
        return realHeight > displayHeight;
    }

    private static int getRealHeight(WindowManager windowManager) {
        return getRealMetrics(windowManager).heightPixels;
    }

    private static int getDisplayHeight(WindowManager windowManager) {
        return getDisplayMetrics(windowManager).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(WindowManager windowManager){
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        return realMetrics;
    }

    private static DisplayMetrics getDisplayMetrics(WindowManager windowManager){
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }
}
