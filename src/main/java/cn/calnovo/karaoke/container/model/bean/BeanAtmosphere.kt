/*
 * Pairs a name with an Int audioRes value, defaulting to "" and 0.
 */
package cn.calnovo.karaoke.container.model.bean

class BeanAtmosphere {

    var name : String = ""
    var audioRes = 0
}
