package com.pelmezo.ktv.thunderextension.tvlayer.operateqrcode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/** The code service's answer: its code (200 for success), the codes, and when to switch them. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperateCodeEntity implements Serializable {
    private int errcode;
    private List<OperateCodeBean> list;
    /** Seconds between two codes. */
    private int switchInterval;
    public String touch;

    public int getErrcode() { return errcode; }
    public void setErrcode(int errcode) { this.errcode = errcode; }
    public List<OperateCodeBean> getList() { return list; }
    public void setList(List<OperateCodeBean> list) { this.list = list; }
    public int getSwitchInterval() { return switchInterval; }
    public void setSwitchInterval(int switchInterval) { this.switchInterval = switchInterval; }
}
