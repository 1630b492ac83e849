package cn.calnovo.karaoke.container.toast;

import android.content.Context;
import android.view.Gravity;

import cn.calnovo.karaoke.container.util.CustomToastUtil;

/**
 * The app's toast helper. Each call hands on to CustomToastUtil, which draws the app's toast view,
 * one toast at a time.
 */
public class ToastUtil {

    public static final ToastUtil instance = new ToastUtil();

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return instance;
    }

    public static ToastUtil getLazyInstance() {
        return instance;
    }

    public void show(Context context, String message) {
        showNotice(context, message);
    }

    public void showNotice(Context context, String message) {
        CustomToastUtil.getInstance().showDefault(context, message);
    }

    public void showRes(Context context, int resId) {
        showResource(context, resId);
    }

    public void showResource(Context context, int resId) {
        CustomToastUtil.getInstance().showDefault(context, resId);
    }

    /**
     * A null gravity puts the toast at the bottom, where the others show.
     */
    public void showResourceWithGravity(Context context, Integer gravity, int resId) {
        CustomToastUtil.getInstance().showAt(context, gravity == null ? Gravity.BOTTOM : gravity, resId);
    }

    public void cancel() {
        CustomToastUtil.getInstance().cancel();
    }
}
