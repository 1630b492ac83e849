/*
 * Generic response wrapper carrying two independently typed payloads, a message and a status code,
 * all printable through toString.
 */
package cn.calnovo.karaoke.container.model.net

/**
 * 接口返回数据基本格式
 */
class BeanFullField<T, T1> {
    var data: T? = null

    var data1: T1? = null

    var msg: String? = null

    var status = 0

    override fun toString(): String {
        return "FullFieldBean{" +
                "data=" + data +
                ", data1=" + data1 +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                '}'
    }
}
