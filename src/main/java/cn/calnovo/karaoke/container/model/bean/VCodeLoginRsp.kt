package cn.calnovo.karaoke.container.model.bean

//验证码登陆返回
data class VCodeLoginRsp(var accessToken: String? = null)
