/*
 * Describes one file-list entry by name, info text and folder flag.
 */
package cn.calnovo.karaoke.container.model.bean

class BeanFile {

    /*文件名*/
    var fileName: String? = null
    /*文件信息*/
    var fileInfo: String? = null
    /*是否是文件夹*/
    var isFolder = false
}
