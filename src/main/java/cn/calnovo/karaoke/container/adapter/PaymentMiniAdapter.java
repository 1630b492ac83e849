/*
 * Binds payment product entries through SuperAdapter. onBind lays out an item in one of two ways:
 * a manual-add entry shows only a charge-card label and its icon, while a regular product shows a
 * price, a struck-through label price, a name, a remark and discount text. For regular products it
 * also widens the item view to fit the name or price text, and marks it selected either from its
 * recommend flag or from the index stored by setSelectedIndex. buildPriceText enlarges the
 * currency sign in the formatted price.
 */
package cn.calnovo.karaoke.container.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.container.R;
import cn.calnovo.karaoke.container.model.net.PaymentBean;

import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.StringUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PaymentMiniAdapter extends SuperAdapter<PaymentBean.ProductsBean> {
    private Fragment fragment;
    private final RequestOptions cornerOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(5, 0));
    /**
     * -1 means no choice has been stored, so each item falls back to its recommend flag; a value
     * of zero or more selects only the item at that layout position.
     */
    private int selectedIndex = -1;

    /**
     * Only this constructor sets fragment; onBind reads strings through the adapter context.
     */
    public PaymentMiniAdapter(Fragment fragment, List<PaymentBean.ProductsBean> items, int layoutResId) {
        this(fragment.getContext(), items, layoutResId);
        this.fragment = fragment;
    }

    public PaymentMiniAdapter(Context context, List<PaymentBean.ProductsBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, PaymentBean.ProductsBean bean) {
        TextView priceView = viewHolder.getView(R.id.payment_price);
        View itemView = viewHolder.getView(R.id.ll_rig);
        TextView listPriceView = viewHolder.getView(R.id.payment_list_price);
        TextView nameView = viewHolder.getView(R.id.payment_name);
        TextView remarkView = viewHolder.getView(R.id.payment_remark);
        ImageView manualView = viewHolder.getView(R.id.payment_manual);
        TextView activityView = viewHolder.getView(R.id.payment_sale_icon);
        TextView giftTextView = viewHolder.getView(R.id.payment_gift);

        // Set before the branch, so a manual-add entry still shows the sale icon whenever
        // hasDiscount is true.
        activityView.setVisibility(bean.getHasDiscount()?View.VISIBLE:View.GONE);
        // Reapplied on every bind because paint flags stay on a recycled view; setFlags replaces
        // all earlier flags with strike-through plus anti-aliasing.
        listPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线 设置

        if (bean.getManualAdd()) {
            priceView.setText(getContext().getString(R.string.paylist_chargecard));
            manualView.setVisibility(View.VISIBLE);
            listPriceView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            remarkView.setVisibility(View.GONE);
            giftTextView.setVisibility(View.GONE);
            // Manual-add entries are never shown as selected, whatever selectedIndex holds.
            itemView.setSelected(false);
        } else {
            manualView.setVisibility(View.GONE);
            listPriceView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            remarkView.setVisibility(View.VISIBLE);
            TextUtils.isEmpty(bean.getActivityIconText());
            if(TextUtils.isEmpty(bean.getDiscountIconText())){
                giftTextView.setVisibility(View.GONE);
            }else{
                giftTextView.setVisibility(View.VISIBLE);
                giftTextView.setText(bean.getDiscountIconText());
            }

            // The formatted price goes through buildPriceText before display, and the same styled
            // text is measured below for the width.
            String priceStr = String.format(getContext().getString(R.string.unit_money_mini), String.valueOf(bean.getPrice()));
            SpannableStringBuilder priceSSB = buildPriceText(priceStr);
            priceView.setText(priceSSB);
            String listPriceStr;
            // A label price of zero or below hides the struck-through price.
            if (bean.getLabelPrice() > 0) {
                listPriceStr = String.format(getContext().getString(R.string.unit_money_label), String.valueOf(bean.getLabelPrice()));
                listPriceView.setText(listPriceStr);
                listPriceView.setVisibility(View.VISIBLE);
            } else {
                listPriceView.setVisibility(View.GONE);
            }

            nameView.setText(bean.getProductName());

            // A 32 mm gap is added to each measured text width. The final value is the larger of
            // mm2px of 317 and the wider of both widths plus mm2px of 27. When both widths stay
            // under mm2px of 290, the result is mm2px of 317.
            float deparateWidth = AutoSizeUtils.mm2px(priceView.getContext(), 32);

            float bagWidth = measureTextWidth(nameView, bean.getProductName()) + deparateWidth;
            float priceWidth = deparateWidth + measureTextWidth(priceView, priceSSB);

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Example, treating one mm as one pixel: a 300 px name gives 332 and a 100 px price
            // gives 132; 332 plus 27 is 359, which is above 317, so the width is 359.
            params.width = (int) Math.max(AutoSizeUtils.mm2px(itemView.getContext(), 317), Math.max(priceWidth, bagWidth) + AutoSizeUtils.mm2px(itemView.getContext(), 27));

            if (selectedIndex < 0) {
                //设置默认推荐
                itemView.setSelected(bean.isRecommend == 1);
            } else {
                //恢复选中
                itemView.setSelected(selectedIndex == layoutPosition);
            }

            // The remark view was made visible above and is hidden again here when StringUtil
            // reports the remark empty.
            if (StringUtil.isEmpty(bean.getRemark())) {
                remarkView.setVisibility(View.GONE);
            } else {
                remarkView.setText(bean.getRemark());
                remarkView.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Applies an AbsoluteSizeSpan in pixels to the last character when the string contains 元, and
     * to the first character when it contains ¥. With no context the size stays at 18 px;
     * otherwise it is mm2px of 45. For example, "¥9.9" gets the span on index 0 to 1.
     */
    private SpannableStringBuilder buildPriceText(String priceStr) {
        SpannableStringBuilder priceSSB = new SpannableStringBuilder(priceStr);
        int textSize = 18;
        if (getContext() != null) {
            textSize = AutoSizeUtils.mm2px(getContext(), 45);
        }
        if (priceStr.contains("元")) {
            priceSSB.setSpan(new AbsoluteSizeSpan(textSize, false), priceSSB.length() - 1, priceSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (priceStr.contains("¥")) {
            priceSSB.setSpan(new AbsoluteSizeSpan(textSize, false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceSSB;
    }

    /**
     * Measures the view with unspecified specs, then returns the width of the text under the
     * view's paint. The result follows the paint's text size, not the view's laid-out width.
     */
    private float measureTextWidth(TextView tv, CharSequence text) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(w, h);
        return tv.getPaint().measureText(text, 0, text.length());
    }

    /**
     * Only stores the value; bound items reflect it after the list is rebound.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
