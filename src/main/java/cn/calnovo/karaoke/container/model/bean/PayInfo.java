/*
 * Holds a payment response: error code and message, item name, id, price and an untyped wxPayInfo
 * payload.
 */
package cn.calnovo.karaoke.container.model.bean;

public class PayInfo {
    public  int error_code;
    public  String error_msg;
    public  String str;
    public  String name;
    public  String id;
    public  String price;
    public Object wxPayInfo;
}
