/*
 * Holds a nullable JumpUriBean and display string, both initially null.
 */
package cn.calnovo.karaoke.container.model.bean

class TargetBean {
    var jumpuri: JumpUriBean? = null
    var display: String? = null
}
