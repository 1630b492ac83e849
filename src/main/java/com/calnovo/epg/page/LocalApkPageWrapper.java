/*
 * Generated cards are placed into the page before the base controller attaches it, so the base
 * attach lays out the device's apps as if they were ordinary items. Later, bindItemImage looks at
 * each item's child data: a ResolveInfo gets an icon and label built from the package manager, and
 * any other item falls back to the base image binding.
 */
package com.calnovo.epg.page;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovo.epg.model.EpgPage;
import com.calnovo.epg.view.EpgItemView;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The "localApk" page: when the page brings no items, it shows the device's launchable apps (this
 * one aside) in a grid, one card each with the app's icon and name. A card's child item is of type
 * EPG_TARGET_TYPE_LOCAL_APP and holds the app's ResolveInfo, which a click opens.
 */
public class LocalApkPageWrapper extends PageLayoutController {
    /**
     * Cards per row. The first and last column also set the left and right edge flags.
     */
    private static final int COLUMNS = 6;
    /**
     * Side length of each square card in layout units. The icon view takes half of it on each
     * side.
     */
    private static final int SIZE = 240;
    /**
     * Margin before the first card and spacing between cards, the same on both axes.
     */
    private static final int GAP = 40;

    public LocalApkPageWrapper(EpgPage page) {
        super(page);
    }

    @Override
    public void attach(ViewGroup parent, BoundaryLessLayout layout) {
        // Only an absent or empty item list is replaced, so items the page already brings are
        // kept.
        if (page.getItems() == null || page.getItems().isEmpty()) {
            page.setItems(localAppItems(layout.getContext()));
        }
        // Runs after the items are set, so the base attach sees the generated cards.
        super.attach(parent, layout);
    }

    private static List<EpgPage.ItemsBean> localAppItems(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<EpgPage.ItemsBean> items = new ArrayList<>();
        for (ResolveInfo app : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            // Skips this app's own launcher entries.
            if (context.getPackageName().equals(app.activityInfo.packageName)) continue;
            // The index counts only kept apps, so a skipped entry leaves no hole in the grid.
            int index = items.size();
            EpgPage.ItemsBean.LayoutBean layout = new EpgPage.ItemsBean.LayoutBean();
            // Index 7 falls in column 7 % 6 = 1 and row 7 / 6 = 1, so x = 40 + 1 * 280 = 320 and y
            // = 320.
            layout.setX(GAP + index % COLUMNS * (SIZE + GAP));
            layout.setY(GAP + index / COLUMNS * (SIZE + GAP));
            layout.setW(SIZE);
            layout.setH(SIZE);
            EpgPage.ItemsBean.ChildItemBean child = new EpgPage.ItemsBean.ChildItemBean();
            child.setChildType("EPG_TARGET_TYPE_LOCAL_APP");
            child.dataObject = app;
            EpgPage.ItemsBean item = new EpgPage.ItemsBean();
            item.setLayout(layout);
            item.setChildItem(child);
            item.setFocusable(1);
            // Only the first card takes the default focus.
            item.setDefaultFocusable(index == 0);
            item.setLeft(index % COLUMNS == 0);
            // Right is set only at index % 6 == 5, so the last card of a row shorter than six is
            // not marked.
            item.setRight(index % COLUMNS == COLUMNS - 1);
            items.add(item);
        }
        return items;
    }

    @Override
    protected View bindItemImage(EpgItemView itemView, String imageUrl, String recentUrl, String focusUrl, EpgPage.ItemsBean itemsBean, boolean child) {
        // A missing child item counts as no app and takes the base binding.
        Object app = itemsBean.getChildItem() == null ? null : itemsBean.getChildItem().dataObject;
        if (!(app instanceof ResolveInfo)) {
            return super.bindItemImage(itemView, imageUrl, recentUrl, focusUrl, itemsBean, child);
        }
        Context context = itemView.getContext();
        PackageManager pm = context.getPackageManager();
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(((ResolveInfo) app).loadIcon(pm));
        itemView.addView(icon, new FrameLayout.LayoutParams(SIZE / 2, SIZE / 2, Gravity.CENTER));
        TextView label = new TextView(context);
        label.setText(((ResolveInfo) app).loadLabel(pm));
        label.setSingleLine();
        itemView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The centred icon is returned as the item's image view, and the label sits beside it at
        // the bottom.
        return icon;
    }
}
