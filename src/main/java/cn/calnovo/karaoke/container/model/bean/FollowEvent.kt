/*
 * Event carrying a nullable follow flag, default false, and an actor number.
 */
package cn.calnovo.karaoke.container.model.bean

data class FollowEvent(var isFollow: Boolean? = false,var actorNo:String? =null)
