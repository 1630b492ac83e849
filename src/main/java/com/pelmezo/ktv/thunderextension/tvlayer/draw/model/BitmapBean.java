/*
 * Draws the bitmap that a Picture names, taking it from imageMap by the key of its source and
 * placing it in the box given by info.x, y, w and h. draw looks up the image and skips images
 * whose format is "png". It then passes the bitmap to drawBitmap(Canvas, Bitmap), which picks one
 * of three paths: a masked draw in a saved layer, a FIT_XY stretch, or the fitting overload that
 * scales by fitMode and places or crops by picGravity. start, stop and isRunning act on the last
 * looked-up image only when it is Animatable. imageMap is a public field that must be set from
 * outside before draw paints anything.
 */
package com.pelmezo.ktv.thunderextension.tvlayer.draw.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.ktv.PlayerMarker;
import com.pelmezo.ktv.element.FitMode;
import com.pelmezo.ktv.element.Picture;
import com.pelmezo.ktv.element.Source;
import com.pelmezo.ktv.element.StoreSource;

import java.util.HashMap;

/**
 * .此Bean 用于解释一个bitmap的Bean，并用对应的规则进行绘制</p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BitmapBean extends SimpleBoundedBean<Picture> implements Animatable {

    /**
     * Set on every draw lookup; start, stop and isRunning read it, so they do nothing until draw
     * has found an image.
     */
    private ImageBean imageBean = null;
    private PlayerMarker animationCallback = null;
    private Drawable.Callback callback;
    public HashMap<String,ImageBean> imageMap;
    private String orgPath;

    public BitmapBean(Picture _bean, Drawable.Callback callback) {
        super(_bean);
        this.callback = callback;
        Source path = _bean.path;
        if (path instanceof StoreSource) {
            orgPath = ((StoreSource) path).path;
        }
    }

    /**
     * Builds a rect at the origin sized to the bitmap scaled by ratio, truncated to ints; a
     * 1000x500 bitmap at 0.5 gives (0,0,500,250).
     */
    private Rect getRectWithRatio(Bitmap bmp, float ratio) {
        if (bmp == null) {
            Logger.info("bmp is null");
            return null;
        } else {
            return new Rect(0,0,(int)(bmp.getWidth()*ratio),(int)(bmp.getHeight()*ratio));
        }
    }

    /**
     * Scales all four edges. The fitting code uses it with 1/ratio to turn a crop window in scaled
     * coordinates back into bitmap pixels.
     */
    private Rect getRectWithRatio(Rect rect, float ratio) {
        if (rect == null) {
            Logger.info("bmp is null");
            return null;
        } else {
            Logger.info("ratio is " + ratio);
            return new Rect((int)(rect.left*ratio),(int)(rect.top*ratio),(int)(rect.right*ratio),(int)(rect.bottom*ratio));
        }
    }

    /**
     * Fits bmp into the zone at (x,y) of size w x h. scaleGravity[0] holds the vertical gravity
     * and [1] the horizontal, and each must equal Gravity.START, CENTER or END exactly; any other
     * value leaves that axis of rect and rectF at zero. The bitmap is scaled only when it exceeds
     * the zone on an axis and fitMode is not KEEP_SRC.
     */
    private void drawBitmap(Canvas canvas, Bitmap bmp,int x, int y, int w, int h, int fitMode, int[] scaleGravity) {
        if (null == canvas || null == bmp) {
            Logger.info("canvas is " + canvas + ",bmp is " + bmp);
            return;
        }

        Rect scaleRect = new Rect();
        int gravityVertical = scaleGravity[0];
        int gravityHorizontal = scaleGravity[1];
        Logger.info("zoneW is " + w + ",zoneH is " + h);
        Logger.info("bmp.getWidth() is " + bmp.getWidth() + ",bmp.getHeight() is " + bmp.getHeight());

        int zoneW = w;
        int zoneH = h;
        float ratio = 1.0f;
        // Zone 400x300 and bitmap 800x400: zoneRatio 1.33 is below picRatio 2, so the else branch
        // runs. FIT_LONG gives ratio 400/800 = 0.5, a 400x200 image that fits. FIT_SHORT gives
        // 300/400 = 0.75, a 600x300 image whose width overflows and is cropped. With any other
        // fitMode, scaleRect stays empty and ratio stays 1.
        if ((bmp.getWidth() > w || bmp.getHeight() > h) && fitMode != FitMode.KEEP_SRC) {
            float zoneRatio = ((float)zoneW)/((float)zoneH);
            float picRatio = ((float)(bmp.getWidth()))/((float)(bmp.getHeight()));

            // A zone relatively wider than the picture: FIT_LONG matches heights so the whole
            // image fits, and FIT_SHORT matches widths so the image fills the zone and its height
            // overflows.
            if (zoneRatio >= picRatio) {
                // bmp's height matches zone's height
                if (fitMode == FitMode.FIT_LONG) {
                    ratio = ((float)(zoneH))/(bmp.getHeight());
                    scaleRect = getRectWithRatio(bmp,ratio);
                } else if (fitMode == FitMode.FIT_SHORT) {
                    ratio = ((float)(zoneW))/(bmp.getWidth());
                    scaleRect = getRectWithRatio(bmp,ratio);
                }
            } else {
                // bmp's width matches zone's width
                if (fitMode == FitMode.FIT_LONG) {
                    ratio = ((float)zoneW)/(bmp.getWidth());
                    scaleRect = getRectWithRatio(bmp,ratio);
                } else if (fitMode == FitMode.FIT_SHORT) {
                    ratio = ((float)(zoneH))/(bmp.getHeight());
                    scaleRect = getRectWithRatio(bmp,ratio);
                }
            }
        } else {
            //no scale
            ratio = 1.0f;
            // This branch also runs for KEEP_SRC when the bitmap is larger than the zone; the
            // unscaled image is then cropped below.
            scaleRect = getRectWithRatio(bmp,ratio);
        }
        Logger.info("scaleRect.width() is " + scaleRect.width() + ",scaleRect.height() is " + scaleRect.height());

        Rect rect = new Rect();
        Rect srcRect = new Rect();
        RectF rectF = new RectF();

        // If the scaled image overflows on either axis, rect becomes a crop window in scaled
        // coordinates; an overflowing axis spans the zone and the other is placed by gravity.
        // Otherwise rectF places the full image inside the zone by gravity.
        boolean needCut = (scaleRect.width() <= zoneW && scaleRect.height() <= zoneH) ? false : true;

        //Cut or scale on X
        if (gravityHorizontal == Gravity.START) {
            if (needCut && scaleRect.width() > zoneW) {
                rect.left = 0;
                rect.right = 0 + (scaleRect.width()>zoneW?zoneW:(scaleRect.width()));
            } else {
                rectF.left = x;
                rectF.right = rectF.left + scaleRect.width();
            }
        } else if (gravityHorizontal == Gravity.CENTER) {
            if (needCut && scaleRect.width() > zoneW) {
                // A scaled width of 600 in a 400 zone gives left = |(400-600)/2| = 100 and right =
                // 500, the middle 400 pixels.
                rect.left = Math.abs((zoneW - scaleRect.width())/2);
                rect.right = rect.left + (scaleRect.width()>zoneW?zoneW:(scaleRect.width()));
            } else {
                rectF.left = x + (zoneW - scaleRect.width())/2;
                rectF.right = rectF.left + scaleRect.width();
            }
        } else if (gravityHorizontal == Gravity.END) {
            if (needCut && scaleRect.width() > zoneW) {
                // END crops from the far edge: 600 in 400 gives left 200 and right 600.
                rect.left = Math.abs((zoneW - scaleRect.width()));
                rect.right = rect.left + (scaleRect.width()>zoneW?zoneW:(scaleRect.width()));
            }  else {
                rectF.left = x + (zoneW - scaleRect.width());
                rectF.right = rectF.left + scaleRect.width();
            }
        }

        // Cut or scale on Y
        if (gravityVertical == Gravity.START) {
            if (needCut && scaleRect.height() > zoneH) {
                rect.top = 0;
                rect.bottom = 0 + (scaleRect.height() > zoneH ? zoneH : (scaleRect.height()));
            } else {
                rectF.top = y;
                rectF.bottom = rectF.top + scaleRect.height();
            }
        } else if (gravityVertical == Gravity.CENTER) {
            if (needCut && scaleRect.height() > zoneH) {
                rect.top = Math.abs((zoneH - scaleRect.height())/2);
                rect.bottom = rect.top + (scaleRect.height() > zoneH ? zoneH : (scaleRect.height()));
            } else {
                rectF.top = y + (zoneH - scaleRect.height())/2;
                rectF.bottom = rectF.top + scaleRect.height();
            }
        } else if (gravityVertical == Gravity.END) {
            if (needCut && scaleRect.height() > zoneH) {
                rect.top = Math.abs(zoneH - scaleRect.height());
                rect.bottom = rect.top + (scaleRect.height() > zoneH ? zoneH : (scaleRect.height()));
            } else {
                rectF.top = y + (zoneH - scaleRect.height());
                rectF.bottom = rectF.top + scaleRect.height();
            }
        }

        Logger.info("rect is " + rect.toString());

        // Continuing 600x300 in 400x300 at CENTER and ratio 0.75: width overflows, so rectF spans
        // x..x+400, while the height fits and rect.bottom becomes 300. rect (100,0,500,300) times
        // 1/0.75 gives srcRect (133,0,666,400) in bitmap pixels.
        if (needCut) {
            if (scaleRect.width() > zoneW) {
                rectF.left = x;
                rectF.right = x + w;
            } else {
                rect.right = scaleRect.width();
            }
            if (scaleRect.height() > zoneH) {
                rectF.top = y;
                rectF.bottom = y + h;
            } else {
                rect.bottom = scaleRect.height();
            }
            // ratio is zero only when the matched zone side is zero; srcRect then stays an empty
            // Rect.
            if (ratio != 0.0f) {
                srcRect = getRectWithRatio(rect,1/ratio);
            }
        } else {
            // A null source rect makes Canvas draw the whole bitmap into rectF.
            srcRect = null;
        }
        Logger.info("ratio is " + ratio);
        Logger.info("srcRect is " + (null == srcRect ? "" : (srcRect.toString())));
        Logger.info("rectF is " + rectF.toString());
        canvas.drawBitmap(bmp,srcRect,rectF,null);
    }

    private void drawBitmap(Canvas canvas, Bitmap bmp) {
        String strMaskKey = null;
        Source soursMask = info.mask;

        if (null == soursMask) {
            strMaskKey = null;
        } else {
            strMaskKey = soursMask.getKey();
        }

        android.graphics.Bitmap mask =  null;
        if (null == strMaskKey) {
            mask = null;
        } else {
            // The mask is looked up in imageMap under the mask source's key and cast to Bitmap; a
            // missing entry falls back to the unmasked paths.
            mask = imageMap.get(strMaskKey) == null ? null : (android.graphics.Bitmap) imageMap.get(strMaskKey).image;
        }

        if (null == mask) {
            int fitMode = info.scaleType;
            // FIT_XY stretches the bitmap to the box. A zero w or h takes the bitmap's size times
            // info.scale: a 200x100 bitmap at scale 2 with w 0 and h 50 fills a 400x50 box.
            if (fitMode == FitMode.FIT_XY) {
                int w = info.w;
                if (0 == w) {
                    w = (int) (bmp.getWidth()*info.scale);
                }

                int h = info.h;
                if (0 == h) {
                    h = (int)(bmp.getHeight()*info.scale);
                }
                canvas.drawBitmap(bmp, null, new RectF(info.x,info.y,info.x+w,info.y+h),null);
            } else {
                // Other modes scale the box itself before fitting: 400x300 at scale 1.5 becomes
                // 600x450. A zero w or h takes the bitmap's size, as above.
                float wf = 0 == info.w ? bmp.getWidth() : info.w;
                float hf = 0 == info.h ? bmp.getHeight() : info.h;
                float scaleF = info.scale;
                wf = wf * scaleF;
                hf = hf * scaleF;
                drawBitmap(canvas, bmp,info.x,info.y,(int)wf,(int)hf, fitMode, info.picGravity);
            }
        } else {
            // draw masked bitmap

            // set bitmap size
            int w = info.w;
            // Here a zero w or h falls back to the mask's size, not the bitmap's, and both bitmaps
            // are stretched to the same rect.
            int h = info.h;
            if (0 == w) {
                w = mask.getWidth();
            }
            if (0 == h) {
                h = mask.getHeight();
            }

            RectF rect = new RectF(info.x,info.y,info.x+w,info.y+h);
            // The layer isolates the composite. DST_IN keeps the bitmap's pixels only where the
            // mask has alpha, and restore blends the result onto the canvas; without the layer the
            // mask would also cut away whatever was already drawn under the box.
            canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(bmp, null, rect, null);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(mask, null, rect, paint);

            canvas.restore();

        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Any missing piece (info, imageMap, a source, a non-empty key or a map entry) ends the
        // draw silently.
        if (info == null || imageMap == null ) {
            return;
        }
        Source source = info.path;
        if (source == null) {
            return;
        }
        String key  = source.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // imageBean is updated even when the draw then stops early, so start and stop follow the
        // most recent lookup.
        imageBean = imageMap.get(key);
        if (imageBean == null) {
            return;
        }
        // png images are not drawn here
        if (!imageBean.format.equals("png")) {
            Bitmap bmp = (Bitmap) imageBean.image;
            if (bmp == null) {
                return;
            }
            drawBitmap(canvas,bmp);
        }
    }

    @Override
    public void start() {
        if (imageBean == null) {
            return;
        }
        // Starts the image only if it is Animatable and not already running, so repeated calls do
        // not restart it.
        if (imageBean.image instanceof Animatable) {
            Animatable animatable = (Animatable)imageBean.image;
            if (animatable.isRunning() == false) {
                animatable.start();
            }
        }
    }

    @Override
    public void stop() {
        if (imageBean == null) {
            return;
        }
        // Mirrors start: stops the image only if it is Animatable and currently running.
        if (imageBean.image instanceof Animatable) {
            Animatable animatable = (Animatable) imageBean.image;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (imageBean == null) {
            return false;
        }
        if (imageBean.image instanceof Animatable) {
            Animatable animatable = (Animatable)imageBean.image;
            return animatable.isRunning();
        } else {
            return false;
        }
    }

    public void setAnimationCallback(PlayerMarker cb) {
        animationCallback = cb;
    }

}
