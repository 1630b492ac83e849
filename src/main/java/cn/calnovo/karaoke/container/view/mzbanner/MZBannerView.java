/*
 * Wraps one ViewPager that fills the frame and gives it a new adapter on each setPages call. The
 * adapter reads its page count and items from the datas field, so getDatas returns the same list
 * the pager shows. For each page it asks the creator for a new holder, lets the holder build the
 * view, binds the item at that position and adds the view to the pager. Page-change listeners are
 * passed straight to the inner pager.
 */
package cn.calnovo.karaoke.container.view.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of banners: one page per item, each made and filled by a holder from the creator.
 */
public class MZBannerView extends FrameLayout {

    private final ViewPager viewPager;
    private List<?> datas = new ArrayList<>();

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public List<?> getDatas() {
        return datas;
    }

    public void setPages(List<?> datas, final BannerHolderCreator creator) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.datas = datas == null ? new ArrayList<>() : datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MZBannerView.this.datas.size();
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The creator is called for each page the pager instantiates, so holders are never
                // shared between pages. The unchecked cast means an item whose type the holder
                // does not accept fails only inside bindData.
                BannerHolder<Object> holder = (BannerHolder<Object>) creator.createViewHolder();
                View page = holder.createView(container.getContext());
                // The view is bound before it is added to the container, so it is already filled
                // when it first lays out.
                holder.bindData(container.getContext(), position, MZBannerView.this.datas.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The page view itself is the key object returned by instantiateItem, so it can be
                // removed directly.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Matching by identity works because instantiateItem returns the page view as its
                // key.
                return view == object;
            }
        });
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public interface BannerHolderCreator {
        BannerHolder<?> createViewHolder();
    }
}
