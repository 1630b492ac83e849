/*
 * Pairs each report Type constant with a mutable string typeName.
 */
package cn.calnovo.karaoke.container.util

class ReportObjTool {
    enum class Type private constructor(var typeName: String) {
        HISTORY("history"), LIST("songChoosed");

    }
}
