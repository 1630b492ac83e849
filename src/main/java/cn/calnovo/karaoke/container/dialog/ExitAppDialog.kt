/*
 * Shows a full-screen exit dialog whose content comes from the boot config's exit-recommendation
 * entry, which selects one of three layouts by its type: a bottom cancel button, a button that
 * opens the first recommended item, or a horizontal grid of recommended items. Views are bound in
 * onCreateView, and initDialog applies the chosen layout to them. onStart records the open time
 * and reports a page-open event. Every close path except the exit button reports a page-close
 * event with the elapsed milliseconds. Opening an item parses its target JSON by target type and
 * hands it to TargetAction with the activity given through setBaseActivity.
 */
package cn.calnovo.karaoke.container.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.adapter.ExitAppAdapter
import cn.calnovo.karaoke.container.epg.TargetAction
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.net.BeanBootConfig
import cn.calnovo.karaoke.container.toast.ToastUtil
import cn.calnovo.karaoke.container.track.TrackerUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.BootConfigUtil
import cn.calnovo.karaoke.container.view.list.CubeFocusGridView
import cn.calnovo.track.TrackType

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.calnovo.epg.model.target.TargetAdOpen
import com.calnovo.epg.model.target.TargetApkGroup
import com.calnovo.epg.model.target.TargetGoodsOpen
import com.calnovo.epg.model.target.TargetPageOpen
import com.calnovo.epg.model.target.TargetUrlOpen
import com.calnovo.epg.model.target.TargetWebOpen
import com.calnovo.sdk.util.StringUtil
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.calnovo.ui.dialog.config.DialogConfig

import com.pelmezo.android.stb.util.log.Logger

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Registers itself as the grid's click, focus and selection listener in applyGridLayout, so these
 * callbacks only fire in the grid layout.
 */
class ExitAppDialog : BaseDialogFragment(), AdapterView.OnItemClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * Stays null until the first trackPageOpen, which fills it with the fixed code; later starts
     * reuse the same object.
     */
    private var trackParams: JSONObject? = null
    private lateinit var exitBtn: Button
    private lateinit var btnLl: LinearLayout
    private lateinit var detailCancelBtn: Button

    private lateinit var scrollView: HorizontalScrollView
    private lateinit var gridView: CubeFocusGridView

    private lateinit var bgIv: ImageView

    private lateinit var exitRecommend:BeanBootConfig.ExitRecommend

    private lateinit var mAdapter: ExitAppAdapter
    private lateinit var baseActivity: ActivityBase<*>

    /**
     * Set on each onStart, so a dialog that is stopped and started again reports the duration from
     * the most recent start.
     */
    private var startTime: Long = 0

    private fun onExitClicked(view: View) {
        // Dismiss failures are swallowed so that exitApp still runs.
        try {
            this.dismissAllowingStateLoss()
        } catch (ignored: Exception) {}

        AppUtil.instance.exitApp(context)
    }

    private fun trackPageOpen() {
        startTime = System.currentTimeMillis()

        if (trackParams == null) {
            val jsonObject = JSONObject()
            jsonObject["code"] = "0054"
            trackParams = jsonObject
        }

        TrackerUtil.instance.setChannel(trackParams?.toJSONString())
        TrackerUtil.instance.reportHeartbeat(TrackType.page_open1, "0054")
    }

    private fun applyBottomCancelLayout() {
        // The cast requires the button row's parent in dialog_exit_app to be a RelativeLayout; the
        // 100 mm bottom margin is converted to pixels for the current screen.
        val layoutParams = btnLl.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.bottomMargin= AutoSizeUtils.mm2px(dialog?.context, 100f)
        btnLl.layoutParams = layoutParams

        detailCancelBtn.text = getString(R.string.emptyLable)
        detailCancelBtn.setOnClickListener { view ->
            onDetailCancelClicked(view)
        }
    }

    private fun onDetailCancelClicked(view: View){
        // Duration is the now-minus-start difference as a string, e.g. opened at 10000 ms and
        // cancelled at 13500 ms sends "3500".
        TrackerUtil.instance.reportHeartbeat(TrackType.page_close, "0054", (System.currentTimeMillis() - startTime).toString())
        dismissAllowingStateLoss()
    }

    /**
     * Same bottom placement as type 1, but the button label and action change to opening a
     * recommendation.
     */
    private fun applyRecommendLayout() {
        detailCancelBtn.text = getString(R.string.text_exit_recommend)

        val layoutParams = btnLl.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.bottomMargin= AutoSizeUtils.mm2px(dialog?.context, 100f)
        btnLl.layoutParams = layoutParams
        detailCancelBtn.setOnClickListener { view ->
            onRecommendClicked(view)
        }
    }

    private fun onRecommendClicked(view: View){
        // Dismisses first, then opens only the first item; a null or empty list just closes the
        // dialog, and no page-close event is sent on this path.
        dismissAllowingStateLoss()
        exitRecommend.data?.let {
            if(it.isNotEmpty()){
                openExitItem(exitRecommend.data!![0])
            }
        }
    }


    private fun applyGridLayout() {
        detailCancelBtn.text = getString(R.string.emptyLable)
        detailCancelBtn.setOnClickListener { view ->
            onGridCancelClicked(view)
        }

        // With no items the grid is not built and the button row falls back to the type 1 bottom
        // placement, while the scroll view keeps its layout visibility.
        if (exitRecommend.data == null || exitRecommend.data?.isEmpty() == true) {
            val layoutParams = btnLl.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin= AutoSizeUtils.mm2px(dialog?.context, 100f)
            btnLl.layoutParams = layoutParams
        } else {
            scrollView.visibility = View.VISIBLE

            // 动态 计算gridview的宽度
            mAdapter = ExitAppAdapter(this, exitRecommend.data!!, R.layout.item_exit_app_recommend_layout)
            // Item width and height come from the config in mm and are converted to pixels before
            // the adapter sizes its images.
            mAdapter.setImageSize(AutoSizeUtils.mm2px(context, exitRecommend.itemWidth.toFloat()),AutoSizeUtils.mm2px(context, exitRecommend.itemHeight.toFloat()))
            gridView.adapter = mAdapter
            // One column per item keeps all items in a single row that the HorizontalScrollView
            // scrolls.
            gridView.numColumns = mAdapter.count

            val layoutParams: ViewGroup.LayoutParams =  gridView.layoutParams
            // Width in mm is the item widths plus 120 plus 30 per gap, e.g. 3 items of 200 give
            // 600 + 120 + 60 = 780 mm before conversion.
            layoutParams.width = AutoSizeUtils.mm2px(dialog?.context, (mAdapter.count * exitRecommend.itemWidth + 120) + (mAdapter.count - 1) * 30f)
            gridView.layoutParams = layoutParams

            // Focusing the grid puts remote-control navigation on the items rather than the
            // buttons.
            gridView.requestFocus()
            gridView.onItemClickListener = this
            gridView.onFocusChangeListener = this
            gridView.onItemSelectedListener = this
        }
    }

    private fun onGridCancelClicked(view: View){
        TrackerUtil.instance.reportHeartbeat(TrackType.page_close, "0054", (System.currentTimeMillis() - startTime).toString())
        dismissAllowingStateLoss()
    }

    /**
     * Returns silently for a null item, a null target or an empty type; parse errors, a null
     * TargetAction.instance, and an unset baseActivity all throw inside the try and are only
     * logged.
     */
    private fun openExitItem(item:BeanBootConfig.ExitRecommendItem?){
        if(null==item) return
        val target=item.target
        val title = item.name
        if (null==target ||  StringUtil.isEmpty(target.targetType)) return

        try {
            when(target.getTargetType()){
                "urlOpen" -> {
                    val urlOpen = JSON.parseObject(target.targetData, TargetUrlOpen::class.java)
                    val instance = TargetAction.instance
                    instance!!.openUrlActivity(baseActivity, urlOpen, title)
                }
                "webOpen" -> {
                    val webOpen = JSON.parseObject(target.targetData, TargetWebOpen::class.java)
                    val webInstance = TargetAction.instance
                    webInstance!!.openWebActivity(baseActivity, webOpen, title)
                }
                "goodsOpen" -> {
                    val target = JSON.parseObject(target.targetData, TargetGoodsOpen::class.java)
                    val targetInstance = TargetAction.instance
                    targetInstance!!.openGoodsDetail(baseActivity, target, title)
                }
                "apkOpen" -> {

                }
                "apkGroup" -> {
                    val target = JSON.parseObject(target.targetData, TargetApkGroup::class.java)
                    val targetInstance = TargetAction.instance
                    targetInstance!!.openAppGroup(baseActivity, target, title)
                }
                "pageOpen" -> {
                    val target = JSON.parseObject(target.targetData, TargetPageOpen::class.java)
                    val targetInstance = TargetAction.instance
                    targetInstance!!.openPage(baseActivity, target, title)
                }
                "adOpen" -> {
                    val target = JSON.parseObject(target.targetData, TargetAdOpen::class.java)
                }
                else -> ToastUtil.getInstance().showNotice(baseActivity, getString(R.string.notice_need_update_to_use))
            }
        }catch (e:Exception){
            Logger.d(e.toString())
        }
    }

    override fun getOptions(): DialogConfig {
        return DialogConfig(3)
    }

    override fun initDialog() {

        // The non-null assertion throws if the boot config has no exit-recommendation entry, so
        // the dialog needs it present before display.
        exitRecommend=BootConfigUtil.getLazyInstance().getBootConfig().exitRecommend!!
        // 下载 背景

        val bgImg=exitRecommend.bgImg
        // An empty image URL skips loading and the layout's own background stays.
        if (bgImg.isNotEmpty())  Glide.with(this).load(bgImg).into(bgIv)


        // A type outside 1 to 3 leaves the layout untouched, with no cancel handler set, but the
        // exit button below is still wired.
        if(exitRecommend.type==1){ // 底部取消 类
            applyBottomCancelLayout()

        }else if(exitRecommend.type==2){ // 退出推荐 类
            applyRecommendLayout()

        }else if(exitRecommend.type==3){ // 推荐菜单 类
            applyGridLayout()

        }





        exitBtn.setOnClickListener { view ->
            onExitClicked(view)
        }
    }

    /**
     * Asks the host activity's current page to report its page info again; a context that is not
     * an ActivityBase, or a page that is not a FragmentBase, is ignored.
     */
    override fun releaseResources() {
        try {
            val baseActivity = context as ActivityBase<*>
            val fragment = baseActivity.currentPage
            (fragment as FragmentBase<*>).reportPageInfo()
        } catch (ignored: Exception) { }
    }

    /**
     * Must be called before any item can be opened, because openExitItem reads this lateinit
     * field.
     */
    fun setBaseActivity(activity: ActivityBase<*>) {
        this.baseActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without a parent, and its children are cached in lateinit fields
        // that initDialog and the listeners read.
        val view =  inflater.inflate(R.layout.dialog_exit_app, null)
        scrollView= view.findViewById(R.id.dialog_exit_app_scroll_view)
        gridView = view.findViewById(R.id.dialog_exit_app_grid_view)
        bgIv = view.findViewById(R.id.dialog_exit_app_bg_iv)
        btnLl = view.findViewById(R.id.exit_app_btn_ll)
        detailCancelBtn = view.findViewById(R.id.dialog_exit_app_detail_cancel_btn)
        exitBtn = view.findViewById(R.id.dialog_exit_app_exit_btn)
        return view
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_exit_app
    }

    override fun getStyleResId(): Int {
        return R.style.DialogStyle_Container_ExitApp
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Negative positions are ignored; otherwise the dialog closes before the item at that
        // adapter position is opened.
        if (position < 0) return

        this.dismissAllowingStateLoss()
        val item = mAdapter.getData().get(position) as BeanBootConfig.ExitRecommendItem
        openExitItem(item)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {}

    /**
     * Centres the selected item in the scroll view, e.g. an item with left 400 and width 200 in an
     * 800-wide view scrolls to 500 - 400 = 100; HorizontalScrollView clamps targets outside its
     * range.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val left = view.left + view.width / 2
        val scollerX = left - scrollView.width / 2

        scrollView.smoothScrollTo(scollerX, 0)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of back or escape reports the close, so one press gives one event; the
        // key is then passed to the base handler, whose result is returned.
        if (event?.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
            TrackerUtil.instance.reportHeartbeat(TrackType.page_close, "0054", (System.currentTimeMillis() - startTime).toString())
        }
        return super.onKey(dialog, keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        trackPageOpen()

        //设置dialog的宽高为屏幕的宽高
        val window = dialog?.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
