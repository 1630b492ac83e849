/*
 * A hand-drawn vertical level bar: the progress number sits at the top, an optional icon at the
 * bottom, and between them a rounded track whose lower part is filled with a three-colour gradient
 * in proportion to progress/max. readAttributes sets sizes, colours and the scaled icon. onMeasure
 * derives the height from text, icon and bar height unless the height is given exactly, and stores
 * viewWidth and viewHeight, which onDraw uses to place everything. setProgress only redraws, while
 * setShowProgress triggers a new layout because the height depends on it.
 */
package cn.calnovo.karaoke.container.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.calnovo.karaoke.container.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * @Description: 垂直ProgressBar
 */
public class VerticalProgressBar extends View {

    /**
     * 进度
     */
    private int progress = 10;


    /**
     * 最大值
     */
    private int max = 100;



    /**
     * 圆角半径
     */
    private int cornerRadius;


    /**
     * 进度条宽度
     */
    private int barWidth;

    /**
     * 进度条高度
     */
    private int barHeight;

    /**
     * 进度条偏移  上下左右偏移
     */
    private int barOffset;




    private int trackColor;

    /**
     * startColor, midColor and endColor are the gradient colours of the filled part, in that
     * order.
     */
    private int startColor;

    private int midColor;

    private int endColor;



    private int textSize;

    private int textColor;



    /**
     * 是否有高亮效果
     */
    private boolean highlighted;

    /**
     * 0 means no icon.
     */
    private int iconResId;

    /**
     * The icon is scaled so its longer side equals this size.
     */
    private int iconSize;



    private boolean showProgress = true;

    /**
     * 高亮色
     */
    private int highlightColor;

    /**
     * Reused for every rounded rectangle, so onDraw allocates no rect.
     */
    private RectF barRect;

    private Paint paint;

    /**
     * Set in onMeasure; onDraw places everything from viewWidth and viewHeight.
     */
    private int viewWidth;

    private int viewHeight;


    private Bitmap iconBitmap;


    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context,attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attrs, the sizes and colours read below stay 0.
        TypedArray typedArray = null;
        if (attrs != null) {
             typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalProgressBar);
            cornerRadius = (int) typedArray.getDimension(R.styleable.VerticalProgressBar_barCornerRadius, 0);
            barWidth = (int) typedArray.getDimension(R.styleable.VerticalProgressBar_barWidth, AutoSizeUtils.mm2px(context, 25));
            barHeight = (int) typedArray.getDimension(R.styleable.VerticalProgressBar_barHeight, AutoSizeUtils.mm2px(context, 450));
            trackColor = typedArray.getColor(R.styleable.VerticalProgressBar_barTrackColor, Color.parseColor("#353434"));
            startColor = typedArray.getColor(R.styleable.VerticalProgressBar_startColor, Color.parseColor("#d91440"));
            midColor = typedArray.getColor(R.styleable.VerticalProgressBar_midColor, Color.parseColor("#ff5f5f"));
            endColor = typedArray.getColor(R.styleable.VerticalProgressBar_endColor, Color.parseColor("#ba8643"));
            textSize = (int) typedArray.getDimension(R.styleable.VerticalProgressBar_barTextSize, AutoSizeUtils.mm2px(context, 34));
            textColor = typedArray.getColor(R.styleable.VerticalProgressBar_barTextColor, Color.parseColor("#d91440"));
            iconResId = typedArray.getResourceId(R.styleable.VerticalProgressBar_barIcon, 0);
            iconSize = (int) typedArray.getDimension(R.styleable.VerticalProgressBar_barIconSize, AutoSizeUtils.mm2px(context, 45));
        }
        // These three are not read from attributes and are reset here on every call.
        barOffset = 0;
        highlighted = false;
        highlightColor = Color.WHITE;
        if (typedArray != null) {
            typedArray.recycle();
        }
        barRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        if (iconResId != 0) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
            if (iconBitmap != null ) {
                // Scales so the longer side equals iconSize, e.g. a 90x60 bitmap with iconSize 45
                // uses 0.5 and becomes 45x30.
                float scale = iconBitmap.getWidth() > iconBitmap.getHeight() ? iconSize * 1.0f / iconBitmap
                        .getWidth() : iconSize * 1.0f / iconBitmap.getHeight();
                iconBitmap = scaleBitmap(iconBitmap, scale);
            }
        }
    }


    /**
     * Returns a bitmap scaled by ratio on both axes with filtering; the source is recycled when a
     * new one is made, so callers keep only the returned bitmap.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null){
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        // createBitmap may hand back the source itself, which must stay usable
        if (newBM != origin && !origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = viewWidth * 1.0f / 2;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Places the baseline so the top of the text sits at paddingTop.
        int textY = (int) (getPaddingTop() - fontMetrics.top);

        paint.setColor(textColor);
        canvas.drawText("" + progress, cx, textY, paint);

        if (iconBitmap != null && !iconBitmap.isRecycled()){
            // The filter turns on anti-aliasing and bitmap filtering for the icon and for
            // everything drawn after it on this canvas.
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(pfd);
            // The icon is centred horizontally just above the bottom padding; the halves use
            // integer division.
            canvas.drawBitmap(iconBitmap, (viewWidth/2) - iconBitmap.getWidth()/2, viewHeight -
                    getPaddingBottom() - iconBitmap.getHeight(), paint);
        }


        // With progress hidden, only the number and the icon are drawn.
        if (!showProgress){
            return;
        }

        if (highlighted) {
            barRect.set(0, 0, viewWidth, viewHeight);
            paint.setColor(highlightColor);

            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
        }


        float left = viewWidth/2 - barWidth/2 - barOffset;
        // The track starts below the text plus a second paddingTop used as a gap.
        float top = barOffset + getPaddingTop() + fontMetrics.bottom - fontMetrics.top + getPaddingTop();
        float right = viewWidth/2 + barWidth/2 + barOffset;
        // The track ends above the icon and an extra paddingBottom gap; when the height came from
        // onMeasure's sum, bottom - top equals barHeight.
        float bottom = viewHeight - barOffset - getPaddingBottom() - (iconBitmap != null? (iconBitmap.getHeight() + getPaddingBottom()) : 0);

        barRect.set(left, top, right, bottom);
        paint.setColor(trackColor);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);


        if (progress != 0) {
            // E.g. progress 30 of 100 gives 0.3, so the fill starts 0.7 * barHeight below the
            // track top.
            float ratio = progress * 1.0f / max;

            float startH = barOffset + getPaddingTop() + fontMetrics.bottom - fontMetrics.top + getPaddingTop() + ((1 - ratio) * barHeight);
            // The fill ends at track top + barHeight, which equals the track bottom when the
            // height came from onMeasure's sum rather than an exact spec.
            float endH = barOffset + getPaddingTop() + fontMetrics.bottom - fontMetrics.top + getPaddingTop() + barHeight;
            barRect.set(left, startH, right, endH);

            // The gradient runs diagonally across the filled rect, from startColor through
            // midColor to endColor.
            LinearGradient linearGradient = new LinearGradient(left, startH, right, endH,
                    new int[]{startColor, midColor ,endColor}, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);

            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
            // Cleared so the text and track on the next draw use plain colours.
            paint.setShader(null);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // An exact height is used as given; otherwise it is summed from the paddings, the text
        // height, a second paddingTop gap, the icon plus paddingBottom, and barHeight when
        // progress is shown.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();

            if (showProgress) {
                // E.g. padding 10 on each side, text 40, icon 45 and barHeight 450 give 10 + 10 +
                // 40 + 10 + 45 + 10 + 450 = 575.
                viewHeight = (int) (0 + (getPaddingTop() + getPaddingBottom() + fontMetrics.bottom -
                        fontMetrics.top + getPaddingTop()) +
                        (iconBitmap != null ? iconBitmap.getHeight() + getPaddingBottom() : 0)) +
                                barHeight;
            } else {
                // With progress hidden, neither barHeight nor the gap below the icon is counted.
                viewHeight = (int) (0 + (getPaddingTop() + getPaddingBottom() + fontMetrics.bottom -
                        fontMetrics.top + getPaddingTop()) +
                        (iconBitmap != null ? iconBitmap.getHeight() : 0));
            }
        }
        setMeasuredDimension(viewWidth, viewHeight);

    }

    /**
     * Decodes and scales the icon the same way as readAttributes; an id of 0 keeps the current
     * icon.
     */
    public void setIconResource(int id) {
        iconResId = id;
        if (iconResId != 0) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
            if (iconBitmap != null ) {
                float scale = iconBitmap.getWidth() > iconBitmap.getHeight() ? iconSize * 1.0f / iconBitmap
                        .getWidth() : iconSize * 1.0f / iconBitmap.getHeight();
                iconBitmap = scaleBitmap(iconBitmap, scale);

            }
        }
    }

    public void setMax(int max) {
        // Takes effect on the next draw; the current progress is not re-capped.
        this.max = max;
    }

    public void setProgress(int progress) {
        // Values above max are capped to max, while lower values, negatives included, are kept;
        // postInvalidate lets this be called from any thread.
        this.progress = progress <= this.max? progress : max;
        postInvalidate();
    }


    public void setShowProgress(boolean showProgress) {
        if (this.showProgress != showProgress) {
            this.showProgress = showProgress;
            // The measured height depends on showProgress, so a new measure is needed.
            requestLayout();
        }
    }
}
