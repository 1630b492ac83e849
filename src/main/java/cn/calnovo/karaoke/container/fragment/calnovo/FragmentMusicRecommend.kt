package cn.calnovo.karaoke.container.fragment.calnovo

class FragmentMusicRecommend : FragmentMusicIntroduce() {
    /**
     * Left empty and skips super, so none of the parent's view setup runs.
     */
    override fun initViews() {
    }

    /**
     * Paging is turned off for this list.
     */
    override fun isPagingEnabled(): Boolean {
        return false
    }
}
