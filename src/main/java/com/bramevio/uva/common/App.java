/*
 * Android Application subclass that, at each process start, publishes itself and its application
 * Context through static fields, creates the voice and picture directories named in MyConstants,
 * initialises HttpHelper and restores the last saved user. The current user is a static session
 * value: setUser replaces it and, when it carries a sid, also writes the sid and the user's JSON
 * to preferences, which autoLogin reads back on the next start. The static getters return null
 * until onCreate has assigned them.
 */
package com.bramevio.uva.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bramevio.uva.entity.UserEntity;
import com.bramevio.uva.net.HttpHelper;
import com.bramevio.uva.util.FileUtils;
import com.bramevio.uva.util.PrefUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义Application
 *
 * 在Application中，我们可以启动service，可以初始化应用里面需要使用的资源。
 *
 */
public class App extends Application {
    private final static String TAG = "App";
    /**
     * 全局Context，原理是因为Application类是应用最先运行的，所以在我们的代码调用时，该值已经被赋值过了
     */
    private static Context sContext;
    private static UserEntity sUserEntity;
    private static App mAppApplication = null;

    @Override
    public void onCreate() {
        super.onCreate();
        App.instance = this;
        // sContext must be set before autoLogin runs, because setUser writes preferences through
        // this static Context rather than through the instance.
        sContext = getApplicationContext();
        mAppApplication = this;
        initAppDir();
        initPageNames();

        HttpHelper.init(this);
        autoLogin();
    }

    /**
     * Rebuilds the session from the JSON saved by setUser or saveUserToLocal; an empty stored
     * string, or JSON that Gson turns into null, leaves the user null. Restoring through setUser
     * writes the same values back to preferences when the sid is non-empty.
     */
    private void autoLogin(){
        String sid = PrefUtils.getString(this, MyConstants.PREF_KEY_SID, "");
        String userJson = PrefUtils.getString(this, MyConstants.PREF_KEY_USER_JSON);
        if (!TextUtils.isEmpty(userJson)) {
            Gson gson = new Gson();
            UserEntity user = gson.fromJson(userJson, UserEntity.class);
            if (user != null) {
                setUser(user);
            }
        }
    }

    private void initAppDir() {
        FileUtils.makeDirIfNotExist(MyConstants.DIR_VOICE_PATH);
        FileUtils.makeDirIfNotExist(MyConstants.DIR_PICTURE_PATH);
    }

    //页面名称映射表
    public static HashMap<String, String> pageNameMap = new HashMap<String, String>();

    private void initPageNames() {
    }

    public static App getApp() {
        return mAppApplication;
    }

    private static App instance;
    public boolean isLocatedSuccess = false;//定位结果

    /**
     * 获取指定pid对应的进程名称
     */
    private String getAppName(int pID) {
        // Scans the running processes for the one whose pid equals pID and returns its process
        // name, or null when none matches; an exception on one entry is swallowed and the scan
        // moves on.
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info =
                    (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(
                            info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * 获取全局Context
     */
    public static Context getContext() {
        return sContext;
    }

    public static UserEntity getCurrentUser() {
        return sUserEntity;
    }

    /**
     * 设置全局变量，也就是会话session
     *
     * @param userEntity the oData to set
     */
    public static void setUser(UserEntity userEntity) {
        sUserEntity = userEntity;
        // A null user clears only the in-memory session, and the values already in preferences
        // stay, so autoLogin restores them on the next start. A user with an empty sid is held in
        // memory but not persisted.
        if(userEntity!=null){
            if(!TextUtils.isEmpty(userEntity.getSid())) {
                PrefUtils.putString(sContext, MyConstants.PREF_KEY_SID, userEntity.getSid());
                PrefUtils.putString(sContext, MyConstants.PREF_KEY_USER_JSON, userEntity.toJson());
            }
        }
    }

    /**
     * Unlike setUser, this writes the sid even when it is empty, and does nothing when no user is
     * set.
     */
    public static void saveUserToLocal(){
        if(sUserEntity!=null) {
            PrefUtils.putString(sContext, MyConstants.PREF_KEY_SID, sUserEntity.getSid());
            PrefUtils.putString(sContext, MyConstants.PREF_KEY_USER_JSON, sUserEntity.toJson());
        }
    }

    public static App getInstance(){
        return instance;
    }
}
