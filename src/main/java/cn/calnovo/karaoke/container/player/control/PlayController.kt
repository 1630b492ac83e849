/*
 * Contract for playlist-side state: the song list, the play mode and the track choice, each with a
 * default, the current song, and lookups for the next song and for a song by id. getMusicByModel
 * takes a nullable mode, and several lookups can return null when nothing matches.
 */
package cn.calnovo.karaoke.container.player.control

import cn.calnovo.karaoke.container.model.net.BeanMusicList
import cn.calnovo.karaoke.container.player.advise.PlayModel
import cn.calnovo.karaoke.container.player.advise.PlayTrack

interface PlayController {
    /***
     * 获取音乐列表
     * @return 音乐列表
     */
    fun getPlayList(): List<BeanMusicList.MusicInfo>

    fun getPlayModel(): PlayModel

    fun setPlayModel(playModel: PlayModel)

    fun getDefaultPlayModel(): PlayModel

    /***
     * 当前播放类型
     * @return 播放类型
     */
    fun getPlayTrack(): PlayTrack

    fun setPlayTrack(playTrack: PlayTrack)

    /**
     * PlayTrack constants carry a mutable trackIndex, so the constant returned here may have an
     * index changed by checkIndex.
     */
    fun getDefaultPlayTrack(): PlayTrack

    /***
     * 当前播放
     * @return 正在播放或者准备播放音频
     */
    fun getCurrentMusic(): BeanMusicList.MusicInfo?

    /***
     * 设置当前播放
     */
    fun setCurrentMusic(musicInfo: BeanMusicList.MusicInfo)

    /***
     * 根据播放模式获取音频
     * @return 音频文件
     */
    fun getMusicByModel(model: PlayModel?): BeanMusicList.MusicInfo?

    /***
     * 获取下一首歌曲
     * @return 下一首
     */
    fun getNextMusic(): BeanMusicList.MusicInfo?

    fun findMusicInfo(musicId: String?): BeanMusicList.MusicInfo?
}
