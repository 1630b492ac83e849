/*
 * Lists the download sources, each with a typeName string that stays writable after construction.
 */
package cn.calnovo.karaoke.container.downloader

/**
 * desc   : 下载来源枚举类
 */
enum class DownloadType private constructor(var typeName: String) {
     MUSIC("musicDown"),
     LOOP_MUSIC("loopMusicDown"),
     RANDOM_MUSIC("randomMusicDown"),
     APK("apkDown"),
     FILE("fileDown"),
     APP("AppDown");
}
