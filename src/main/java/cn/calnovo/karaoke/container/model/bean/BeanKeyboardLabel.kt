/*
 * Pairs a keyboard key's displayed label with the character it inputs.
 */
package cn.calnovo.karaoke.container.model.bean

class BeanKeyboardLabel {
    /*显示标签*/
    var showLabel: String = ""

    /*显示标签对应的字符*/
    var inputLabel: String = ""
}
