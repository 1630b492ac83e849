/*
 * Event carrying a single nullable islogOut flag that defaults to false.
 */
package cn.calnovo.karaoke.container.model.bean

data class LoginEvent(var islogOut: Boolean? = false)
