package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Stand-in for MagicIndicator's SimplePagerTitleView (net.lucode.hackware.magicindicator.buildins
 * .commonnavigator.titles), written for this project from its callers: a centred one-line text in
 * the normal colour, or the selected colour while its page is selected.
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {

    private int normalColor;
    private int selectedColor;

    /**
     * Unlike MagicIndicator's, which also sets 10dp of left and right padding, this stub adds no
     * padding.
     */
    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public int getContentLeft() {
        // Measures with measureText, the text's advance, where MagicIndicator's uses the text's
        // bounds from getTextBounds.
        return getLeft() + getWidth() / 2 - (int) getPaint().measureText(getText().toString()) / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return getTop() + getHeight() / 2 - (int) ((metrics.bottom - metrics.top) / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + (int) getPaint().measureText(getText().toString()) / 2;
    }
}
