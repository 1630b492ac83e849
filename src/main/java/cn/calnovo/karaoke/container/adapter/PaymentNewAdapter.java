/*
 * Binds payment product entries through SuperAdapter without any width or selection handling.
 * onBind shows a manual-add entry as only a charge-card label and its icon. For a regular product
 * it shows the formatted price, a struck-through label price when that price is positive, the
 * name, the remark, and the activity and discount icon texts when they are non-empty.
 * buildPriceText enlarges a trailing 元 in the price.
 */
package cn.calnovo.karaoke.container.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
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

public class PaymentNewAdapter extends SuperAdapter<PaymentBean.ProductsBean> {
    private Fragment fragment;
    private final RequestOptions cornerOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(5, 0));

    /**
     * Only this constructor sets fragment; onBind reads strings through the adapter context.
     */
    public PaymentNewAdapter(Fragment fragment, List<PaymentBean.ProductsBean> items, int layoutResId) {
        this(fragment.getContext(), items, layoutResId);
        this.fragment = fragment;
    }

    public PaymentNewAdapter(Context context, List<PaymentBean.ProductsBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, PaymentBean.ProductsBean bean) {
        TextView priceView = viewHolder.getView(R.id.payment_price);
        TextView listPriceView = viewHolder.getView(R.id.payment_list_price);
        TextView nameView = viewHolder.getView(R.id.payment_name);
        TextView remarkView = viewHolder.getView(R.id.payment_remark);
        ImageView manualView = viewHolder.getView(R.id.payment_manual);
        TextView giftTextView = viewHolder.getView(R.id.payment_gift);
        TextView saleIconTv = viewHolder.getView(R.id.payment_sale_icon);

        // Reapplied on every bind because paint flags stay on a recycled view; setFlags replaces
        // all earlier flags.
        listPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线 设置

        if (bean.getManualAdd()) {
            priceView.setText(getContext().getString(R.string.paylist_chargecard));
            manualView.setVisibility(View.VISIBLE);
            listPriceView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            remarkView.setVisibility(View.GONE);
            // Both icon texts are hidden for manual-add entries, whatever values the bean holds.
            saleIconTv.setVisibility(View.GONE);
            giftTextView.setVisibility(View.GONE);
        } else {
            manualView.setVisibility(View.GONE);
            listPriceView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            remarkView.setVisibility(View.VISIBLE);
            // Each icon text is shown only when non-empty. Its visibility is set on every bind, so
            // a recycled view does not keep the previous item's state.
            if(TextUtils.isEmpty(bean.getActivityIconText())){
                saleIconTv.setVisibility(View.GONE);
            }else {
                saleIconTv.setVisibility(View.VISIBLE);
                saleIconTv.setText(bean.getActivityIconText());
            }
            if(TextUtils.isEmpty(bean.getDiscountIconText())){
                giftTextView.setVisibility(View.GONE);
            }else{
                giftTextView.setVisibility(View.VISIBLE);
                giftTextView.setText(bean.getDiscountIconText());
            }

            // The price is formatted with unit_money and then styled by buildPriceText.
            String priceStr = String.format(getContext().getString(R.string.unit_money), String.valueOf(bean.getPrice()));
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

            // Overrides the VISIBLE set above when the remark is empty.
            if (StringUtil.isEmpty(bean.getRemark())) {
                remarkView.setVisibility(View.GONE);
            } else {
                remarkView.setText(bean.getRemark());
                remarkView.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Only the final character is enlarged, and only when the string contains 元. Its size is mm2px
     * of 36, or 18 px without a context; a leading ¥ is left at normal size.
     */
    private SpannableStringBuilder buildPriceText(String priceStr) {
        SpannableStringBuilder priceSSB = new SpannableStringBuilder(priceStr);
        int textSize = 18;
        if (getContext() != null) {
            textSize = AutoSizeUtils.mm2px(getContext(), 36);
        }
        if (priceStr.contains("元")) {
            priceSSB.setSpan(new AbsoluteSizeSpan(textSize, false), priceSSB.length() - 1, priceSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceSSB;
    }
}
