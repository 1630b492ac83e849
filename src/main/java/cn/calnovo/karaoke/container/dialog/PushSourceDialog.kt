/*
 * Lists the CDN push sources for the user to choose from, reading them from the JSON saved in
 * preferences. getSelectedSource turns the adapter's selected position back into that item's
 * source string.
 */
package cn.calnovo.karaoke.container.dialog

import cn.calnovo.karaoke.container.dbflow.Preference
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.dialog.choose.ItemChooseDialog
import cn.calnovo.karaoke.container.model.net.ConfigCDNPushBean

import com.alibaba.fastjson.JSON

class PushSourceDialog(secondTitle: String) : ItemChooseDialog<ConfigCDNPushBean.PushBean>(secondTitle) {

    /**
     * Items are parsed from the JSON saved under CDN_PUSH_INFO. A null parse result yields null
     * items.
     */
    override fun loadItems(): List<ConfigCDNPushBean.PushBean>? {
        var bean = JSON.parseObject(
            PreferenceUtil.instance
                .getPreferenceValue(Preference.CDN_PUSH_INFO, ""), ConfigCDNPushBean::class.java
        )
        return bean?.push
    }

    fun getSelectedSource(): String? {
        // The adapter must already be set, and a negative position means nothing is chosen, so the
        // method returns null.
        val selectedPosition = getAdapter()!!.getSelectedPosition()
        return if (selectedPosition < 0) null else (getAdapter()!!.getItem(
            selectedPosition.toInt()
        ) as ConfigCDNPushBean.PushBean)!!.source
    }

}
