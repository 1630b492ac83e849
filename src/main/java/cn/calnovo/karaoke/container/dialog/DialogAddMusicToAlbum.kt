/*
 * Shows a two-column grid of albums for adding music, with a fixed "star" entry at the top, and
 * reports what the user picks through mOnClickListener along with mExtra. createView inflates the
 * layout and builds the list. The star entry is shared with a background favorites request, which
 * fills in its media count and refreshes that row. Taps on entries already marked added, or
 * repeated quickly, are ignored.
 */
package cn.calnovo.karaoke.container.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterMusicAlbum
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.databinding.PopMusicAlbumBinding
import cn.calnovo.karaoke.container.model.bean.AlbumEntity
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.util.UserInfoUtil
import com.calnovo.ui.dialog.DialogHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DialogAddMusicToAlbum<T>(
        context: Context,
        private var mAlbumList: List<AlbumEntity>?,
        val mExtra: T?,
        private val mAdded:Boolean,
        val mOnClickListener: (Int, AlbumEntity?, T?) -> Unit) : DialogHolder<String>() {
    private lateinit var mViewBinding: PopMusicAlbumBinding
    private lateinit var mContext: Context
    private lateinit var mAdapter: AdapterMusicAlbum
    private var mLastClickTime = 0L
    private val mItems = ArrayList<AlbumEntity>()
    /**
     * Built on first use from the constructor context. Both initView and the network callback
     * mutate this one instance.
     */
    private val mStarAlbumItem by lazy {
        AlbumEntity(name = context.getString(R.string.find_star_item), coverImg = R.drawable.ico_add_album.toString())
    }
    private val mDisposables = CompositeDisposable()

    private fun getStarAlbumItem(): AlbumEntity {
        return mStarAlbumItem
    }

    private var mState = 1
    @SuppressLint("CheckResult")
    private fun initView(context: Context) {
        mViewBinding.titleText.text = context.getString(R.string.album_list)
        mViewBinding.coverImage.setImageResource(R.drawable.card_album)

        // With mAdded, the star entry gets added = 1, so the item click listener below never fires
        // for it.
        getStarAlbumItem().coverImg = if(mAdded) R.drawable.ico_added_album.toString() else R.drawable.ico_add_album.toString()
        getStarAlbumItem().added = if (mAdded) 1 else 0

        mViewBinding.listView.layoutManager = GridLayoutManager(context, 2)
        // Only a non-empty list shows the overlay and appends albums. A null or empty list leaves
        // just the star entry.
        mAlbumList?.let {
            if(it.isNotEmpty()){
                mViewBinding.overlayView?.visibility = View.VISIBLE
                mItems.addAll(mAlbumList!!)
            }
        }

        // The star entry is inserted at index 0, so album i of mAlbumList sits at grid position i
        // + 1.
        mItems.add(0, getStarAlbumItem())
        mAdapter = AdapterMusicAlbum(context, mItems)
        mViewBinding.listView.adapter = mAdapter
        mAdapter.setOnItemClickListener { itemView, holderPosition, position ->
            val item = mItems[position]
            // isFastClick is evaluated only for entries not marked added, so taps on added entries
            // do not move the debounce timestamp.
            if (item.added != 1 && !isFastClick()) {
                dialog.dismiss()
                // Passes position + 1, so the star entry reports 1 and the first album reports 2.
                // Code 0 is used only by leftLayout, which passes a null album.
                mOnClickListener.invoke(position + 1,item,mExtra)
            }
        }

        mViewBinding.leftLayout.setOnClickListener {
            dialog.dismiss()
            mOnClickListener.invoke(0,null,mExtra)
        }

        // Only totalCount of the response is used, as the star entry's mediaNum. Errors just reach
        // FinishingObserver and leave the count unchanged.
        mDisposables.add(ApiService.getInstance2()
            .getFavoriteMusicList(UserInfoUtil.getInstanceLazy().user?.uuid, 1, 1)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : FinishingObserver<BeanMusicList?>() {
                override fun onNext(result: BeanMusicList?) {
                    super.onNext(result)
                    result?.let {
                        getStarAlbumItem().mediaNum = it.totalCount
                        // Row 0 is redrawn only while the dialog is still showing.
                        if (dialog.isShowing()) {
                            mAdapter.notifyItemChanged(0)
                        }
                    }

                }

                override fun onError(t: Throwable) {
                    super.onError(t)

                }

            }))
    }

    override fun createView(context: Context, parent: ViewGroup): View {
        mViewBinding = PopMusicAlbumBinding.inflate(LayoutInflater.from(context), parent, false)
        // initView runs before mContext is assigned, so it must use its context parameter.
        initView(context)
        mContext = context
        return mViewBinding.root

    }

    override fun setup() {
        // clear disposes any subscriptions added so far, and the composite can still accept new
        // ones.
        mDisposables.clear()
    }


    /**
     * The timestamp updates on every call, even a fast one. For example, taps at 1000, 1300 and
     * 1650 ms are judged fast at 300 and 350 ms.
     */
    fun isFastClick(): Boolean {
        val curClickTime = System.currentTimeMillis()
        val isFast = (curClickTime - mLastClickTime) < 400
        mLastClickTime = curClickTime
        return isFast
    }


    /**
     * Returning false leaves every key event unconsumed.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

}
