package cn.calnovo.karaoke.container.view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between a list's items: horizontalSpace between columns, verticalSpace between rows, none
 * at the outer edges. In a grid each item takes an equal share of its row's gaps, so the columns
 * keep one width; a horizontal list swaps the two.
 */
class SpaceDecoration @JvmOverloads constructor(
    private val horizontalSpace: Int,
    private val verticalSpace: Int = horizontalSpace
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val spanIndex = (view.layoutParams as? GridLayoutManager.LayoutParams)?.spanIndex ?: 0
        val vertical = (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL
        val across = if (vertical) horizontalSpace else verticalSpace
        val along = if (vertical) verticalSpace else horizontalSpace
        // With 3 columns and a 30px gap the columns get 0/20, 10/10 and 20/0.
        val start = spanIndex * across / spanCount
        val end = across - (spanIndex + 1) * across / spanCount
        val before = if (position >= spanCount) along else 0
        if (vertical) outRect.set(start, before, end, 0) else outRect.set(before, start, 0, end)
    }
}

// The lists below all space their items this way, each under the name its screen gave it.
typealias ActorCategoryItemDecoration = SpaceDecoration
typealias ActorListItemDecoration = SpaceDecoration
typealias AppGroupItemDecoration = SpaceDecoration
typealias AtmosphereItemDecoration = SpaceDecoration
typealias FolderListItemDecoration = SpaceDecoration
typealias GoodsHorizontalItemDecoration = SpaceDecoration
typealias MusicCardItemDecoration = SpaceDecoration
typealias MusicCategoryItemDecoration = SpaceDecoration
typealias MusicListItemDecoration = SpaceDecoration
typealias SelfAppItemDecoration = SpaceDecoration
