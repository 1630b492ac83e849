/*
 * Data class event carrying one nullable code string, null by default.
 */
package cn.calnovo.karaoke.container.model.event

data class EventAuthResp(var code: String? = null)
