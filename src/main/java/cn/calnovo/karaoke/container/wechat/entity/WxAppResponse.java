package cn.calnovo.karaoke.container.wechat.entity;

/**
 * The app's server's answer for a WeChat app payment: the fields a PayReq is made of.
 */
public class WxAppResponse {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packagestr;
    public String noncestr;
    public long timestamp;
    public String sign;
}
