/*
 * Models one horizontally scrolling comment item: the base sizes are scaled once at construction,
 * and position, row and speed state are kept for the subclass that draws it. setContext stores the
 * context and hands the item to DanmuExecutor, whose thread runs run(). run() loads an avatar
 * through Glide, crops it to a circle and sets isInitWX, which the drawing side reads.
 * setContentWidth must come before setStartPointX, because the item width and speed are derived
 * there from the content width.
 */
package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.calnovo.sdk.ui.R;

import java.util.concurrent.ExecutionException;

import me.jessyan.autosize.utils.AutoSizeUtils;

public abstract class DanmuItem implements Runnable {

    /**
     * Base sizes, rescaled by initSpecSize; the compound assignments truncate to int, so 20 * 0.33
     * becomes 6, not 6.6.
     */
    int avatarsSize = 50;//头像大小(图片宽&高)
    int space = 20;//占位符
    int txt2Bg = 35;//文字到背景右边的距离
    int img2Bg = 7;//图片到背景上下左右的距离
    /**
     * Milliseconds an item takes to cross its full path; setStartPointX divides the distance by
     * this to get the speed.
     */
    private long mShowTimeTotal = 10000;//每个弹幕的全部滚动时长
    /**
     * Pixels per millisecond, normally replaced by the value setStartPointX derives.
     */
    private float sBaseSpeed = 3f;        // 滚动速度，默认px每毫秒（全屏滚动时长10s）
    private String mWeChatAvatarsUrl; // 微信头像
    private Bitmap mWeChatAvatars; // 微信头像
    private int mDanmuSpaceX = 30; // 弹幕间距
    private int mDanmuSpaceY = 30; // 弹幕间距
    private int mContentHeight;
    private int mContentWidth;
    /**
     * Set only in setStartPointX and always includes avatarsSize, even before the avatar has
     * loaded.
     */
    private float mDanmuItemWidth; // avatarsSize+space+mContentWidth
    private float mCurrX; // 当前位置用x表示 (x,y)-->(0,0)
    private float mStartDrawPointX; // 从哪里开始绘制
    private float mOffset;//y坐标绘制位置
    /**
     * Row index; getCurrY multiplies the row height by it.
     */
    private int mVacant;
    private boolean isInitContent;
    /**
     * Volatile because it is written on the executor thread and read while drawing.
     */
    private volatile boolean isInitWX;

    private Context mContext;


    DanmuItem(Context cxt, String weChatAvatarUrl, float scale) {
        mWeChatAvatarsUrl = weChatAvatarUrl;
        initSpecSize(cxt, scale);
    }

    /**
     * Blocks the calling thread until Glide delivers a bitmap of avatarsSize square or throws.
     */
    private void weChatAvatarHandle() throws ExecutionException, InterruptedException {
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(mContext).asBitmap();
        FutureTarget<Bitmap> weChatAvatarsFuture;//微信头像，非http地址时使用默认图
        if (TextUtils.isEmpty(mWeChatAvatarsUrl) || !mWeChatAvatarsUrl.toLowerCase().startsWith("http")) {
            weChatAvatarsFuture = bitmapRequestBuilder.load(R.drawable.def_danmu)
                    .submit(avatarsSize, avatarsSize);//异步下载图片
        } else {
            weChatAvatarsFuture = bitmapRequestBuilder.
                    load(mWeChatAvatarsUrl).submit(avatarsSize, avatarsSize);
        }

        try {
            Bitmap weChatAvatarsSources = weChatAvatarsFuture.get();//等待头像图片加载完成
            if (weChatAvatarsSources != null) {
                mWeChatAvatars = createCircleImage(weChatAvatarsSources);
                // The flag is raised only when a circular bitmap was actually produced.
                if (mWeChatAvatars != null) {
                    isInitWX = true;
                }
            }
        } finally {
            // The finally block releases the Glide target even when get() throws.
            Glide.with(mContext).clear(weChatAvatarsFuture);
        }
    }

    /**
     * 剪切成圆形图片
     * 分两种情况，如果图片宽度小于高度，半径为图片宽度的一半 ;反之，半径是图片高度的一半
     *
     * @param bitmap 原图
     * @return 圆形图
     */
    public Bitmap createCircleImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float leftSrc;
        float topSrc = 0;
        float rightSrc;
        float bottomSrc;
        float radiu;

        // Takes the largest square, from the top of a portrait image or centred horizontally in a
        // landscape one; for 80x60, radius 30, the source spans x 10 to 70 and the output is
        // 60x60.
        if (width <= height) {
            // Integer division, so an odd width such as 51 gives radius 25.
            radiu = width / 2;
            rightSrc = width;
            bottomSrc = width;

            leftSrc = 0;
            height = width;
        } else {
            radiu = height / 2;
            leftSrc = (width - height) / 2;
            rightSrc = width - leftSrc;
            bottomSrc = height;

            width = height;
        }


        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        Rect src = new Rect((int) leftSrc, (int) topSrc, (int) rightSrc, (int) bottomSrc);
        // The destination square runs from 0 to the side length because topSrc is always 0.
        Rect dst = new Rect((int) topSrc, (int) topSrc, (int) bottomSrc, (int) bottomSrc);
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(radiu, radiu, radiu, paint);
        // SRC_IN keeps bitmap pixels only where the circle was painted, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;

    }

    public int getAvatarsSize() {
        return avatarsSize;
    }

    public int getContentHeight() {
        return mContentHeight;
    }

    public int getContentWidth() {
        return mContentWidth;
    }

    float getCurrX() {
        return mCurrX;
    }

    public float getCurrY() {
        // Row height is the avatar plus two paddings plus the vertical gap; with 50, 7 and 30 that
        // is 94, so row 2 at offset 10 draws at y 198.
        return mOffset + (avatarsSize + mDanmuSpaceY + img2Bg * 2) * mVacant;
    }

    public float getDanmuItemWidth() {
        // Until the avatar exists, the reported width leaves out its avatarsSize.
        if (!isInitWX()) {
            return mDanmuItemWidth - avatarsSize;
        }
        return mDanmuItemWidth;
    }

    public int getDanmuSpaceX() {
        return mDanmuSpaceX;
    }

    public int getImg2Bg() {
        return img2Bg;
    }

    public int getSpace() {
        return space;
    }

    float getSpeed() {
        return sBaseSpeed;
    }

    public float getStartDrawPointX() {
        return mStartDrawPointX;
    }

    public int getTxt2Bg() {
        return txt2Bg;
    }

    Bitmap getWeChatAvatars() {
        return mWeChatAvatars;
    }

    float getWidth() {
        return mDanmuItemWidth;
    }

    public void initSpecSize(Context cxt, float scale) {
        // A non-zero scale multiplies the base sizes; zero converts them with AutoSizeUtils.mm2px
        // instead.
        if (scale != 0) {
            avatarsSize *= scale;
            space *= scale;
            txt2Bg *= scale;
            img2Bg *= scale;
            mDanmuSpaceX *= scale;
            mDanmuSpaceY *= scale;
        } else {
            avatarsSize = AutoSizeUtils.mm2px(cxt, avatarsSize);
            space = AutoSizeUtils.mm2px(cxt, space);
            txt2Bg = AutoSizeUtils.mm2px(cxt, txt2Bg);
            img2Bg = AutoSizeUtils.mm2px(cxt, img2Bg);
            mDanmuSpaceX = AutoSizeUtils.mm2px(cxt, mDanmuSpaceX);
            mDanmuSpaceY = AutoSizeUtils.mm2px(cxt, mDanmuSpaceY);
        }
    }

    abstract void draw(Canvas canvas);

    boolean isInitContent() {
        return isInitContent;
    }

    public boolean isInitWX() {
        return isInitWX;
    }

    abstract boolean isOut();

    @Override
    public void run() {
        // Any load failure is printed and leaves the item without an avatar.
        try {
            weChatAvatarHandle();
        }catch (Exception e){
            e.printStackTrace();
            isInitWX = false;
        }

    }

    public void setContentHeight(int contentHeight) {
        mContentHeight = contentHeight;
    }

    public void setContentWidth(int contentWidth) {
        mContentWidth = contentWidth;
    }

    void setContext(Context cxt) {//此处未设置宽高
        mContext = cxt;

        // Starts the avatar load; mContext must be set first because the loader uses it.
        DanmuExecutor.execute(this);
    }

    public void setCurrX(float currX) {
        mCurrX = currX;
    }

    void setInitContent(boolean initContent) {
        isInitContent = initContent;
    }

    void setOffsetTop(float offsetTop) {
        mOffset = offsetTop;
    }

    public void setSpeed(float speed) {
        // Negative speeds fall back to 3; zero is accepted.
        sBaseSpeed = speed < 0 ? 3f : speed;
    }

    /**
     * Speed makes the item cover pointX plus its own width in mShowTimeTotal; for pointX 1920 and
     * width 480, that is 2400 / 10000 = 0.24 px per ms.
     */
    void setStartPointX(int pointX) {
        mCurrX = pointX;
        mStartDrawPointX = mCurrX;
        mDanmuItemWidth = mContentWidth + avatarsSize + space;
        setSpeed((mDanmuItemWidth + pointX) * 1f / mShowTimeTotal);

    }

    void setVacant(int vacant) {
        mVacant = vacant;
    }

    abstract boolean willHit(DanmuItem item);
}
