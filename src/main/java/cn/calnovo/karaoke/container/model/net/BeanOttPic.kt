/*
 * Holds picture URLs, a description, a background and recommend entries, each with a name, a
 * target and an image. toString reports only ottPic1, ottPic2, description and background.
 */
package cn.calnovo.karaoke.container.model.net

import com.calnovo.epg.model.TargetBean

class BeanOttPic {
    var ottPic: String? = null
    var ottPic1: String? = null
    var ottPic2: String? = null
    var description: String? = null
    var background: String? = null
    var recommend: List<RecommendBean>? = null

    class RecommendBean {
        var name :String? =null
        var target: TargetBean? =null
        var srcImg: String? = null
    }

    /**
     * ottPic and recommend are left out of this text.
     */
    override fun toString(): String {
        return ("OttPicBean{" +
                "ottPic1='" + ottPic1 + '\'' +
                ", ottPic2='" + ottPic2 + '\'' +
                ", description='" + description + '\'' +
                ", background='" + background + '\'' +
                '}')
    }
}
