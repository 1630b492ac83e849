/*
 * Holds the description and status text of a recharge.
 */
package cn.calnovo.karaoke.container.model;

public class RechargeCardBean {

    public String description;//充值描述
    public String status;//充值状态
}
