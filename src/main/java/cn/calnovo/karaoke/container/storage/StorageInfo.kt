/*
 * Holds what is known about one storage volume: its path, mount state, whether it can be removed,
 * and the StatFs block figures from which free and total sizes are worked out in mebibytes. Lists
 * built by StorageUtil fill in only the path, volume state and removable flag, so the block fields
 * and both sizes stay 0 there.
 */
package cn.calnovo.karaoke.container.storage

class StorageInfo {
    var path //存储路径
            : String? = null
    var state: String? = null
        get() = field
    var isInnerDevice //是否是内部储存器
            = false
    var volumeState //挂在状态
            : String? = null
    var isRemovable //是否可移除
            = false
    var blockSizeLong: Long = 0
    var blockCountLong: Long = 0
    var availableBlocksLong: Long = 0

    /**
     * Free space in MiB is block size times free blocks, divided by 1024 twice with integer
     * division, so any remainder is dropped. For example, 4096 × 262144 = 1073741824 bytes, which
     * gives 1024.
     */
    val availableSize: Long
        get() = blockSizeLong*availableBlocksLong/1024/1024
    /**
     * Total space in MiB, worked out the same way as availableSize but from the block count.
     */
    fun getTotalSize():Long{
        return blockSizeLong*blockCountLong/1024/1024
    }

    constructor() {}
    constructor(path: String?) {
        this.path = path
    }

    constructor(path: String?, innerDevice: Boolean, volumeState: String?,
                removable: Boolean, blockSizeLong: Long, blockCountLong: Long, availableBlocksLong: Long) {
        this.path = path
        isInnerDevice = innerDevice
        this.volumeState = volumeState
        isRemovable = removable
        this.blockSizeLong = blockSizeLong
        this.blockCountLong = blockCountLong
        this.availableBlocksLong = availableBlocksLong
    }

    override fun toString(): String {
        return "StorageInfo{" +
                "path='" + path + '\'' +
                ", innerDevice=" + isInnerDevice +
                ", volumeState='" + volumeState + '\'' +
                ", removable=" + isRemovable +
                ", blockSizeLong=" + blockSizeLong +
                ", blockCountLong=" + blockCountLong +
                ", availableBlocksLong=" + availableBlocksLong +
                '}'
    }


}
