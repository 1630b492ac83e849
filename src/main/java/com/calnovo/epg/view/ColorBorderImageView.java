/*
 * An image view that uses Glide to load one of three images, normal, selected or focused, from
 * URLs or drawables, and that also holds border settings for BoundaryLessLayout. setImageUrls and
 * setImageDrawables only store the sources. Loading is started by loadImage, which runs on layout,
 * on a VISIBLE display hint, on setSelected and on setFocusChange; an INVISIBLE hint runs
 * clearImage. The loaded flag lets loadImage run once, until clearImage, setSelected or
 * setFocusChange resets it. On a state change, the image already on screen serves as the
 * placeholder.
 */
package com.calnovo.epg.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.cache.ImageOptions;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

public class ColorBorderImageView extends AppCompatImageView implements BoundaryLessLayout.ColorBorder {

    private int placeholderId;
    private int errorId;

    /**
     * The last display hint; onLayout uses it to skip loading while the view is hidden.
     */
    private int displayHint = VISIBLE;

    private String imageUrl;
    private String selectedUrl;
    private String focusedUrl;

    private Drawable imageDrawable;
    private Drawable selectedDrawable;
    private Drawable focusedDrawable;

    private RequestOptions requestOptions;

    /**
     * True once a load has started; it keeps loadImage and clearImage from repeating.
     */
    private boolean loaded;

    public int displayState = VISIBLE;

    public ColorBorderImageView(Context context) {
        super(context);
    }

    public ColorBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the options with the current drawable as both placeholder and error image, leaving
     * the shared options unchanged. The options come back as they were when nothing is shown or
     * the memory cache is skipped, and null stays null.
     */
    private RequestOptions applyPlaceholder(RequestOptions mRequestOptions) {
        if (mRequestOptions != null) {
            final Drawable placeholderDrawable = getDrawable();
            if (placeholderDrawable != null && !ImageOptions.getInstance().isSkipMemoryCache()) {
                mRequestOptions = mRequestOptions.clone()
                        .placeholder(placeholderDrawable)
                        .error(placeholderDrawable);
            }
        }
        return mRequestOptions;
    }

    /**
     * Only a view that has loaded is cleared. Resetting loaded lets the next visible hint or
     * layout load the image again.
     */
    private void clearImage() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Cancels this view's Glide request before blanking the view, so a result that arrives
        // later cannot fill a hidden view.
        Glide.with(ColorBorderImageView.this).clear(ColorBorderImageView.this);
        setImageResource(0);
    }

    /**
     * Loads the image for the current selected/focused state; only once until the loaded flag is reset.
     */
    private void loadImage(boolean byHint, boolean focus) {
        if (loaded) {
            return;
        }
        loaded = true;

        /*in case of when custom placeholder id or error id exist*/
        if (requestOptions != null) {
            // Puts back the placeholder and error ids captured when the sources were set.
            requestOptions = requestOptions.placeholder(placeholderId).error(errorId);
        }
        // A selected view shows its selected source first; if it has none, control falls through
        // to the normal image below.
        if (isSelected()) {
            RequestOptions mRequestOptions;
            mRequestOptions = applyPlaceholder(requestOptions);
            if (!TextUtils.isEmpty(selectedUrl) && mRequestOptions != null) {
                Glide.with(this).load(selectedUrl).apply(mRequestOptions).into(this);
                return;
            } else if (selectedDrawable != null && mRequestOptions != null) {
                Glide.with(this).load(selectedDrawable).apply(mRequestOptions).into(this);
                return;
            }
        } else if (!byHint) {
            RequestOptions mRequestOptions;
            if (focus) {
                mRequestOptions = applyPlaceholder(requestOptions);
                if (!TextUtils.isEmpty(focusedUrl) && mRequestOptions != null) {
                    Glide.with(this).load(focusedUrl).apply(mRequestOptions).into(this);
                    return;
                } else if (focusedDrawable != null && mRequestOptions != null) {
                    Glide.with(this).load(selectedDrawable).apply(mRequestOptions).into(this);
                    return;
                }
            } else if (!TextUtils.isEmpty(focusedUrl)) {
                if (!TextUtils.isEmpty(imageUrl) && requestOptions != null) {
                    Glide.with(this).load(imageUrl).apply(requestOptions).into(this);
                    return;
                } else if (imageDrawable != null && requestOptions != null) {
                    Glide.with(this).load(imageDrawable).apply(requestOptions).into(this);
                    return;
                }
            }
        }
        // The normal image, shown whenever no earlier branch returned.
        if (!TextUtils.isEmpty(imageUrl) && requestOptions != null) {
            Glide.with(this).load(imageUrl).apply(requestOptions).into(this);
        } else if (imageDrawable != null && requestOptions != null) {
            Glide.with(this).load(imageDrawable).apply(requestOptions).into(this);
        }
        /*Preload the selected and focused state images*/
        if (!TextUtils.isEmpty(selectedUrl) && requestOptions != null) {
            Glide.with(this).load(selectedUrl).apply(requestOptions).preload();
        }
        if (!TextUtils.isEmpty(focusedUrl) && requestOptions != null) {
            Glide.with(this).load(focusedUrl).apply(requestOptions).preload();
        }
    }

    /**
     * Only stores the sources; requestOptions must not be null. Nothing loads until loaded is
     * false and one of the triggers calls loadImage.
     */
    public void setImageDrawables(Drawable normal, Drawable selected, RequestOptions requestOptions) {
        this.imageDrawable = normal;
        this.selectedDrawable = selected;
        this.requestOptions = requestOptions;
        this.placeholderId = requestOptions.getPlaceholderId();
        this.errorId = requestOptions.getErrorId();
    }

    /**
     * Same as setImageDrawables but with URLs; the placeholder and error ids are kept so loadImage
     * can apply them again.
     */
    public void setImageUrls(String normal, String selected, String focused, RequestOptions requestOptions) {
        this.imageUrl = normal;
        this.selectedUrl = selected;
        this.focusedUrl = focused;
        this.requestOptions = requestOptions;
        this.placeholderId = requestOptions.getPlaceholderId();
        this.errorId = requestOptions.getErrorId();
    }

    /**
     * Both animation getters return null, so this view supplies no animation for growing or
     * shrinking its border.
     */
    @Override
    public Animator getBorderViewLargeAnim() {
        return null;
    }

    @Override
    public Animator getBorderViewSmallAnim() {
        return null;
    }

    private String borderColor;
    private String cornerType;
    private int margin;
    private int radius;

    @Override
    public String getBorderColor() {
        return borderColor;
    }

    @Override
    public String getCornerType() {
        return cornerType;
    }

    @Override
    public int getMargin() {
        return margin;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    /**
     * VISIBLE loads the image if it is not already loaded, INVISIBLE frees it, and GONE only
     * records the hint.
     */
    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        displayHint = hint;
        if (hint == VISIBLE) {
            loadImage(true, false);
        } else if (hint == INVISIBLE) {
            clearImage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean load = true;
        // Inside an EpgItemView that sits in a BoundaryLessLayout, loading waits while the view is
        // hidden or while the item's y is at or beyond the root height, for example y 800 in a 720
        // px root. Under any other parent the image always loads.
        if (getParent() instanceof EpgItemView) {
            if (getParent().getParent() instanceof BoundaryLessLayout) {
                if (displayHint != VISIBLE) {
                    load = false;
                } else {
                    int rootViewHeight = ((BoundaryLessLayout) getParent().getParent()).getMeasuredHeight();
                    // The item's layout params are cast to AbsoluteLayout params.
                    AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) ((EpgItemView) getParent()).getLayoutParams();
                    if (params.y >= rootViewHeight) {
                        load = false;
                    }
                }
            }
        }
        if (load) {
            loadImage(true, false);
        }
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setCornerType(String cornerType) {
        this.cornerType = cornerType;
    }

    /**
     * Clears loaded so the focused or normal image is loaded even if a load has already run.
     */
    public void setFocusChange(boolean focus) {
        loaded = false;
        loadImage(false, focus);
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * super runs first so that loadImage sees the new isSelected value.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        loaded = false;
        loadImage(true, false);
    }

}
