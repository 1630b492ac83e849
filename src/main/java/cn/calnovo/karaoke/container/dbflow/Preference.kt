/*
 * Lists the keys under which settings are stored in the preference table. Each entry's key is the
 * same text as its name, and PreferenceUtil reads and writes rows by that key.
 */
package cn.calnovo.karaoke.container.dbflow

/**
 * key is a var on a shared enum entry, so assigning it changes, for the whole process, which row
 * every later get, put and remove for that entry uses.
 */
enum class Preference(key: String) {
    /**
     * 用户位置信息纬度
     */
    LOCATION_LATITUDE("LOCATION_LATITUDE"),

    /**
     * 用户位置信息经度
     */
    LOCATION_LONTITUDE("LOCATION_LONTITUDE"),

    /**
     * 用户一级地址
     */
    LOCATION_FIRSTADDR("LOCATION_FIRSTADDR"),

    /**
     * 用户二级地址
     */
    LOCATION_SECONDADDR("LOCATION_SECONDADDR"),
    LOCATION_RADIUS("LOCATION_RADIUS"),

    /**
     * 键盘选择
     */
    KEYBOARD_TYPE("KEYBOARD_TYPE"),

    /**
     * 维修中心清理最近一次清理时间
     */
    CLEAN_LAST_TIME("CLEAN_LAST_TIME"),

    /**
     * 最后的播放模式
     */
    SYSTEM_PLAY_MODE("SYSTEM_PLAY_MODE"),

    /**
     * 开关机信息
     */
    BOOT_CONFIG("BOOT_CONFIG"),
    NUMBER_LIMIT_DATA("NUMBER_LIMIT_DATA"),

    /**
     * 用户信息
     */
    USER_INFO("USER_INFO"),

    /**
     * 功能禁用数据
     */
    FORBIDDEN_FUC("FORBIDDEN_FUC"),

    /**
     * CDN推流地址
     */
    CDN_PUSH_INFO("CDN_PUSH_INFO"),

    /**
     * 操作指南定义
     */
    OPERATIONAL_GUIDE_DEFINITION("OPERATIONAL_GUIDE_DEFINITION"),

    /**
     * 应用配置
     */
    APP_CONFIG("APP_CONFIG");

    /**
     *  key
     */
    var key: String = key


}
