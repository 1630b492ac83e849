package cn.calnovo.karaoke.container.wechat.entity;

/**
 * The extData a WeChat pay request carries back to WXPayEntryActivity: {"payType":1}.
 */
public class PayExtData {
    public int payType;
}
