/*
 * Lists the songs stored on the device, optionally filtered by a typed keyword, and lets the user
 * delete them. All loading goes through musicPresenter.queryLocalMusic with this fragment,
 * currentPage and pageSize. First-page loads pass true and 150L, and next pages pass false and
 * 50L. A delete starts from an EventOrderSong of type DELETE_LOCAL and passes through a
 * confirmation dialog and DeleteClickListener, which refuses the song that is playing. A
 * successful delete posts EventLocalSongDelete, which this fragment also receives to reload page
 * 1. The constructor flags and the parent fragment decide whether the keyboard and title show,
 * whether the player is resized and whether media-simulation mode applies.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.databinding.FragmentSongLocalBinding
import cn.calnovo.karaoke.container.fragment.base.BaseFragmentMusics
import cn.calnovo.karaoke.container.fragment.vertical.FragmentMine
import cn.calnovo.karaoke.container.model.event.EventLocalSongDelete
import cn.calnovo.karaoke.container.model.event.EventOrderSong
import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.model.net.BeanOttPic
import cn.calnovo.karaoke.container.player.advise.PlayDispatcherType
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherNormal
import cn.calnovo.karaoke.container.player.core.PlayListDispatcherRandom
import cn.calnovo.karaoke.container.player.core.PlayerManager
import cn.calnovo.karaoke.container.view.decoration.MusicListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import cn.calnovo.karaoke.container.view.keyboard.KeyboardView
import cn.calnovo.karaoke.container.view.progress.ProgressView
import com.calnovo.ui.dialog.UniversalDialog
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * hideKeyboard hides the keyboard and the title bar in initView, and resetPlayerSize gates the
 * base resizePlayer. fullScreen turns on media-simulation mode only under a
 * FragmentMediaSimulation parent.
 */
class FragmentSongMenuLocal(private val hideKeyboard :Boolean = false,
                            private val resetPlayerSize : Boolean = true,
                            private val fullScreen :Boolean = false
): BaseFragmentMusics<FragmentSongLocalBinding>(),KeyboardView.InputCallBack {

    /**
     * This starts false and is set only in initView. While it is true, the list uses one column
     * and canShowFillLayer returns false in portrait.
     */
    private var inMediaSimulation : Boolean = false// 是否为媒体模拟

    private var keyword = ""// 搜索关键词
    private var containChinese = false// 关键词包含中文

    override fun onInput(input: String, containChinese: Boolean) {
        keyword = input
        this.containChinese = containChinese
        currentPage = 1//重置页码
        if (TextUtils.isEmpty(input)) {
            // An empty input queries with an empty string, which lists the local songs again from
            // page 1.
            musicPresenter.queryLocalMusic(this,true,"",currentPage,pageSize,this.containChinese,true,150L)
        } else {
            musicPresenter.queryLocalMusic(this,true,input,currentPage,pageSize,this.containChinese,true,150L)//歌名、歌手
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        musicPresenter.queryLocalMusic(this,true,"",currentPage,pageSize,containChinese,true,150L)
    }

    override fun resizePlayer() {
        if(resetPlayerSize){
            super.resizePlayer()
        }
    }

    override fun dataFinish() {
        if (musicAdapter.isEmpty()) {
            binding.emptyFill.visibility = View.VISIBLE
            // Unlike the online list, there is no network check here, so an empty result always
            // shows NO_DATA.
            binding.emptyFill.showLayer(LayerType.NO_DATA, null)
        } else {
            binding.emptyFill.hide()
        }
    }

    /**
     * After the base delete, the posted EventLocalSongDelete reaches eventOrderSongDelete on this
     * fragment. MAIN_ORDERED queues it, so that reload runs after this method's
     * notifyDataSetChanged and toast.
     */
    public override fun deleteLocalMusic(serialNo: String) {
        super.deleteLocalMusic(serialNo)
        EventBus.getDefault().post(EventLocalSongDelete())
        musicPresenter.totalCount
        musicAdapter.getCount()
        musicAdapter.notifyDataSetChanged()
        showToastMessage(getString(R.string.delete_succed))
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.musicContainer
    }

    /**
     * && binds before ||, so landscape always returns true. In portrait, the result is true only
     * outside media simulation and outside a FragmentMine parent; for example, portrait inside
     * FragmentMine gives false.
     */
    fun canShowFillLayer() : Boolean{
        // 竖屏时，媒体模拟或“我的”页面内不显示填充层
        return !isPortrait() || !inMediaSimulation && parentFragment !is FragmentMine
    }

    override fun getAdapterType(): Int {
        return 6
    }

    override fun showCount(total: Int) {
        super.showCount(total)
        binding.titleBinding.subTitle.text = if (total > 0) {
            String.format(getString(R.string.sub_num_title), total)
        } else {
            ""
        }
    }

    override fun getColumnCount(): Int {
        // Media simulation forces a single column. Otherwise the base count applies.
        if(inMediaSimulation){
            return 1
        }
        return super.getColumnCount()
    }

    override fun getProgressView(): ProgressView {
        return binding.progressView
    }

    /**
     * This is the confirm-button listener. It holds the song to delete and the fragment that
     * performs the delete.
     */
    class DeleteClickListener(private val musicInfo: BeanMusicList.MusicInfo, private val fragment: FragmentSongMenuLocal) : UniversalDialog.OnButtonClickListener {
        override fun onClick(dialog: UniversalDialog, v: View) {
            // The current song is read from whichever dispatcher, random or normal, the player
            // reports as active.
            val currentMusicInfo: BeanMusicList.MusicInfo? = if (PlayDispatcherType.RANDOM == PlayerManager.instance.getDispatcherType()) {
                PlayListDispatcherRandom.instance.getCurrentMusic()
            } else {
                PlayListDispatcherNormal.instance.getCurrentMusic()
            }
            val targetMusicSerialNo = musicInfo.getSerialNo()
            // The song that is playing cannot be deleted. When no current song exists (null), the
            // delete always goes ahead.
            if (currentMusicInfo != null && currentMusicInfo.serialNoEquals(targetMusicSerialNo)) {
                fragment.showToastMessage(fragment.getString(R.string.notallow_delete))
            } else {
                fragment.deleteLocalMusic(targetMusicSerialNo)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventOrderSong(orderSong: EventOrderSong) {
        // The method returns when contentIfNotHandled is null, and only DELETE_LOCAL orders are
        // acted on.
        orderSong.contentIfNotHandled ?: return
        if (orderSong.orderType == EventOrderSong.OrderType.DELETE_LOCAL) {
            showDeleteDialog(orderSong.musicInfo)
        }
    }

    /**
     * The cancel button gets no listener, so only the ensure button reaches DeleteClickListener.
     */
    private fun showDeleteDialog(info : BeanMusicList.MusicInfo) {
        // 删除
        UniversalDialog.Builder(childFragmentManager)
            .setTitleRes(R.string.notice)
            .setContentRes(R.string.delete_message)
            .addButton(UniversalDialog.Button().setTextRes(R.string.cancel))
            .addButton(UniversalDialog.Button().setTextRes(R.string.ensure)
                .setListener(DeleteClickListener(info, this)))
            .build()
            .showDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun eventOrderSongDelete(orderSong: EventLocalSongDelete) {
        currentPage = 1//重置页码
        // The query here is always empty and uses 150L, even while keyword still holds a search
        // term from onInput.
        musicPresenter.queryLocalMusic(this,true,"",currentPage,pageSize,containChinese,true,150L)
    }

    override fun loadNextPage() {
        if(TextUtils.isEmpty(keyword)){//搜索关键词为空，拉取数据
            // Next pages pass false and 50L, and keyword and containChinese from the last onInput
            // keep the filter.
            musicPresenter.queryLocalMusic(this,false,"",currentPage,pageSize,containChinese,true,50L)
        }else{//拉取搜索数据
            musicPresenter.queryLocalMusic(this,false,keyword,currentPage,pageSize,containChinese,true,50L)//歌名、歌手
        }
    }


    override fun showPic(ottPicBean: BeanOttPic?) {
    }

    fun isRefreshable(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        binding.titleBinding.title.text = getString(R.string.local_song).toString()
        binding.musicContainer.layoutManager = LinearLayoutManager(hostActivity)
        val px = AutoSizeUtils.mm2px(hostActivity, 20f)
        binding.musicContainer.addItemDecoration(MusicListItemDecoration(0, px))
        binding.musicContainer.adapter = musicAdapter
        binding.keyboardView.inputCallBack = this
        // Hiding the title bar also hides the subtitle that showCount fills.
        if(hideKeyboard){
            binding.keyboardView.visibility = View.GONE
            binding.titleBinding.root.visibility = View.GONE
        }

        // fullScreen alone is not enough; the parent must also be FragmentMediaSimulation.
        if(fullScreen && parentFragment is FragmentMediaSimulation)//是否为媒体模拟
        {
            inMediaSimulation = true
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSongLocalBinding {
        return FragmentSongLocalBinding.inflate(inflater, container, false)
    }
}
