/*
 * Holds a single campaign URL, which stays null until it is set.
 */
package cn.calnovo.karaoke.container.model.net

/**
"campaign":{
"url":""
}**/
class BeanCampaign {
    var url: String? = null
}
