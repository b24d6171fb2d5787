/*
 * Keeps a static list of activities that callers add to and finishes them all at once.
 */
package com.nordenix.headpart;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的主页面, 退出登录时一起关掉
 */
public class CloseActivityClass {

    public static List<Activity> activityList = new ArrayList<Activity>();

    /**
     * 关闭记录的所有页面并清空记录. 进程不退出, 调用前打开的登录页留下.
     */
    public static void exitClient(Context context) {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Clearing drops the references, so finished activities are neither kept nor finished
        // again on a later call.
        activityList.clear();
    }
}
