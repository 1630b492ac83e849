/*
 * Keeps an ordered list of item names and a map from name to Drawable, and paints the drawables in
 * list order on every draw pass. Items come in and go out through the synchronized addDrawItem and
 * removeDrawItem, and each change posts a redraw. As a Drawable.Callback, the view also lets
 * drawables request redraws and post their scheduled runnables on its handler.
 */
package com.pelmezo.ktv.thunderextension.tvlayer.draw.prompt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmezo.ktv.PromptPresenter;
import com.pelmezo.ktv.Recyclable;
import com.pelmezo.ktv.ValueHolder2;
import com.pelmezo.ktv.thunderextension.tvlayer.draw.model.DrawListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PromptView extends View implements DrawListHost,Drawable.Callback {

    /**
     * Names in draw order: earlier names are painted first, so later ones appear on top.
     */
    private List<String> drawList = new ArrayList();
    private HashMap<String, Drawable> drawableMap = new HashMap<>();
    private PromptPresenter presenter;

    public PromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Synchronized with add and remove so the list and map are read together; names with no
     * drawable in the map are skipped.
     */
    private synchronized void drawItems(Canvas canvas) {
        if (drawList == null || drawList.size() <= 0) return;
        CopyOnWriteArrayList<String> drawListCopy = new CopyOnWriteArrayList<>(drawList);
        for (String drawItem : drawListCopy) {
            Drawable drawable = drawableMap.get(drawItem);
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }


    @Override
    public synchronized void addDrawItem(DrawListBean listBean) {
        // A name is listed once, so re-adding it keeps its place in the draw order and only swaps
        // the drawable.
        if (!drawList.contains(listBean.name)) {
            drawList.add(listBean.name);
        }
        Drawable drawableReplaced = drawableMap.put(listBean.name, listBean);
        // The bean being replaced is told it was removed, unless the same instance was added
        // again.
        if (drawableReplaced instanceof DrawListBean && drawableReplaced != listBean) {
            ((DrawListBean) drawableReplaced).onRemoved();
        }
        // postInvalidate is used because callers may be off the UI thread.
        postInvalidate();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getDrawList() {
        return drawList;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Any drawable's request redraws the whole view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawItems(canvas);//绘制核心代码
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        Handler handler = getHandler();
        // With no handler, for example when the view is not attached, the runnable is dropped.
        if (handler != null) {
            handler.postAtTime(what, when);
        }
    }

    /**
     * The holder must be a PromptPresenter, or the cast throws; the presenter is then given this
     * view.
     */
    public void setPresenter(ValueHolder2 valueHolder) {
        presenter = (PromptPresenter) valueHolder;
        presenter.attachView(this);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Recyclable drawables are recycled as soon as any of their callbacks is unscheduled.
        if (who instanceof Recyclable) {
            ((Recyclable) who).recycle();
        }
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(what);
        }
    }

    @Override
    public synchronized void removeDrawItem(String name) {
        // Removing an unknown name changes nothing but still posts a redraw.
        drawList.remove(name);
        Drawable drawableReplaced = drawableMap.remove(name);
        if (drawableReplaced instanceof DrawListBean) {
            ((DrawListBean) drawableReplaced).onRemoved();
        }
        postInvalidate();
    }
}
