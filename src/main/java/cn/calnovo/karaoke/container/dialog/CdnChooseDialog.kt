/*
 * Supplies CDN entries to the generic item chooser. The entries are read from a JSON string stored
 * in preferences, and the dialog can report the source of the row the user selected.
 */
package cn.calnovo.karaoke.container.dialog

import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.dialog.choose.ItemChooseDialog
import cn.calnovo.karaoke.container.model.net.ConfigCDNPushBean
import com.alibaba.fastjson.JSON

class CdnChooseDialog(secondTitle: String) :
    ItemChooseDialog<ConfigCDNPushBean.CdnBean>(secondTitle) {

    override fun loadItems(): List<ConfigCDNPushBean.CdnBean>? {

        val cdnPushBean = JSON.parseObject(
            PreferenceUtil.instance.getPreferenceValue(
                Preference.CDN_PUSH_INFO,
                ""
            ), ConfigCDNPushBean::class.java
        )

        // If the parse yields no object, the safe call returns null and the chooser gets no list.
        return cdnPushBean?.cdn
    }

    fun getSelectedSource(): String? {
        // A negative selected position means nothing is chosen and gives null. This needs the
        // adapter to exist, or the !! throws.
        return getAdapter()!!.getSelectedPosition().takeUnless { it < 0 }
            ?.let { (getAdapter()!!.getItem(it) as ConfigCDNPushBean.CdnBean).source }
    }
}
