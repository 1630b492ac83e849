package com.calnovo.epg.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.calnovo.epg.view.banner.indicator.DotIndicator;

/**
 * A banner over ViewPager2: the side pages peek in by the page margin, pages are spaced apart, and
 * with auto-play the banner turns every turning time, from the last page back to the first. A dot
 * indicator follows the current page.
 */
public class LoopBannerView extends FrameLayout {
    private final ViewPager2 pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlay;
    private long turningTime = 2500;
    private int space;
    private DotIndicator indicator;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount());
            }
            handler.postDelayed(this, turningTime);
        }
    };

    public LoopBannerView(Context context) {
        super(context);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.setSelected(position);
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
        if (indicator != null) indicator.setCount(adapter.getItemCount());
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAutoTurningTime(long turningTime) {
        this.turningTime = turningTime;
    }

    /** Adds the indicator at the banner's bottom unless the caller has placed it already. */
    public void setIndicator(DotIndicator indicator, boolean attached) {
        this.indicator = indicator;
        if (!attached) addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        if (pager.getAdapter() != null) indicator.setCount(pager.getAdapter().getItemCount());
    }

    /** Neighbouring pages show pageMargin pixels at each side, pages stand space pixels apart. */
    public void setPageMargin(int pageMargin, int space) {
        this.space = space;
        View list = pager.getChildAt(0);
        list.setPadding(pageMargin, 0, pageMargin, 0);
        ((RecyclerView) list).setClipToPadding(false);
    }

    public void setPageTransformer(ViewPager2.PageTransformer transformer) {
        CompositePageTransformer composite = new CompositePageTransformer();
        composite.addTransformer(new MarginPageTransformer(space));
        composite.addTransformer(transformer);
        pager.setPageTransformer(composite);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) handler.postDelayed(turn, turningTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
