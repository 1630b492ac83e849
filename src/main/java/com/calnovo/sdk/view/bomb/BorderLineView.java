/*
 * A View that draws a stroked border around its bounds when enabled, delegating the
 * rounded-rectangle shape to BoundaryBorder using the corner type and radius. The stroke is white
 * by default and 4 mm wide, converted to pixels by AutoSizeUtils. setWillDrawBorder invalidates
 * only when the request differs from what the last onDraw produced, which is recorded in
 * hasBorder. The Animator is never started here; it is only ended and detached in animatorClean.
 */
package com.calnovo.sdk.view.bomb;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class BorderLineView extends View {
    private int radius; //  圆角弧度
    private int margin;
    private String borderColor; // 描边颜色
    private String cornerType; // 边角类型
    private Paint paintBorder = new Paint();
    private Animator animator;
    private boolean willDrawBorder = false;
    private boolean hasBorder = false;
    private  BoundaryBorder boundaryBorder = new BoundaryBorder();

    public BorderLineView(Context context) {
        super(context);
        paintBorder.setColor(Color.WHITE);
        paintBorder.setAntiAlias(true);
        paintBorder.setStyle(Paint.Style.STROKE);
        paintBorder.setStrokeWidth(AutoSizeUtils.mm2px(getContext(),4));
    }
    public void animatorClean(){
        if(animator!= null){
            animator.end();
            animator.setTarget(null);
        }
        animator = null;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(boundaryBorder!= null && willDrawBorder){
            int typeColor;
            // A null or empty color becomes white and is stored back into the field.
            if(TextUtils.isEmpty(borderColor)){
                borderColor = "#FFFFFF";
            }
            try {
                // parseColor throws on an unrecognized string, and white is used instead.
                typeColor = Color.parseColor(borderColor);
            }catch (Exception e){
                e.printStackTrace();
                typeColor = Color.WHITE;
            }
            paintBorder.setColor(typeColor);
            // The last argument is 2 mm converted to pixels and is passed on to BoundaryBorder
            // together with the view size.
            boundaryBorder.drawRoundRect(canvas,paintBorder,getWidth(),getHeight(),cornerType,radius,AutoSizeUtils.mm2px(getContext(),2));
            // Records what was actually drawn, so that setWillDrawBorder can skip redundant
            // invalidations.
            hasBorder =  true;
        }
        else {
            hasBorder = false;
        }
    }

    public void setAnimator(Animator animator) {
        this.animator = animator;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setCornerType(String cornerType) {
        this.cornerType = cornerType;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setRadius(int radius) {
        this.radius = radius;

    }

    public void setWillDrawBorder(boolean willDrawBorder) {
        this.willDrawBorder = willDrawBorder;
        // && binds tighter than ||, so this redraws only when the border is wanted but not drawn,
        // or drawn but no longer wanted.
        if(willDrawBorder && !hasBorder || !willDrawBorder && hasBorder){
            invalidate();
        }
    }
}
