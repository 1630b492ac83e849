/*
 * Holds two optional lists of choosable sources, one for CDN and one for push. Each entry inherits
 * its source and selected fields from BeanItemChoose.
 */
package cn.calnovo.karaoke.container.model.net

class BeanCDNPushConfig {
    var cdn: List<CdnBean>? = null
    var push: List<PushBean>? = null

    /**
     * Only CDN entries carry a test URL. PushBean adds nothing beyond the inherited fields.
     */
    class CdnBean : BeanItemChoose() {
        var testUrl: String? = null
        override fun toString(): String {
            return "CdnBean{" +
                    "source=" + source +
                    ", selected=" + selected +
                    ", testUrl='" + testUrl + '\''.toString() +
                    '}'.toString()
        }
    }

    class PushBean : BeanItemChoose() {
        override fun toString(): String {
            return "PushBean{" +
                    "source=" + source +
                    ", selected=" + selected +
                    '}'.toString()
        }
    }
}
