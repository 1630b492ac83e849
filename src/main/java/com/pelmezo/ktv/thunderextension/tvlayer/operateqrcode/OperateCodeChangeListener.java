package com.pelmezo.ktv.thunderextension.tvlayer.operateqrcode;

public interface OperateCodeChangeListener {
    /** New codes arrived: their touch text and the time each shows. */
    void onOperateCodeChange(String touch, long intervalMs);
}
