/*
 * Pairs a layout string with share data and picks the field to share based on the layout.
 */
package cn.calnovo.karaoke.container.model.bean

import android.text.TextUtils

data class ShareInfoRsp(var layout :String? = null,var confData :ShareInfoEntity? = null){
    /**
     * Image gives imagePath, Text gives text, and any other or null layout gives webpageUrl; a
     * null confData gives null.
     */
    fun getShareUrl(): String? {
        return if (isImage())
            confData?.imagePath
        else if(isText())
            confData?.text
        else
            confData?.webpageUrl
    }
    fun isImage():Boolean{
        // The match is null-safe and case-sensitive, so a null layout gives false.
        return TextUtils.equals("Image",layout)
    }
    fun isText():Boolean{
        return TextUtils.equals("Text",layout)
    }
    fun isWebPage():Boolean{
        return TextUtils.equals("WebPage",layout)
    }
    fun isVideo():Boolean{
        return TextUtils.equals("Video",layout)
    }
    fun isMiniProgram():Boolean{
        return TextUtils.equals("MiniProgram",layout)
    }
}
