/*
 * Maps download failures to a code and a Chinese message; fromErrorMessage finds a value by its
 * exact message text.
 */
package cn.calnovo.karaoke.container.downloader

import android.text.TextUtils

enum class DownloadFailConvert(val code: String, val errorMessage: String) {
    INVALID_LOCAL_PATH("1", "无效本地路径"),
    INVALID_DOWNLOAD_PATH("2", "无效下载地址"),
    NOT_FOUND_SDCARD("3", "SD卡不存在"), DOWNLOAD_FAILED("4", "下载失败"),
    REQUEST_IS_NOT_AVAILABLE("5", "所请求的范围无法满足"),
    DOWNLOAD_FILE_SIZE_EXCEPTION("6", "下载的文件大小异常"),
    DOWNLOAD_FILE_CHECK_EXCEPTION("7", "下载的文件校验异常"),
    DOWNLOAD_FILE_SIGN_EXCEPTION("8", "文件签名校验异常"),
    DOWNLOAD_CANCEL("9", "下载取消"),
    DOWNLOAD_ERROR_UNKNOWN("0", "未知错误");

    companion object {
        fun fromErrorMessage(errorMessage: String?): DownloadFailConvert {
            for (c in values()) {
                // TextUtils.equals treats two nulls as equal, so a null or unmatched message falls
                // through to DOWNLOAD_ERROR_UNKNOWN, code "0".
                if (TextUtils.equals(c.errorMessage, errorMessage)) {
                    return c
                }
            }
            return DOWNLOAD_ERROR_UNKNOWN
        }
    }

}
