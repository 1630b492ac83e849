package cn.calnovo.karaoke.container.fragment.calnovo

class FragmentMusicRecommend : FragmentMusicIntroduce() {
    /**
     * Left empty and skips super, so none of the parent's view setup runs.
     */
    override fun initView() {
    }

    /**
     * Paging is turned off for this list.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }
}
