/*
 * Holds the Context passed to init statically so getColor can resolve colour resources; calling
 * getColor before init throws NullPointerException.
 */
package com.nordenix.dialog;

import android.content.Context;

public class UIUtils {

    private static Context context;

    /**
     * 程序启动时(DisplayCloudApplication)设置一次
     */
    public static void init(Context appContext) {
        context = appContext;
    }

    public static int getColor(int colorResId) {
        return context.getResources().getColor(colorResId);
    }
}
