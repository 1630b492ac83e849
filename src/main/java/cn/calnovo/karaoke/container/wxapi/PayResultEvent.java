/*
 * Empty marker event that WXPayEntryActivity posts on EventBus after a successful payment.
 */
package cn.calnovo.karaoke.container.wxapi;

public class PayResultEvent {
}
