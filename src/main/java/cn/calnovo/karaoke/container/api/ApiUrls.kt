package cn.calnovo.karaoke.container.api

/**
 * @Description: App接口地址配置
 */
object ApiUrls {

    /**
     * 获取更新地址
     */
    var resourceUrl = "http://karaoke-vendor.example/epg/"
        private set

    /**
     * 接口请求地址
     */
    var baseUrl = "http://bmstest.karaoke-vendor.example/"
        get() = System.getProperty("karaoke.baseUrl", field)
        private set

    /**
     * 授权地址
     */
    var authUrl = "https://auth.karaoke-portal.example/"
        private set

    /**
     * The init block runs after the property initializers, so these values replace the defaults
     * above, while authUrl keeps its initial value. The system property karaoke.baseUrl, read at
     * each use, points the app at another server (runs and tests: the server on this machine).
     */
    init {
        resourceUrl = "http://portal-resource.storage.example/download/application/"
        baseUrl = "https://portalmy.karaoke-portal.example/ott/"
    }

}
