/*
 * Shows a goods detail screen: it reads ns, type, goodsId and title from the arguments, fetches
 * the details through ApiService, and fills both the adapter's lists and the header views,
 * including a QR code bitmap. A child FragmentGoodsPlayer is added into frame_layout, and this
 * fragment chooses whether frameLayout (the player) or constraintLayout is drawn on top by calling
 * bringToFront. It makes that choice on scroll events, on item selection and on pause clicks. The
 * selected index lives in the adapter, and playback state is read back from goodsPlayer. initView
 * must run before any of these callbacks, because adapter and goodsPlayer are lateinit.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterGoodsDetails
import cn.calnovo.karaoke.container.api.ApiService
import cn.calnovo.karaoke.container.api.callback.ErrorCallback
import cn.calnovo.karaoke.container.databinding.FragmentGoodsDetailsBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.net.BeanGoodsDetails
import cn.calnovo.karaoke.container.util.QRUtils
import cn.calnovo.karaoke.container.view.progress.ProgressView
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.zhouyou.http.cache.model.CacheResult
import com.zhouyou.http.exception.ApiException
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 商品详情
 */
class FragmentGoodsDetails : FragmentBase<FragmentGoodsDetailsBinding>(),
    AdapterGoodsDetails.HorizontalItemClickListener, AdapterGoodsDetails.HeaderPauseClickListener {
    /**
     * ns, type and goodsId come from the MESSAGE_NS, MESSAGE_TYPE and MESSAGE_ID arguments,
     * default to empty when absent, and are passed as is to getGoodsDetails.
     */
    private var ns = ""
    private var type = ""
    private var goodsId = ""
    /**
     * Created in initView with empty lists; touching it before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: AdapterGoodsDetails
    private lateinit var goodsPlayer: FragmentGoodsPlayer
    private var title: String = ""
    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentGoodsDetailsBinding =
        FragmentGoodsDetailsBinding.inflate(inflater, container, false)

    override fun getProgressView(): ProgressView = binding.progressView

    override fun initView() {
        //获取数据，view初始化
        arguments?.let { it ->
            ns = it.getString("MESSAGE_NS", "").toString()
            type = it.getString("MESSAGE_TYPE", "").toString()
            goodsId = it.getString("MESSAGE_ID", "").toString()
            title = arguments?.getString("TITLE", "").toString()
        }
        // Both lists start empty and are filled in onSuccess; this fragment serves as both the
        // item-click and the pause-click listener.
        adapter = AdapterGoodsDetails(
            hostActivity, ArrayList(),
            ArrayList(), this, this
        )
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(hostActivity)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = this@FragmentGoodsDetails.adapter
        }
        binding.titleWithNum.tvTitle.text = title
        // Assigning replaces every paint flag with the strike-through flag alone, so the original
        // price is drawn struck out.
        binding.textView5.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//中划线横线
        addGoodsPlayer()
        setupScrollListener()
    }

    private fun addGoodsPlayer() {
        goodsPlayer= FragmentGoodsPlayer()
        // The commit is asynchronous, so goodsPlayer's views exist only once the transaction runs;
        // it also goes through when state has already been saved.
        childFragmentManager.beginTransaction().add(R.id.frame_layout, goodsPlayer)
            .commitAllowingStateLoss()
    }

    private fun setupScrollListener() {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Either 0 or 2; set in onScrolled and used as the snap target when scrolling stops.
            private var scrollTarget = 0
            // Records the direction of the last non-zero dy; false until the first downward
            // scroll.
            private var scrolledDown = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPos =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // Snaps while item 0 is still partly visible: a short drag down (dy > 0) sets
                    // scrollTarget to 2, so on idle the list glides to position 2; a drag up sets
                    // it to 0 and the list returns to the top.
                    if (firstVisibleItemPos == 0) {
                        recyclerView.smoothScrollToPosition(scrollTarget)
                    }
                    // After an upward or no scroll, the player is raised again if the selected
                    // item is a video the player has started, prepared or partly played.
                    if (!scrolledDown) {
                        // The return leaves onScrollStateChanged when no media items have loaded
                        // yet.
                        val list = adapter.getHorizontalData().ifEmpty {
                            return
                        }
                        val item = list[adapter.getSelectedIndex()]
                        if (item.type == 1 && item.video.isNotEmpty()) {
                            // getCurrentPosition() > 0 also covers a paused video that is neither
                            // playing nor preparing.
                            if (goodsPlayer.isPlaying() || goodsPlayer.isPrepared() ||
                                        goodsPlayer.getCurrentPosition() > 0
                            ) {
                                binding.frameLayout.bringToFront()
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {//向下滑动
                    scrolledDown = true
                    if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                        // Scrolling down while item 0 is visible puts constraintLayout above the
                        // player frame.
                        binding.constraintLayout.bringToFront()
                        scrollTarget = 2
                    }
                } else if (dy < 0) {//向上滑动
                    scrolledDown = false
                    if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                        scrollTarget = 0
                    }
                }
            }
        })
    }

    override fun setHostNavBarVisible(visible: Boolean) {
        // Ignores visible and always hides the host control bar.
        hostActivity?.setControlBarVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //隐藏的时候播放器不释放，显示的时候恢复播放器
        if (hidden) {
            hidePlayback()
        }else{
            resumePlayback()
        }
    }

    private fun pausePlayback() {
        goodsPlayer.pausePlayer()
    }
    private fun startPlayback() {
        goodsPlayer.startPlayer()
    }

    /**
     * Goes through goodsPlayer.stopPlayer, which calls show() on the media view.
     */
    private fun resumePlayback(){
        goodsPlayer.stopPlayer()
    }
    private fun hidePlayback(){
        goodsPlayer.hidePlayer()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        loadGoodsDetails()
    }

    private fun loadGoodsDetails() {
        // Adding the request to disposables lets the base fragment dispose it; onStart shows the
        // progress view, and onCompleted or onError hides it.
        disposables?.add(ApiService.getInstance2().getGoodsDetails(ns, type, goodsId, object :
            ErrorCallback<CacheResult<BeanGoodsDetails>>() {
            override fun onSuccess(t: CacheResult<BeanGoodsDetails>?) {
                // A null result or null data reaches both adapter setters and showGoodsDetails as
                // null.
                adapter.setHorizontalData(t?.data?.imgs)
                adapter.setVerticalData(t?.data?.detail)
                showGoodsDetails(t?.data)
            }

            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onCompleted() {
                super.onCompleted()
                hideProgress()
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                hideProgress()
            }
        }))
    }

    /**
     * A null bean leaves every header view unchanged.
     */
    private fun showGoodsDetails(beanGoodsDetails: BeanGoodsDetails?) {
        beanGoodsDetails?.let {
            binding.textView4.text = it.name
            binding.textView3.text = it.subtitle
            binding.textView2.text = it.price
            binding.textView5.text = it.originalPrice
            binding.textView7.setText(R.string.text_in_stock)
            binding.textView6.setText(R.string.text_qrcode_tips)
            Glide.with(this).load(it.background).into(binding.imageView1)
            // API 24 and up take the explicit legacy mode flag; older releases use the
            // one-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.textView1.text = Html.fromHtml(it.description, Html.FROM_HTML_MODE_LEGACY)
            } else {
                binding.textView1.text = Html.fromHtml(it.description)
            }

            //二维码图片尺寸280mm
            if (!TextUtils.isEmpty(it.qrcode)) {
                // Converts 280 mm to pixels and uses that value for both width and height, giving
                // a square bitmap; an empty qrcode leaves imageView2 untouched.
                val width = AutoSizeUtils.mm2px(context, 280f)
                val bitmap = QRUtils.instance.encodeBitmap(it.qrcode, BarcodeFormat.QR_CODE, null, width, width,null)
                Glide.with(this).load(bitmap).into(binding.imageView2)
            }
        }
    }


    /**
     * position must index the horizontal list. For a type-1 item, the first tap only selects it
     * and hides the player, and a second tap on the same item pauses, resumes or loads the video.
     * Type 2 always hides the player. Any other type only changes the selection.
     */
    override fun onItemSelected(position: Int) {
        val horizontalData = adapter.getHorizontalData()[position]
        // Read before setSelectedIndex changes it, so it reflects the selection as it was before
        // this tap.
        val isSameItem = adapter.getSelectedIndex() == position
        if (adapter.getSelectedIndex() != position) {
            adapter.setSelectedIndex(position)
            adapter.notifyItemChanged(0)
        }
        when (horizontalData.type) {
            1 -> {

                if (isSameItem) {
                    binding.frameLayout.bringToFront()
                    if (goodsPlayer.isPlaying()) {
                        pausePlayback()
                    } else if (goodsPlayer.getMediaPlayer() != null && !goodsPlayer.isCompleted()) {
                        startPlayback()
                    } else {
                        playGoods(horizontalData)
                    }
                } else {
                    hidePlayback()//隐藏播放器
                    binding.constraintLayout.bringToFront()
                }
            }
            2 -> {
                hidePlayback()//隐藏播放器
                binding.constraintLayout.bringToFront()
            }
        }
    }

    /**
     * Loads the selected item only when there is no media player yet or the last video has
     * finished; otherwise the click does nothing here.
     */
    override fun onPauseClick() {
        val horizontalData = adapter.getHorizontalData()[adapter.getSelectedIndex()]
        if (goodsPlayer.getMediaPlayer() == null || goodsPlayer.isCompleted()) {
            binding.frameLayout.bringToFront()
            playGoods(horizontalData)
        }
    }

    private fun playGoods(horizontalData: BeanGoodsDetails.GoodsHorizontalItem) {
        goodsPlayer.loadVideo(horizontalData)
    }

}
