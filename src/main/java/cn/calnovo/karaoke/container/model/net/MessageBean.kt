/*
 * Holds one message: ids, type, title, intro, content, send time as a Long, a read state and a
 * TargetBean jump target. It also has an integer msgType beside the string type. All fields are
 * plain mutable properties with no logic.
 */
package cn.calnovo.karaoke.container.model.net

class MessageBean
{

    /**
     * 消息id
     */
    var id: String? = null

    /**
     * 消息接收者
     */
    var userId: String? = null

    /**
     * 消息类型
     */
    var type: String? = null

    /**
     * 消息标题
     */
    var msgTitle: String? = null

    /**
     * 消息简介
     */
    var msgIntro: String? = null

    /**
     * 消息内容
     */
    var msgContent: String? = null

    var ns: String? = null

    /**
     * 消息发送时间
     */
    var msgTime: Long = 0

    /**
     * 阅读状态
     */
    var state = 0

    var bcolor: String? = null

    /**
     * 跳转目标
     */
    var target: TargetBean? = null

    var msgType = 0
}
