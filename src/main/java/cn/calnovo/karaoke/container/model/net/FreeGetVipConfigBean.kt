/*
 * Holds a status code, a VIP time string and two background image URLs.
 */
package cn.calnovo.karaoke.container.model.net

class FreeGetVipConfigBean
{
    var status      = -1
    var vipTime     = ""
    var bgUrl       = ""
    var vBgUrl      = ""
}
