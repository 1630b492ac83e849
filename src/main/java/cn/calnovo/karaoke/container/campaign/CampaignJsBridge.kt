/*
 * Exposes methods that a WebView page's JavaScript can call. Each one passes its arguments
 * unchanged to the CampaignCallback given at construction.
 */
package cn.calnovo.karaoke.container.campaign

import android.webkit.JavascriptInterface

class CampaignJsBridge(private val jsCampaignCallback: CampaignCallback) {
    /**
     * Only annotated methods can be reached from the page, under these names. For example, the
     * page calls pageOpen, which maps to openPage. The calls arrive on a WebView background
     * thread, not the main thread.
     */
    @JavascriptInterface
    fun pageOpen(id: String?, module: String?, factory: String?) {
        jsCampaignCallback.openPage(id, module, factory)
    }

    @JavascriptInterface
    fun getFreeVip(user: String?) {
        jsCampaignCallback.getFreeVip(user)
    }

    @JavascriptInterface
    fun updateUser() {
        jsCampaignCallback.updateUser()
    }

    @JavascriptInterface
    fun close() {
        jsCampaignCallback.close()
    }

    @JavascriptInterface
    fun releasePlay() {
        jsCampaignCallback.releasePlay()
    }

    /**
     * The page must call restoryPlay, which forwards to the callback's restorePlay.
     */
    @JavascriptInterface
    fun restoryPlay() {
        jsCampaignCallback.restorePlay()
    }

    @JavascriptInterface
    fun dialPhone(phoneNum: String?) {
        jsCampaignCallback.dialPhone(phoneNum)
    }

    @JavascriptInterface
    fun copyText(text: String?) {
        jsCampaignCallback.copyText(text)
    }
}
