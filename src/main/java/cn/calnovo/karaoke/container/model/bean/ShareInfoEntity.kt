/*
 * Holds share content fields. Each field is nullable and defaults to null, so any subset can be
 * set. ShareInfoRsp reads imagePath, text and webpageUrl from it.
 */
package cn.calnovo.karaoke.container.model.bean

data class ShareInfoEntity(var imagePath: String? = null,
                           var thumbPath: String? = null,
                           var webpageUrl: String? = null,
                           var scene: String? = null,
                           var text: String? = null,
                           var title: String? = null,
                           var description: String? = null,
                           var path: String? = null ,
                           var userName :String? = null)
