package cn.calnovo.karaoke.container.view.mzbanner;

import android.content.Context;
import android.view.View;

/**
 * Makes one MZBannerView page and shows an item on it.
 */
public interface BannerHolder<T> {

    View createView(Context context);

    void bindData(Context context, int position, T data);
}
