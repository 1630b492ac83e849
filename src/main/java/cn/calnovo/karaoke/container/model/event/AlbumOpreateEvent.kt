/*
 * Data class event with a nullable AlbumEntity and id; equality compares both.
 */
package cn.calnovo.karaoke.container.model.event

import cn.calnovo.karaoke.container.model.bean.AlbumEntity

data class AlbumOpreateEvent(var entity: AlbumEntity? = null,var id:String? = "")
