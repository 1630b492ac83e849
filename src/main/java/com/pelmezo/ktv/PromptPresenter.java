package com.pelmezo.ktv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.pelmezo.ktv.element.ListElement;
import com.pelmezo.ktv.element.QrCode;
import com.pelmezo.ktv.element.Source;
import com.pelmezo.ktv.element.StoreSource;
import com.pelmezo.ktv.thunderextension.tvlayer.draw.model.DrawListBean;
import com.pelmezo.ktv.thunderextension.tvlayer.draw.model.ImageBean;
import com.pelmezo.ktv.thunderextension.tvlayer.draw.prompt.view.DrawListHost;

import java.util.HashMap;

/**
 * Turns a layer's sections into drawables for its view: loads each section's images (local files,
 * QR codes drawn from their content) and hands the section's draw list to the view.
 */
public class PromptPresenter implements ValueHolder2<DrawListHost> {
    private DrawListHost view;
    private PlayerMarker callback;

    public PromptPresenter(Context context) {

    }

    public void attachView(DrawListHost view) {
        this.view = view;
    }

    /** Told when a picture that asks for it (useCallback) has played its animation. */
    public void setCallback(PlayerMarker callback) {
        this.callback = callback;
    }

    /** Shows section as the draw list of its name; id is the command that asked for it. */
    public void addBean(Long id, String layer, ListElement section) {
        if (view == null) {
            return;
        }
        final HashMap<String, ImageBean> images = new HashMap<>();
        section.forEachSource(new com.pelmezo.ktv.element.SourceProvider.SourceVisitor() {
            @Override
            public void onSource(Source source) {
                Bitmap bitmap = load(source);
                if (bitmap != null) {
                    images.put(source.getKey(), new ImageBean(bitmap, ImageBean.FORMAT_BITMAP));
                }
            }
        });
        Drawable.Callback host = view instanceof Drawable.Callback ? (Drawable.Callback) view : null;
        view.addDrawItem(new DrawListBean(section.name, section, images, host, callback));
    }

    public void removeBean(String name) {
        if (view != null) {
            view.removeDrawItem(name);
        }
    }

    private Bitmap load(Source source) {
        try {
            if (source instanceof StoreSource) {
                return BitmapFactory.decodeFile(((StoreSource) source).path);
            }
            if (source instanceof QrCode) {
                QrCode qr = (QrCode) source;
                return new QrCodeGenerator(qr.content, qr.size, qr.size, qr.padding).createBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
