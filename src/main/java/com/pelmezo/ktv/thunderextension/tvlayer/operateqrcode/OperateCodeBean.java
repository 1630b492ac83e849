package com.pelmezo.ktv.thunderextension.tvlayer.operateqrcode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One operator QR code as the code service sends it: a background picture and the QR code on it
 * (positions relative to the background), how long it shows (show_time, seconds) and how often
 * the background's animation plays (show_times).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperateCodeBean implements Serializable {
    public String bg_url;
    public int bg_posx;
    public int bg_posy;
    public String qr_url;
    public int qr_posx;
    public int qr_posy;
    public int qr_width;
    public int qr_height;
    public int show_time;
    public int show_times;
    public float scale = 1f;

    public String getBg_url() { return bg_url; }
    public void setBg_url(String bg_url) { this.bg_url = bg_url; }
    public int getBg_posx() { return bg_posx; }
    public int getBg_posy() { return bg_posy; }
    public String getQr_url() { return qr_url; }
    public int getQr_posx() { return qr_posx; }
    public int getQr_posy() { return qr_posy; }
    public int getQr_width() { return qr_width; }
    public int getShow_times() { return show_times; }

    public int getShowTime() {
        return show_time;
    }
}
