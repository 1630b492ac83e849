package cn.calnovo.karaoke.container.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of tabs on a RecyclerView. A click on a tab selects it and tells the listener; a focused
 * tab is scrolled into view. setCurrentItem selects from code (-1 selects none) without
 * telling the listener.
 */
public class RecyclerTabLayout extends RecyclerView {

    private Adapter<?> tabAdapter;
    private OnTabItemSelectedListener tabItemSelectedListener;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public void setUpWithAdapter(Adapter<?> adapter) {
        tabAdapter = adapter;
        adapter.itemListener = new ItemListener() {
            @Override
            public void onItemClick(int position) {
                if (position == NO_POSITION) return;
                setCurrentItem(position, true);
                if (tabItemSelectedListener != null) {
                    tabItemSelectedListener.onTabItemSelected(getLayoutManager().findViewByPosition(position), position);
                }
            }

            @Override
            public void onItemFocus(int position) {
                if (position != NO_POSITION) smoothScrollToPosition(position);
            }
        };
        setAdapter(adapter);
    }

    public void setTabItemSelectedListener(OnTabItemSelectedListener tabItemSelectedListener) {
        this.tabItemSelectedListener = tabItemSelectedListener;
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        tabAdapter.selectedPosition = position;
        tabAdapter.notifyDataSetChanged();
        if (position < 0) return;
        if (smoothScroll) smoothScrollToPosition(position);
        else scrollToPosition(position);
    }

    public interface OnTabItemSelectedListener {
        void onTabItemSelected(View view, int position);
    }

    /** What a tab's holder reports to the layout. */
    public interface ItemListener {
        void onItemClick(int position);

        void onItemFocus(int position);
    }

    /** The tabs' adapter: knows the selected tab, and reports clicks and focus to itemListener. */
    public abstract static class Adapter<T extends ViewHolder> extends RecyclerView.Adapter<T> {

        protected ItemListener itemListener;
        private int selectedPosition = -1;

        public int getSelectedPosition() {
            return selectedPosition;
        }
    }
}
