/*
 * Prebuilt views are handed out by position. instantiateItem adds a view to the container and uses
 * the view itself as the page key, which isViewFromObject compares by identity, and destroyItem
 * removes it again. The count follows pages, but titles are read from tabs at the same index, so
 * tabs needs at least as many entries.
 */
package com.calnovo.epg.view.bannerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calnovo.epg.model.EpgNameGroup;

import java.util.List;

/**
 * The pages under a tabs card: one given view per tab, titled by the tab's name.
 */
public class SectionPagerAdapter extends PagerAdapter {
    private final List<EpgNameGroup> tabs;
    private final List<View> pages;

    public SectionPagerAdapter(List<EpgNameGroup> tabs, List<View> pages) {
        this.tabs = tabs;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view instance is added again each time its page is recreated.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }
}
