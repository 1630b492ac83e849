package com.pelmezo.ktv.thunderextension.tvlayer.operateqrcode;

/** A QR code shown alone, without a background. */
public class SimpleCodeBean extends OperateCodeBean {
}
