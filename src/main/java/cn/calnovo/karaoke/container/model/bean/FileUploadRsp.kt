package cn.calnovo.karaoke.container.model.bean

// file 路径
data class FileUploadRsp(var url: String? = null)
