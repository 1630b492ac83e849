package cn.calnovo.karaoke.container.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of an EPG vertical-list tab. FragmentCommonEpg gives it its layout manager, size and
 * focus settings, and VerticalListPresenter its items.
 */
public class VerticalRecycleView extends RecyclerView {

    public VerticalRecycleView(Context context) {
        super(context);
    }
}
