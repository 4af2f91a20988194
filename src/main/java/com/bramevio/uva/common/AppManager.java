/*
 * Provides a process-wide singleton that BaseActivity feeds. It keeps a stack of live activities,
 * pushed on create and removed on destroy, plus the class of the activity resumed most recently.
 * currentActivity returns whichever activity was pushed last.
 */
package com.bramevio.uva.common;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：记录存活的界面和最后一个恢复(onResume)的界面
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();
    private Class<?> lastResumeActivityClass;

    /**
     * Synchronized lazy creation ensures that concurrent first calls share one instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first equal entry and does nothing if the activity is absent.
        activityStack.remove(activity);
    }

    public void setLastResumeActivity(Activity activity) {
        // Only the class is kept, so this field holds no reference to an activity after it is
        // destroyed.
        lastResumeActivityClass = activity.getClass();
    }

    public Class<?> getLastResumeActivityClass() {
        return lastResumeActivityClass;
    }

    /**
     * 当前(最后加入的)界面，没有时返回null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
