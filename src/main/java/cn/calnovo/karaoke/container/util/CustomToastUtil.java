/*
 * Shows short custom toasts with an optional image and text at a chosen gravity and offset.
 * buildView inflates the custom_toast layout, and showView puts it on screen from the main thread.
 * The one shared instance keeps the current toast, so each new toast cancels the one before it.
 * showDefault and showBottom place the toast at the bottom with an offset of 100 converted by
 * AutoSizeUtils.mm2px; showAt uses that offset for BOTTOM and 0 for every other gravity. Each
 * toast copies the system UI visibility flags from DialogManager onto its view.
 */
package cn.calnovo.karaoke.container.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calnovo.ui.dialog.DialogManager;

import com.pelmezo.android.stb.util.log.Logger;

import cn.calnovo.karaoke.container.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CustomToastUtil {

    /**
     * Volatile, together with the double check in getInstance, so every thread sees the lazily
     * built instance fully constructed.
     */
    private static volatile CustomToastUtil instance;
    private Toast toast = null;
    private Callback callback = null;

    private CustomToastUtil() {
    }

    /**
     * Only BOTTOM gets an offset, so TOP gives 0. A null context, or a conversion error that is
     * printed, leaves the value unconverted.
     */
    private int getOffsetPx(Context context, int gravity) {
        int offset = 0;
        switch (gravity) {
            case Gravity.BOTTOM:
                offset = 100;
                break;
            default:
                break;
        }
        if (context != null)
            try {
                offset = AutoSizeUtils.mm2px(context, offset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return offset;
    }

    public static CustomToastUtil getInstance() {
        if (instance == null) {
            synchronized (CustomToastUtil.class) {
                if (instance == null) {
                    instance = new CustomToastUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Runs on the main thread when posted from showView. It builds the toast from the application
     * context, while the direct path uses the given context.
     */
    private void showToast(Context context, View view,  int gravity, Point offset) {
        try {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = new Toast(context.getApplicationContext());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, offset.x, offset.y);
            toast.getView().setSystemUiVisibility(DialogManager.INSTANCE.getUiVisibility());
            toast.show();
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * 构建View
     */
    private View buildView(Context context, Object image, Object message) {
        // image may be a Bitmap or a drawable resource id, and a null image hides the icon.
        // message may be a String or a string resource id. Other types keep the layout's defaults.
        // Any error returns null, and showView then ignores that null.
        try {
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.custom_toast, null);
            ImageView iv = view.findViewById(R.id.iv);
            TextView tv = view.findViewById(R.id.tv);
            if (image == null) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
                if (image instanceof Bitmap) {
                    iv.setImageBitmap((Bitmap) image);
                } else if (image instanceof Integer) {
                    iv.setImageResource((Integer) image);
                }
            }
            if (message != null) {
                if (message instanceof String) {
                    tv.setText((String) message);
                } else if (message instanceof Integer) {
                    tv.setText((int) message);
                }
            }
            return view;
        } catch (Exception e) {
            Logger.d(e.toString());
            return null;
        }
    }

    public void showAt(Context context, int gravity, Object message) {
        View view = buildView(context,null,message);
        showView(context,view, gravity, new Point(0, getOffsetPx(context, gravity)));
    }

    public void showView(Context context, View view, int gravity, Point offset) {
        // Nothing is shown when the context or view is null, which includes a view that buildView
        // failed to build.
        if (context == null || view == null) return;
        //确保在主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread, the work is posted to the main looper, so the toast field is
            // read and set there.
            new Handler(Looper.getMainLooper()).post(() -> showToast(context,view,gravity,offset));
        } else {
            try {
                // Cancelling the previous toast first means at most one toast from this helper is
                // on screen.
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = new Toast(context);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(gravity, offset.x, offset.y);
                toast.getView().setSystemUiVisibility(DialogManager.INSTANCE.getUiVisibility());
                toast.show();
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }

    }

    public void showDefault(Context context, Object message) {
        showBottom(context, null, message);
    }


    public void showBottom(Context context, Object image, Object message) {
        showView(context, buildView(context, image, message), Gravity.BOTTOM, new Point(0, getOffsetPx(context, Gravity.BOTTOM)));
    }

    /**
     * Cancels the most recent toast, if there is one; a second call does nothing.
     */
    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public interface Callback {
    }
}
