/*
 * Holds a nullable jump type and its parameters, both as plain strings.
 */
package cn.calnovo.karaoke.container.model.bean

class JumpUriBean {
    var type:String? = null
    var params:String? = null
}
