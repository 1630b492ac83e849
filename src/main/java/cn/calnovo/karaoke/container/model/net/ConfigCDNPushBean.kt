/*
 * Holds the lists of selectable CDN and push sources. Both item types take source and selected
 * from ItemChooseBean, and only CdnBean adds a testUrl.
 */
package cn.calnovo.karaoke.container.model.net

import cn.calnovo.karaoke.container.model.bean.ItemChooseBean

class ConfigCDNPushBean {
    var cdn: List<CdnBean>? = null
    var push: List<PushBean>? = null


    class CdnBean : ItemChooseBean() {
        var testUrl: String? = null

        /**
         * Prints the inherited source and selected fields together with testUrl, which is quoted.
         */
        override fun toString(): String {
            return "CdnBean{" +
                    "source=" + source +
                    ", selected=" + selected +
                    ", testUrl='" + testUrl + '\'' +
                    '}'
        }
    }

    class PushBean : ItemChooseBean() {
        override fun toString(): String {
            return "PushBean{" +
                    "source=" + source +
                    ", selected=" + selected +
                    '}'
        }
    }
}
