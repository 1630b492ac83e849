/*
 * Shows two kinds of danmu in one FrameLayout: text items go straight to a text child view, and
 * image items wait in a small queue and are shown one at a time. The text child is a View-based or
 * SurfaceView-based renderer, chosen from the danmu_type attribute, and it is reached through
 * DanmuViewAction. A main-thread Handler runs this view as a Runnable to poll the queue once a
 * second. When it finds an item, Glide loads the content picture and a round avatar, and the next
 * poll waits five seconds. The poll loop stops on detach and restarts on reattach, and
 * setCustomScale resizes every part from a single factor.
 */
package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calnovo.sdk.ui.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 弹幕控件
 */
public class DanmuView extends FrameLayout implements Runnable {

    /**
     * Zero until setCustomScale is called, and passed to every text item built in addDanmu.
     */
    private float customScale = 0f;

    private ScaleAnimation mScaleAnimation;

    private View danmuViewContainer;
    private ImageView mImgWeChat;
    private ImageView mImgPicture;

    private DanmuViewAction danmuViewAction;

    /**
     * Queue of pending image items, capped at 10 by addDanmu and taken from the head by playImg.
     */
    private volatile ArrayList<DanmuBean> mImgList;
    /**
     * The item just taken from the queue, kept until playImg starts its loads and then reset to
     * null.
     */
    private DanmuBean danmuBean;

    private Handler mHandler;

    private RequestOptions requestOptions;

    public DanmuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_danmu, this, false);
        addView(view);

        // danmu_type 1, the default, picks the View renderer, and any other value picks
        // SurfaceView.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.danmu_group, 0, 0);
        int danmuViewType = a.getInt(R.styleable.danmu_group_danmu_type, 1);
        // The renderer must be inflated here, before the lookup of danmu_view_txt below, or that
        // lookup would find nothing.
        if (danmuViewType == 1)
            setDanmuViewType(DanmuType.VIEW);
        else
            setDanmuViewType(DanmuType.SURFACE_VIEW);

        a.recycle();

        //danmu_view_txt是DanmuSurfaceViewText或者DanmuViewText已经在上面的自定义属性中有说明
        danmuViewAction = (DanmuViewAction) findViewById(R.id.danmu_view_txt);
        danmuViewContainer = findViewById(R.id.danmu_view_container);
        mImgWeChat = findViewById(R.id.danmu_view_wx);
        mImgPicture = findViewById(R.id.danmu_view_img);

        mHandler = new Handler();
        // Starts the poll loop, so the first attach sees a non-null handler and does not post a
        // second time.
        mHandler.postDelayed(DanmuView.this, 1000);

        mImgList = new ArrayList<>();

        // Only the avatar request uses these options: a circular crop with the same default
        // drawable as placeholder and error image.
        requestOptions = RequestOptions.circleCropTransform().placeholder(R.drawable.def_danmu_circle).error(R.drawable.def_danmu_circle);

        // Grows from 10% to full size around the view's centre, over 2000 ms.
        mScaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(2000);

        mImgPicture.setAnimation(mScaleAnimation);
    }

    private RequestListener<Drawable> mContentListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide still put the drawable into the target. The avatar is
            // revealed only once the content picture is ready.
            try {
                mImgPicture.setVisibility(View.VISIBLE);
                mImgPicture.setImageDrawable(resource);
                mScaleAnimation.reset();
                mImgPicture.clearAnimation();
                mImgPicture.startAnimation(mScaleAnimation);

                mImgWeChat.setVisibility(View.VISIBLE);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    };

    private RequestListener<Drawable> mWeChatListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // The avatar's visibility is set only by mContentListener, so a failed avatar does not
            // hide a loaded picture.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            try {
                mImgWeChat.setImageDrawable(resource);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    };

    /**
     * Each call either shows the stored item or takes the next one from the queue. With an item
     * waiting, the call hides both images and calls itself to load the item, then waits 5 s. With
     * an empty queue, it checks again after 1 s.
     */
    private void playImg() {
        if (danmuBean != null) {
            // Cancels the previous item's requests so their late callbacks cannot overwrite the
            // new images.
            Glide.with(getContext()).clear(mImgPicture);
            Glide.with(getContext()).clear(mImgWeChat);

            Glide.with(getContext())
                    .load(danmuBean.getData().getContent())
                    .listener(mContentListener)
                    .into(mImgPicture);

            //头像
            Glide.with(getContext())
                    .load(danmuBean.getData().getAvatar())
                    .listener(mWeChatListener)
                    .apply(requestOptions)
                    .into(mImgWeChat);
            danmuBean = null;

            mHandler.postDelayed(DanmuView.this, 5000);
        } else {
            Iterator<DanmuBean> it = mImgList.iterator();

            if (it.hasNext()) {
                danmuBean = it.next();
                it.remove();
            }

            // Both images stay hidden until mContentListener shows them, so a failed content load
            // leaves nothing on screen.
            mImgPicture.setVisibility(View.INVISIBLE);
            mImgWeChat.setVisibility(View.INVISIBLE);
            if (danmuBean != null) {
                playImg();
            } else {
                mHandler.postDelayed(DanmuView.this, 1000);
            }
        }
    }

    /**
     * 添加一个弹幕
     *
     * @param danmu 弹幕内容
     */
    public void addDanmu(DanmuBean danmu) {
        // Items with no type are dropped, and so are types other than "txt" and "img".
        if (TextUtils.isEmpty(danmu.getType()))
            return;
        switch (danmu.getType()) {
            case "txt":
                danmuViewAction.addItemToHead(new DanmuItemText(getContext(), danmu.getData().getAvatar(), danmu.getData().getContent(), customScale));
                break;

            case "img":
                // An image item is dropped when 10 are already waiting.
                if (mImgList.size() < 10)
                    mImgList.add(danmu);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the poll loop is started again.
        if (mHandler == null) {
            mHandler = new Handler();
            mHandler.postDelayed(DanmuView.this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending poll. The null handler tells onAttachedToWindow to start a new loop.
        mHandler.removeCallbacks(this);
        mHandler = null;
    }

    @Override
    public void run() {
        playImg();
    }

    public void setCustomScale(float scale) {
        customScale = scale;
        // Sets sizes from the factor: at scale 1.5 the container becomes 1050 px square, the
        // picture 720 px, and the avatar 150 px with a 150 px top margin and 3 px padding.
        danmuViewContainer.getLayoutParams().height = danmuViewContainer.getLayoutParams().width = (int) (scale * 700);
        mImgPicture.getLayoutParams().height = mImgPicture.getLayoutParams().width = (int) (480 * scale);
        // The cast requires the avatar's parent to be a FrameLayout.
        FrameLayout.LayoutParams p = (LayoutParams) mImgWeChat.getLayoutParams();
        p.height = p.width = (int) (100 * scale);
        p.topMargin = (int) (100 * scale);
        mImgWeChat.setPadding((int) (2 * scale), (int) (2 * scale), (int) (2 * scale), (int) (2 * scale));

        if (danmuViewAction instanceof DanmuSurfaceViewText) {
            ((DanmuSurfaceViewText) danmuViewAction).setCustomScale(customScale);
        } else if (danmuViewAction instanceof DanmuViewText) {
            ((DanmuViewText) danmuViewAction).setCustomScale(customScale);
        }
    }

    /**
     * 弹幕样式(正常View/SurfaceView的弹幕)
     */
    public enum DanmuType {
        VIEW,//View
        SURFACE_VIEW,//SurfaceView
    }

    /**
     * 设置弹幕类型
     */
    public void setDanmuViewType(DanmuType danmuType) {
        // Returns with nothing changed if the layout has no danmu_group.
        FrameLayout group = findViewById(R.id.danmu_group);
        if (group == null)
            return;

        // Clears the old renderer so the group holds only one.
        group.removeAllViews();

        if (danmuType == DanmuType.VIEW)
            LayoutInflater.from(getContext()).inflate(R.layout.view_danmu_view, group);
        else
            LayoutInflater.from(getContext()).inflate(R.layout.view_danmu_surfaceview, group);
    }
}
