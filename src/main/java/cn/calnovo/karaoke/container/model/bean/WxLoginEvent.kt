/*
 * Event carrying a nullable logout flag that defaults to false.
 */
package cn.calnovo.karaoke.container.model.bean

data class WxLoginEvent(var islogOut :Boolean? = false) {
}
