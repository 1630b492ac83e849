/*
 * Maps each locale constant to a short key string, e.g. ZH_TW to TW; keyValue is mutable.
 */
package cn.calnovo.karaoke.container.model.bean

enum class LocalePref(var keyValue:String) {
    /**
     * 简体中文
     */
    ZH_CN("CN"),

    /**
     * 繁体中文
     */
    ZH_TW("TW"),

    /**
     * 香港繁体中文
     */
    ZH_HK("HK"),
    /**
     * 英语
     */
    EN("EN"),

    ES("ES")

}
