package cn.calnovo.karaoke.container.model.bean

class RecorderNetBean{
    var serialNo:String? = null //录音序列号
    var musicTime:String? = null //录音命令下发时间
    var uid:String? = null //mmid
    var nameNorm:String? = null //昵称
    var image:String? = null //头像
    var musicUrl:String? = null //录音 url
    var shareCodeUrl:String? = null //分享二维码地址
    var ottPic:String? = null //视频封面
    var actor:List<ActorBean>? = null //演唱者
    /**
     * state defaults to 0; every other field starts null.
     */
    var state = 0 //录音状态
}
