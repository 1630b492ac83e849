/*
 * Holds one app entry as received over the network: its identity, version, update flags and how it
 * should be opened. `openType` decides how the other fields are read: `url` is an apk link for
 * types 0 and 1 or a group-update link for type 3, and `className` names a service for type 2.
 * Launch extras arrive as a list of key/value pairs. It is a plain mutable holder with defaults
 * and no behaviour beyond the nested `toString`.
 */
package cn.calnovo.karaoke.container.model.net

/**
 * App信息
 */
class NetAppInfo {
    /**
     * 包名
     */
    var packageName = ""

    /**
     * App版本号
     */
    var versionName = ""

    /**
     * App名称
     */
    var appName: String? = ""

    /**
     * App图标
     */
    var appIcon: String? = null

    /**
     * 版本code(version string)
     */
    var versionCode: String=""

    /**
     * 强制更新标志
     */
    var forceUpdate = 0

    /**
     * 载体类型
     */
    var openType = 0

    /**
     * 当载体类型=0，或者=1，则此值为apk下载地址
     * 当载体类型=3，则此值为组包更新url
     */
    var url: String? = null

    /**
     * 当载体类型=2，则此值为载体服务类
     */
    var className = ""

    /**
     * 组包UUid
     */
    var apkGroupUuid: String? = null
    var apkGroupName: String? = null

    /**
     * 启动方式需要设置的参数
     */
    var intentParams: List<IntentParamsBean> = ArrayList()

    /**
     * 交易识别码，用于区分不同渠道产商
     */
    var channelCode: String? = null

    /**
     * 穿透参数
     */
    var pierceParams: String? = null

    /**
     * One launch extra as a key/value pair; both sides may stay null if the payload omits them.
     */
    class IntentParamsBean {
        /**
         * key
         */
        var key: String? = null

        /**
         * value
         */
        var value: String? = null

        override fun toString(): String {
            // Wraps key and value in single quotes; a null side prints as 'null'.
            return "IntentParamsBean{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}'
        }
    }

    /**
     * The values `openType` is compared against. They are plain `val`, not `const`, so Java
     * reaches them through the Companion getters.
     */
    companion object {
        /**
         * App
         * */
        val OPEN_TYPE_APPLICATION = 0

        /**
         * Activty
         * */
        val OPEN_TYPE_ACTIVTY = 1

        /**
         * service
         * */
        val OPEN_TYPE_SERVICE = 2

        /**
         * 组包，需要更新的是组包
         * */
        val OPEN_TYPE_GROUP = 3
    }
}
