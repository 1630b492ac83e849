/*
 * Builds, once at construction, a tree of drawables from a ListElement's children, picking a bean
 * for each element by its type: BitmapBean, TextBean, nested DrawListBean, ColorBean,
 * PatchPictureBean or AnimationListBean. A child that builds to null is logged and skipped. Every
 * bean in the tree shares the same image map, Drawable.Callback and PlayerMarker. draw paints the
 * children in list order, so later elements cover earlier ones, and onRemoved stops the children
 * that animate.
 */
package com.pelmezo.ktv.thunderextension.tvlayer.draw.model;

import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.ktv.PlayerMarker;
import com.pelmezo.ktv.element.Animation;
import com.pelmezo.ktv.element.Box;
import com.pelmezo.ktv.element.ColorBox;
import com.pelmezo.ktv.element.Element;
import com.pelmezo.ktv.element.ListElement;
import com.pelmezo.ktv.element.NinePatch;
import com.pelmezo.ktv.element.Picture;
import com.pelmezo.ktv.element.TextBox;

import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrawListBean extends DrawCommonBean{
    /**
     * An element of any type not tested below leaves b null, and the caller then skips it.
     */
    private Drawable buildDrawBean(Element ele, HashMap<String, ImageBean> imap, Drawable.Callback callback, PlayerMarker anicb) {
        DrawCommonBean b = null;
        if (ele instanceof Picture) {
            Picture pb = (Picture) ele;
            BitmapBean bp = new BitmapBean(pb,callback);
            bp.imageMap = imap;
            b = bp;
            //for custom defined animation callback
            if (pb.useCallback)
                bp.setAnimationCallback(anicb);
        } else if (ele instanceof TextBox) {
            TextBox tele = (TextBox) ele;
            TextBean tb = new TextBean(tele);
            b = tb;

            Box bg = tele.bg;
            if (bg != null) {
                // The background is built by this same dispatch and cast to AbsBoundedBean; a
                // background that builds to null leaves tb.bg null.
                tb.bg = (AbsBoundedBean) buildDrawBean(bg, imap, callback, anicb);
            }
        } else if (ele instanceof ListElement) {
            ListElement lbe = (ListElement) ele;
            // Nested lists pass anicb down so Pictures inside get the same animation callback.
            DrawListBean lb = new DrawListBean(lbe.name, lbe, imap, callback, anicb);
            b = lb;
        } else if (ele instanceof ColorBox) {
            ColorBean cb = new ColorBean((ColorBox) ele);
            b = cb;
        } else if (ele instanceof NinePatch) {
            NinePatch np = (NinePatch) ele;
            PatchPictureBean pb = new PatchPictureBean(np, imap);
            b = pb;
        } else if (ele instanceof Animation) {
            Animation animation = (Animation)ele;
            Element[] items = animation.items;
            // An Animation needs non-null items and durations of equal length, or the whole
            // animation is dropped; for example, 3 items with 2 durations returns null.
            if (items == null) {
                return null;
            }
            int[] arr = animation.durations;
            if (arr == null) {
                return null;
            }
            int len = items.length;
            if (len != arr.length) {
                return null;
            }
            AnimationListBean list = new AnimationListBean(callback);
            list.oneshot = animation.oneshot;
            list.items = new ArrayList<>();
            for (int i = 0;i<len;i++) {
                // An item that builds to null is skipped along with its duration, so the list can
                // end up shorter than items, or empty, in which case AnimationListBean draws
                // nothing.
                Drawable d = buildDrawBean(animation.items[i],imap,callback,anicb);
                if (d != null) {
                    AnimationListBean.AnimationItem item = new AnimationListBean.AnimationItem(d,animation.durations[i]);
                    list.items.add(item);
                }
            }
            b = list;
        }

        return (Drawable)b;
    }

    public String name;
    public ArrayList<Drawable> list;
    public DrawListBean(String name, ListElement listele, HashMap<String, ImageBean> map, Drawable.Callback callback, PlayerMarker anicb) {
        this.name = name;
        list = new ArrayList<>();
        for (Element ele : listele.list) {
            // Children are built in order, and each one that builds to null is logged and left
            // out.
            Drawable bean = buildDrawBean(ele, map, callback, anicb);
            if (bean == null) {
                Logger.error("buildDrawBean error! bean is null");
                continue;
            }
            list.add(bean);
        }
    }

    /**
     * Same as the full constructor with no animation callback, so Pictures with useCallback get a
     * null PlayerMarker.
     */
    public DrawListBean(String name, ListElement listele, HashMap<String, ImageBean> map, Drawable.Callback callback) {
        this(name, listele, map, callback, null);
    }

    @Override
    public void draw(Canvas canvas) {
        if (list == null) {
            return;
        }
        // List order is drawing order: each drawable paints over those before it.
        for (Drawable d : list) {
            d.draw(canvas);
        }
    }

    public void onRemoved() {
        // Stops each direct child that implements Animatable; for example, an AnimationListBean
        // removes its pending frame and a BitmapBean stops its running image.
        for (Drawable d : list) {
            if (d instanceof Animatable) {
                ((Animatable)d).stop();
            }
        }
    }
}
