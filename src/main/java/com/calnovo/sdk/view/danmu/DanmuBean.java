package com.calnovo.sdk.view.danmu;

/**
 * A bullet comment as the push message carries it: type "txt" or "img", and its data (the text or
 * image URL, and the sender's avatar URL).
 */
public class DanmuBean {

    private String type;
    private Data data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String content;
        private String avatar;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
