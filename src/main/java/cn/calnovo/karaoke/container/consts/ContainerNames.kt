package cn.calnovo.karaoke.container.consts

/**
 * 业务处理容器名称
 *
 */
object ContainerNames {
    /**
     * （官方Show）容器名称
     */
    var OFFICIAL = "container_official"

    /**
     * （官方）自主点唱系统容器名称
     */
    var MST_COMMON = "container_mst_common"

    /**
     * （官方MiniShow）容器名称
     */
    var MINI_OFFICIAL = "container_mini_official"

    /**
     * （安卓电视）自主点唱系统容器名称
     */
    var AW_COMMON = "container_aw_common"

    /**
     * （安卓电视）容器名称
     */
    var AW_FYX = "container_aw_fyx"

    /**
     * （安卓电视）容器名称
     */
    var AW_JHZ = "container_aw_jhz"

    /**
     * 通用容器名称
     */
    var RK_COMMON = "container_rk_common"
}
