/*
 * Binds a list of image items into a horizontal RecyclerView. The constructor builds one Glide
 * option set that every bind reuses: placeholder and error image, corners rounded by the style's
 * radius in mm, and full disk caching. onCreateViewHolder sizes the item, image container and
 * label from the style. onBindViewHolder loads each item's picture and name and attaches a click
 * handler that passes the item's index, name, target type and target to the listener given by
 * setOnItemClickListener.
 */
package cn.calnovo.karaoke.container.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.calnovo.karaoke.container.model.net.EpgHorizontalItem;
import cn.calnovo.karaoke.container.musiclist.HorizontalListPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.epg.model.EpgHorizontalImageStyle;
import com.rich.oauth.R;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListAdapter.ItemViewHolder> {

    /**
     * Used for mm-to-pixel conversion, Glide loads and resource lookups; it must be non-null
     * before views are created or bound.
     */
    private Context context;
    //数据集
    private List<EpgHorizontalItem> items;
    private HorizontalListPresenter.OnItemClickListener listener;
    /**
     * Built once so that every bind applies the same corner radius and cache policy.
     */
    private RequestOptions requestOptions;
    /**
     * Must be non-null: the constructor and onCreateViewHolder read the radius, sizes, text size
     * and text color from it.
     */
    private EpgHorizontalImageStyle imageStyle;

    public HorizontalListAdapter(Context context, List<EpgHorizontalItem> items, EpgHorizontalImageStyle imageStyle) {
        this.context = context;
        this.items = items;
        this.imageStyle = imageStyle;
        requestOptions = new RequestOptions().placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).transform(new RoundedCorners(AutoSizeUtils.mm2px(context, imageStyle.getImageRadius())))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    //设置数据
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A null or empty list binds nothing; getItemCount reports zero items in that case.
        if (items != null && !items.isEmpty()) {
            // The modulo maps any position into the list, e.g. position 7 with 5 items binds item
            // 2; while the count equals the size, index equals position.
            final int index = position % items.size();
            final EpgHorizontalItem item = items.get(index);
            String itemPic = item.getItemPic();
            ImageView image = holder.image;
            // With no picture URL, the placeholder drawable itself is loaded so the same
            // rounded-corner transform still applies.
            if (!TextUtils.isEmpty(itemPic)) {
                Glide.with(context)
                        .load(itemPic)
                        .placeholder(R.drawable.placeholder)
                        .apply(requestOptions)
                        .into(image);
            } else {
                Glide.with(context).load(Integer.valueOf(R.drawable.placeholder)).apply(requestOptions).into(image);
            }
            TextView label = holder.label;
            String itemName = item.getItemName();
            if (!TextUtils.isEmpty(itemName)) {
                label.setVisibility(View.VISIBLE);
                label.setText(itemName);
            } else {
                label.setVisibility(View.GONE);
            }

            // Each bind replaces the click handler left by the previous item on a recycled holder.
            // The listener field is read at click time, so a listener set after binding still
            // takes effect.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(index, item.getItemName(), item.getTargetType(), item.getItemTarget());
                    }
                }
            });

        }

    }

    //创建ViewHolder
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.item_horizontal_image, parent, false);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // 适配item的宽度
        layoutParams.width = AutoSizeUtils.mm2px(context, imageStyle.getItemWidth());
        root.setLayoutParams(layoutParams);
        View imageContainer = root.findViewById(R.id.image_container);
        // Only the image container's height is set here; its width comes from the layout file.
        imageContainer.getLayoutParams().height = AutoSizeUtils.mm2px(context, imageStyle.getItemHeight());

        View background = root.findViewById(R.id.image_background);
        Resources resources = context.getResources();
        // 所有叠层样式目前使用同一背景
        imageStyle.getStackingStyle();
        background.setBackground(resources.getDrawable(R.drawable.bg_horizontal_item));

        TextView label = root.findViewById(R.id.text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(context, imageStyle.getTextSize()));
        // Color.parseColor throws IllegalArgumentException for a text color it cannot parse, and
        // view creation fails with it.
        label.setTextColor(Color.parseColor(imageStyle.getTextColor()));
        return new ItemViewHolder(root);
    }

    //定义holder类
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;

        ItemViewHolder(View itemView) {
            super(itemView);
            // Uses the same text view id that onCreateViewHolder sized and colored, so binding
            // reuses the styled label.
            image = itemView.findViewById(R.id.image);
            label = itemView.findViewById(R.id.text);
        }
    }

    //绑定item点击事件
    public void setOnItemClickListener(HorizontalListPresenter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, which keeps onBindViewHolder from being called on it.
        return items != null ? items.size() : 0;
    }
}
