package com.pelmezo.ktv.player.mediaplayer.video;

import com.pelmezo.ktv.player.download.OrderResultInfo;

/**
 * The user's order with the song vendor. The vendor's order service can't be reached from this
 * player, so every search answers that there is no order.
 */
public class OrderManager {
    public static final int NO_ORDER = -1;
    private static final OrderManager INSTANCE = new OrderManager();

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    public OrderResultInfo searchOrder() {
        return new OrderResultInfo(NO_ORDER, "no order: the vendor's order service is not reachable", null);
    }
}
