/*
 * Snapshots a NetworkInfo with an availability flag so isChanged can tell whether a later pair
 * differs from it.
 */
package cn.calnovo.karaoke.container.model.bean

import android.net.NetworkInfo
import android.text.TextUtils

import java.io.Serializable

class NetworkInfoExt(info: NetworkInfo?, available: Boolean) : Serializable {
    // 是否可用
    val isAvailable: Boolean
    // 网络信息
    val info: NetworkInfo?

    fun isChanged(networkInfo: NetworkInfo?, available: Boolean): Boolean {
        // Availability is checked first, so a changed flag is reported even when both infos match.
        if (this.isAvailable != available) {
            return true
        }

        // 两者都没有网络信息
        if (info == null && networkInfo == null) {
            // Both null with the same availability: nothing to compare, so unchanged.
            return false
        }
        // Exactly one null side counts as a change; otherwise all five fields must match, with
        // strings compared null-safely by TextUtils.equals.
        return if (info == null || networkInfo == null) {
            true
        } else !(TextUtils.equals(info.extraInfo, networkInfo.extraInfo)
                && info.type == networkInfo.type
                && TextUtils.equals(info.typeName, networkInfo.typeName)
                && info.subtype == networkInfo.subtype
                && TextUtils.equals(info.subtypeName, networkInfo.subtypeName))
    }

    override fun toString(): String {
        return "NetworkInfoExt{" +
                "info=" + info +
                ", available=" + isAvailable +
                '}'
    }

    init {
        this.info = info
        this.isAvailable = available
    }
}
