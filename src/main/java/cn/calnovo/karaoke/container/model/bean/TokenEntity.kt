/*
 * Holds a single nullable access token, initially null.
 */
package cn.calnovo.karaoke.container.model.bean

class TokenEntity {

    var accessToken: String? = null
}
