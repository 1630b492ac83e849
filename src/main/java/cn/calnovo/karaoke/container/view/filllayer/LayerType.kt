package cn.calnovo.karaoke.container.view.filllayer

/**
 * Selects which placeholder layout EmptyFillLayer.showLayer inflates.
 */
enum class LayerType {
    NO_DATA,
    NO_DATA_QR,
    NO_NET,
}
