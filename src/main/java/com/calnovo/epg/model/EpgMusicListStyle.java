/*
 * Holds the settings of one audio list entry: an item id, a display name, a target, and an
 * EpgMusicListParams block with divider, background, focus color, item height and focus scale
 * settings. Defaults come from two places. getDefaultParams writes the default focus color, height
 * and scale into a fresh params instance. The getters also substitute the same defaults whenever
 * the stored value is null or zero, so a reader going through the getters never sees a null scale
 * or a zero height.
 */
package com.calnovo.epg.model;

public class EpgMusicListStyle implements Cloneable{


    /**
     * 默认的音频列表参数
     */
    public static EpgMusicListParams getDefaultParams(){
        // Writes the private fields directly, which the enclosing class may do for its nested
        // class. Divider, item count, backgrounds and images stay at their Java defaults, so
        // getItemCount reports 0 and the string getters report an empty string.
        EpgMusicListParams params =new EpgMusicListParams();
        params.itemFocusColor =params.getDefaultColor();
        params.itemHeight =params.getDefaultHeight();
        params.scaleRatio =params.getDefaultScale();
        return params;
    }
    /**
     * Setters store their arguments unchanged, including null. Each getter decides what null or
     * zero means, returning either the stored value, an empty string or a built-in default.
     */
    public static class EpgMusicListParams {

        private String dividerColor ;   //分割线的颜色
        private float dividerHeight ;   //分割线高度
        private int itemCount =0 ; //要显示的列表项个数
        private BackColorStyle ItemDefaultBgColor ; //列表项默认背景颜色
        private BackColorStyle itemFocusBgColor  ;  //列表项焦点背景颜色
        private String itemFocusColor ;             // 字体焦点颜色
        private String itemDefaultBgImage ;         // 列表项默认的背景图片
        private String itemFocusImage ;             // 列表项焦点背景图片
        /**
         * Zero counts as unset: a height of 0 passed to setItemHeight still reads back as 120
         * through getItemHeight.
         */
        private float itemHeight = 0;               // 列表项的高度
        /**
         * May stay null; getScaleRatio then supplies a freshly built default bean instead.
         */
        private EpgPage.ItemsBean.ScaleRatioBean scaleRatio ; // 列表动画放大参数

        /**
         * 获取动画放大的默认参数
         */
        private EpgPage.ItemsBean.ScaleRatioBean getDefaultScale(){
            // Builds a new bean on each call, so one caller can alter its copy without affecting
            // any other. It sets an animation time of 350 and a scale of 1.1 on both axes.
            EpgPage.ItemsBean.ScaleRatioBean bean =new EpgPage.ItemsBean.ScaleRatioBean();
            bean.setAnimationTime(350);
            bean.setXRatio(1.1f);
            bean.setYRatio(1.1f);
            return bean;
        }

        /**
         * 获取默认的字体颜色
         */
        private String getDefaultColor(){
            return "#FF0000";
        }

        /**
         * 获取默认的高度
         */
        private float getDefaultHeight(){
            return 120;
        }

        public String getDividerColor() {
            // Null becomes an empty string, so callers can test with isEmpty instead of checking
            // for null; the image getters below follow the same rule.
            return dividerColor==null?"":dividerColor;
        }

        public float getDividerHeight() {
            return dividerHeight;
        }

        public int getItemCount() {
            return itemCount;
        }

        public BackColorStyle getItemDefaultBgColor() {
            return ItemDefaultBgColor;
        }

        public String getItemDefaultBgImage() {
            return itemDefaultBgImage==null?"":itemDefaultBgImage;
        }

        public BackColorStyle getItemFocusBgColor() {
            return itemFocusBgColor;
        }

        public String getItemFocusColor() {
            // Falls back to the same string getDefaultColor returns, so a list without a
            // configured focus color still gets one.
            return itemFocusColor==null?getDefaultColor():itemFocusColor;
        }

        public String getItemFocusImage() {
            return itemFocusImage==null?"":itemFocusImage;
        }

        public float getItemHeight() {
            // Example: a stored height of 0 returns 120, and a stored 80 returns 80. Negative
            // values are returned as they are.
            return itemHeight==0?getDefaultHeight():itemHeight;
        }

        public EpgPage.ItemsBean.ScaleRatioBean getScaleRatio() {
            // The default bean is not stored back into the field. Two calls on an unset instance
            // therefore return distinct objects, and changes made to one of them are lost.
            return scaleRatio==null?getDefaultScale():scaleRatio;
        }



        public void setDividerColor(String dividerColor) {
            this.dividerColor = dividerColor;
        }

        public void setDividerHeight(float dividerHeight) {
            this.dividerHeight = dividerHeight;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public void setItemDefaultBgColor(BackColorStyle itemDefaultBgColor) {
            ItemDefaultBgColor = itemDefaultBgColor;
        }

        public void setItemDefaultBgImage(String itemDefaultBgImage) {
            this.itemDefaultBgImage = itemDefaultBgImage;
        }

        public void setItemFocusBgColor(BackColorStyle itemFocusBgColor) {
            this.itemFocusBgColor = itemFocusBgColor;
        }

        public void setItemFocusColor(String itemFocusColor) {
            this.itemFocusColor = itemFocusColor;
        }

        public void setItemFocusImage(String itemFocusImage) {
            this.itemFocusImage = itemFocusImage;
        }

        public void setItemHeight(float itemHeight) {
            this.itemHeight = itemHeight;
        }

        public void setScaleRatio(EpgPage.ItemsBean.ScaleRatioBean scaleRatio) {
            this.scaleRatio = scaleRatio;
        }
    }

    private String itemId;
    private EpgMusicListParams musicListStyle;
    private String name;
    private TargetBean target;

    public String getItemId() {
        return itemId==null?"":itemId;
    }

    /**
     * Returns the stored block, which may be null; unlike the nested getters, no default from
     * getDefaultParams is substituted here.
     */
    public EpgMusicListParams getMusicListStyle() {
        return musicListStyle;
    }

    public String getName() {
        return name==null?"":name;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMusicListStyle(EpgMusicListParams musicListStyle) {
        this.musicListStyle = musicListStyle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }
}
