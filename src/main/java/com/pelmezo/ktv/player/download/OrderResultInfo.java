package com.pelmezo.ktv.player.download;

import java.util.Map;

/** The song vendor's answer about an order: its code and data (such as "end_date"). */
public class OrderResultInfo {
    public int code;
    public String message;
    public Map<String, Object> data;

    public OrderResultInfo(int code, String message, Map<String, Object> data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
