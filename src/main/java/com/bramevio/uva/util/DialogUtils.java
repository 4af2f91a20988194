/*
 * Shows and builds the app's dialogs and popups. One shared progress dialog lives in a static
 * field: showPd reuses it while it belongs to the same context and replaces it otherwise, and
 * dismissPd closes it and drops the reference. A second static field holds the session-expired
 * alert, so repeated calls for one screen show it only once. The other methods build bottom,
 * centered and popup windows or show one-off alerts on MyAlertDialog.
 */
package com.bramevio.uva.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bramevio.uva.R;
import com.bramevio.uva.widget.MyAlertDialog;

public class DialogUtils {

    /**
     * Shared by every showPd and dismissPd call; set to null once dismissPd closes it.
     */
    public static ProgressDialog globalPd = null;
    /**
     * Set when the session-expired alert is created and cleared by its button.
     */
    public static MyAlertDialog authInvalidDialog;

    public static void showPd(Context context, String text) {
        // A dialog made for another screen, maybe a finished one, is closed and not reused.
        if (globalPd == null || ((ContextThemeWrapper) globalPd.getContext()).getBaseContext() != context) {
            dismissPd();
            globalPd = new ProgressDialog(context);
        }
        showPd(text);
    }

    public static void showPd(Context context, int stringId) {
        showPd(context, context.getString(stringId));
    }

    public static void dismissPd() {
        // Only a showing dialog is dismissed and released. A held dialog that is not showing stays
        // in globalPd until showPd with another context replaces it.
        if (globalPd != null && globalPd.isShowing()) {
            try {
                globalPd.dismiss();
                globalPd = null;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Restyles the held dialog on each call as a non-cancelable spinner, so the back key cannot
     * close it; failures to show are logged and ignored.
     */
    private static void showPd(String text) {
        if (globalPd != null) {
            try {
                globalPd.setMessage(text);
                globalPd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                globalPd.setIndeterminate(false);
                globalPd.setCancelable(false);
                globalPd.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public static PopupWindow createPopupWindow(Activity activity, View contentView, int width, int height) {
        PopupWindow pop = new PopupWindow(contentView, width, height);
        // A background, together with focus and outside touch, lets a touch outside the popup or
        // the back key dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        return pop;
    }

    public static PopupWindow createPopupWindow(Activity activity, View contentView) {
        return createPopupWindow(activity, contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static Dialog createBottomDialog(Activity activity, View contentView) {
        // 创建自定义样式的Dialog
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        // 设置dialog在屏幕底部
        window.setWindowAnimations(R.style.bottom_anim);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // An offset equal to the display height pushes the window down to the screen's lower edge.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();

        // 设置dialog的宽度和屏幕一样
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view's padding lets the content fill the full width set above.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 将属性设置给窗体
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

        return dialog;
    }

    public static Dialog createMiddleDialog(Activity activity, View contentView) {
        // 创建自定义样式的Dialog
        Dialog dialog = new Dialog(activity, R.style.MiddleDialog);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 获得dialog的window窗口
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Zero offsets leave the window at its default position, and the width and animation come
        // from the style rather than being set here as in the bottom dialog.
        wl.y = 0;

        window.getDecorView().setPadding(0, 0, 0, 0);
        // 将属性设置给窗体
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

        return dialog;
    }

    public static void showAlertMessage(Context context, String message) {
        MyAlertDialog alertDialog = new MyAlertDialog(context, MyAlertDialog.DIALOG_STYLE_PISITIVE_ONLY);
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    public static void showAlertMessageNoCancel(Context context, String message, DialogInterface.OnClickListener onPositiveClickListener) {
        MyAlertDialog alertDialog = new MyAlertDialog(context, MyAlertDialog.DIALOG_STYLE_PISITIVE_ONLY);
        alertDialog.setMessage(message);
        alertDialog.setPositiveListener(onPositiveClickListener);
        // Not cancelable, so the back key cannot dismiss it and the user must press the positive
        // button.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public static void showAlertMessage(Context context, String message, DialogInterface.OnClickListener onPositiveClickListener) {
        MyAlertDialog alertDialog = new MyAlertDialog(context, MyAlertDialog.DIALOG_STYLE_PISITIVE_ONLY);
        alertDialog.setMessage(message);
        alertDialog.setPositiveListener(onPositiveClickListener);
        alertDialog.show();
    }

    public static void showAlertMessageCanCancle(Context context, String message, DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeclickListener) {
        // Unlike the positive-only variants, this uses the default style and also wires a negative
        // listener.
        MyAlertDialog alertDialog = new MyAlertDialog(context, MyAlertDialog.DIALOG_STYLE_DEFAULT);
        alertDialog.setMessage(message);
        alertDialog.setPositiveListener(onPositiveClickListener);
        alertDialog.setNegativeListener(onNegativeclickListener);
        alertDialog.show();
    }

    /**
     * Synchronized on the class, so concurrent callers check and replace the shared field one at a
     * time.
     */
    public static synchronized void showAuthInvalidDialog(Context context, String message, String phone) {


        // 同一界面上已在显示时不重复弹出
        if (authInvalidDialog != null) {
            ContextThemeWrapper wrapper = (ContextThemeWrapper) authInvalidDialog.getContext();
            if (wrapper.getBaseContext() == context && authInvalidDialog.isShowing()) {
                return;
            }
        }


        // An alert held for another screen, or one no longer showing, is replaced rather than
        // reused.
        authInvalidDialog = new MyAlertDialog(context, MyAlertDialog.DIALOG_STYLE_PISITIVE_ONLY);
        authInvalidDialog.setMessage(message);
        // Non-cancelable, so only the button closes it, and that button also clears the shared
        // field so the next call builds a fresh alert.
        authInvalidDialog.setCancelable(false);
        authInvalidDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
                authInvalidDialog = null;

            }
        });
        authInvalidDialog.show();


    }
}
