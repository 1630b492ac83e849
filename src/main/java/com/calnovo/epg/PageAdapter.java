/*
 * Adapts a list of PageLayoutController objects to a ViewPager. Each page is a FrameLayout holding
 * a centred spinner. Its controller receives the shared event listener and navigator, its position
 * as load priority, and then the page together with a new BoundaryLessLayout through attach. The
 * controller is stored in the page's tag, so destroyItem can find it again and release it after
 * the page is removed.
 */
package com.calnovo.epg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calnovo.epg.page.PageLayoutController;
import com.calnovo.epg.page.PageNavigator;
import com.calnovo.sdk.ui.R;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

import java.util.List;

/**
 * The pager's pages, one per PageLayoutController: each page is a frame with a loading spinner,
 * into which its controller lays out its cards; a page's position is its load priority. Pages are
 * rebuilt on every notifyDataSetChanged, since the controller list may be replaced wholesale.
 */
public class PageAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The list is kept by reference and getCount reads it live, so callers change it and then call
     * notifyDataSetChanged.
     */
    private final List<PageLayoutController> pages;
    private final PageLayoutController.PageEventListener listener;
    private final PageNavigator navigator;

    public PageAdapter(Context context, List<PageLayoutController> pages, PageLayoutController.PageEventListener listener, PageNavigator navigator) {
        this.context = context;
        this.pages = pages;
        this.listener = listener;
        this.navigator = navigator;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(R.id.progressBar);
        page.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        BoundaryLessLayout layout = new BoundaryLessLayout(context);
        // The layout gets full-size frame params but is not added here; attach receives both the
        // page and the layout.
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The page joins the container before its controller is attached to it.
        container.addView(page);
        PageLayoutController controller = pages.get(position);
        // destroyItem relies on this tag to find the controller it must release.
        page.setTag(controller);
        controller.setEventListener(listener);
        controller.setNavigator(navigator);
        // The position itself is the priority: the first page gets 0 and the third gets 2.
        controller.setLoadPriority(position);
        controller.attach(page, layout);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is removed first, then its controller, taken from the tag set in
        // instantiateItem, is released.
        container.removeView((View) object);
        ((PageLayoutController) ((View) object).getTag()).release();
    }
}
