package cn.calnovo.karaoke.container.fragment.calnovo

class FragmentMusicRecommend : FragmentMusicIntroduce() {
    /**
     * Left empty; it overrides nothing, so the parent's view setup still runs.
     */
    fun initViews() {
    }

    /**
     * Paging is turned off for this list.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return false
    }
}
