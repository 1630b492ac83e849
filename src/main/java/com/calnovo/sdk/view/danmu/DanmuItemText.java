/*
 * Draws a text comment with an optional circular avatar on a rounded translucent background. The
 * constructor lays the text out on one line and records its size as the content size. Each draw
 * computes x from the time elapsed since the first draw. It paints the text, then the avatar once
 * it has loaded, then the background, offset left to cover both. willHit decides whether this
 * item, started at its start point, would overlap or catch up with a given earlier item.
 */
package com.calnovo.sdk.view.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DanmuItemText extends DanmuItem {

    /**
     * Shared by all instances; each constructor replaces strokePaint with a new TextPaint, and
     * that paint draws the avatar bitmap.
     */
    private static TextPaint strokePaint = new TextPaint();
    private static Paint mBgPaint = new Paint();
    static {
        strokePaint.setARGB(255, 0, 0, 0);
        strokePaint.setStyle(Paint.Style.STROKE);//设置空心
        strokePaint.setStrokeWidth(4);
        strokePaint.setAntiAlias(true);

        mBgPaint.setColor(Color.parseColor("#80000000"));
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
    }
    private CharSequence mCharSequence;
    private StaticLayout staticLayout;
    /**
     * Set on the first draw, so scrolling starts when the item first appears, not when it is
     * built.
     */
    private long mStartDrawTime;
    private boolean mIsStartDraw = false;
    private int mTextSize=45;
    private int mTextColor = 0xFFFFFFFF;
    private RectF mRectF;

    public DanmuItemText(Context cxt, String weChatAvatarUrl, CharSequence content, float scale) {
        super(cxt, weChatAvatarUrl, scale);
        mCharSequence = content;

        strokePaint = new TextPaint(); //用来去掉黑边
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(mTextColor);
        if(scale != 0){
            mTextSize *= scale;
        }else {
            mTextSize  = AutoSizeUtils.mm2px(cxt,mTextSize);
        }
        textPaint.setTextSize(mTextSize);
        strokePaint.setTextSize(mTextSize);
        // The layout width is the measured text width plus one, so the text stays on a single
        // line; spacing is 1.0 times with no extra, and padding is off.
        staticLayout = new StaticLayout(mCharSequence, textPaint, (int) android.text.Layout.getDesiredWidth(mCharSequence, 0, mCharSequence.length(), textPaint) + 1,//加1防止不显示满
                Layout.Alignment.ALIGN_NORMAL, (float) 1.0F, 0.0F, false);
        setContentWidth(staticLayout.getWidth());
        setContentHeight(staticLayout.getHeight());
    }

    private float currentMove() {
        //x=v*t;
        float during = System.currentTimeMillis() - mStartDrawTime;
        // Distance is speed times elapsed time; 0.24 px per ms over 500 ms moves 120 px.
        return getSpeed() * during;

    }

    private void drawBg(Canvas canvas) {

        // The background is the avatar height plus top and bottom padding, and the item width plus
        // txt2Bg and img2Bg.
        int avatarsImgBgHeight = getAvatarsSize() + getImg2Bg() * 2;
         float skeletonWidth = getDanmuItemWidth() + getTxt2Bg() + getImg2Bg();
        if (mRectF == null){
            mRectF =  new RectF(0, 0, skeletonWidth, avatarsImgBgHeight);
        }else if(mRectF.right!=skeletonWidth){
            mRectF = new RectF(0, 0, getDanmuItemWidth() + getTxt2Bg() + getImg2Bg(), avatarsImgBgHeight);
        }
        // A corner radius of half the height rounds the ends fully.
        canvas.drawRoundRect(mRectF, avatarsImgBgHeight / 2, avatarsImgBgHeight / 2, mBgPaint);


    }


    @Override
    void draw(Canvas canvas) {
        if (!mIsStartDraw) {
            mIsStartDraw = true;
            mStartDrawTime = System.currentTimeMillis();
        }
        setCurrX(getStartDrawPointX() - currentMove());
        ///绘制主要内容文字+bitmap
        canvas.save();
        canvas.translate(getCurrX(), getCurrY());
        staticLayout.draw(canvas);
        // The avatar sits avatarsSize plus space left of the text and is centred on it vertically:
        // 50px avatar and 40px text give y -5.
        int avatarsX = -getAvatarsSize() - getSpace();
        int avatarsY = -(getAvatarsSize() / 2 - getContentHeight() / 2);
        // The background starts space plus img2Bg left of the text, and a further avatarsSize when
        // the avatar is drawn.
        float drawBgStartX = getCurrX() - getSpace() - getImg2Bg();
        if (isInitWX()) {
            canvas.drawBitmap(getWeChatAvatars(), avatarsX, avatarsY, strokePaint
            );
            drawBgStartX -= getAvatarsSize();
        }
        canvas.restore();
        ///绘制背景
        canvas.save();
        // The background top sits img2Bg above the avatar top.
        canvas.translate(drawBgStartX, getCurrY() + avatarsY - getImg2Bg());
        drawBg(canvas);
        canvas.restore();

    }

    @Override
    boolean isOut() {
        // Only the content width is checked: with width 300, x -301 is out and -300 is not.
        if (getCurrX() < 0 && Math.abs(getCurrX()) > getContentWidth()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        // super.run blocks through the avatar load and catches failures, so the content is marked
        // ready whether or not the avatar loaded.
        super.run();
        setInitContent(true);
    }

    @Override
    boolean willHit(DanmuItem item) {
        // The earlier item's tail plus the gap is compared with this item's start x.
        if (item.getWidth() + item.getCurrX() + getDanmuSpaceX() > getStartDrawPointX()) {
            return true;//前一条弹幕尚未让出起始位置
        } else {
            // 前一条不比当前慢时不会追上
            if (item.getSpeed() >= getSpeed()
            ) {
                return false;
            }
            // 比较前一条移出所需时间与当前追到起点所需时间
            if (((item.getWidth() + item.getCurrX() + getDanmuSpaceX()) / item.getSpeed()) >
                    (getStartDrawPointX() / getSpeed())
            ) {
                return true;
            }
            return false;
        }
    }


}
