/*
 * Models one page of the layout description: page-wide styling and an ordered list of ItemsBean
 * cards. The styling covers the background, title text colors, size and weight, top and bottom
 * blank areas, and focus frame colors. Each card carries its rectangle in LayoutBean, an optional
 * scale animation in ScaleRatioBean, and corner rounding in CornerStyleBean. It also holds focus
 * and image settings, left and right boundary flags, and a ChildItemBean with nested content.
 * ItemsBean.clone duplicates the layout, scale and corner beans, so a copy can be moved or
 * restyled without changing its source. NameSrc and FocusColor provide their own copies through
 * clone.
 */
package com.calnovo.epg.model;

import java.util.List;

public class EpgPage {
    private BackColorStyle bgColor; // 背景色配置
    private String bgImage;          //背景图、视频地址
    private boolean isBold ;             //标题文字字号是否采用黑体
    private int bottomBlank;            //底部区域高度
    private String cv;                  //平台码版本号
    private FocusColor focusColor;      // 焦点框的颜色
    private String id;                  //后台传下的id
    private List<ItemsBean> items;      //item列表                
    private String name;                //导航名称
    private NameSrc nameSrc;            // 标题图片
    private String ns;              //平台码名称
    private String screenId;          // 屏幕ID

    private String textColorDefault;    //默认标题文字颜色
    private String textColorSelected;   // 选中标题文字颜色
    private int textSize;               // 标题文字号
    private int topBlank;               // 顶部区域高度
    private String type;                //布局类型：invoke :动态布局，  config : 静态布局
 
    public BackColorStyle getBgColor() {
        return bgColor;
    }

    public String getBgImage() {
        return bgImage;
    }

    /**
     * Clamps the value into the range 0 to 260 and writes the result back into the field, so the
     * first read changes what is stored. Examples: -15 becomes 0, 300 becomes 260, and 140 stays
     * 140.
     */
    public int getBottomBlank() {
        if (bottomBlank < 0) {
            bottomBlank = 0;
        }
        if (bottomBlank > 260) {
            bottomBlank = 260;
        }
        return bottomBlank;
    }

    public String getCv() {
        // cv is the only page string whose getter turns null into an empty string. Every other
        // String getter on the page returns null when nothing was set.
        return cv==null?"":cv;
    }

    public FocusColor getFocusColor() {
        return focusColor;
    }

    public String getId() {
        return id;
    }
    

    /**
     * Returns the stored list itself, or null when none was set, so adding or removing through the
     * returned list changes this page.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public NameSrc getNameSrc() {
        return nameSrc;
    }

    public String getNs() {
        return ns;
    }
    

    public String getScreenId() {
        return screenId;
    }

    public String getTextColorDefault() {
        return textColorDefault;
    }

    public String getTextColorSelected() {
        return textColorSelected;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Unlike getBottomBlank, the top blank is returned without clamping, so negative or large
     * values pass through unchanged.
     */
    public int getTopBlank() {
        return topBlank;
    }

    public String getType() {
        return type;
    }

    public boolean isBold() {
        return isBold;
    }


    public void setBgColor(BackColorStyle bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setBottomBlank(int bottomBlank) {
        this.bottomBlank = bottomBlank;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setFocusColor(FocusColor focusColor) {
        this.focusColor = focusColor;
    }

    public void setId(String id) {
        this.id = id;
    }



    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSrc(NameSrc nameSrc) {
        this.nameSrc = nameSrc;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }



    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public void setTextColorDefault(String textColorDefault) {
        this.textColorDefault = textColorDefault;
    }

    public void setTextColorSelected(String textColorSelected) {
        this.textColorSelected = textColorSelected;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTopBlank(int topBlank) {
        this.topBlank = topBlank;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Describes one card on the page. The page keeps these cards in items, and positionInViewGroup
     * records where a card sits among the views of its container.
     */
    public static class ItemsBean implements Cloneable{

        private String backImage;       // 背景图片
        private String cardId;          // 卡片ID, 用于设置用户配置参数文件
        private ChildItemBean childItem; // 子对象, 用于外层容器处理
        private CornerStyleBean cornerStyle;  //圆角风格配置

        /**
         * Reads defaultFocusable, declared just below. It is separate from the integer focusable
         * level and is false until set.
         */
        public boolean isDefaultFocusable() {
            return defaultFocusable;
        }

        private boolean defaultFocusable ; //默认焦点

        private String focusColor;      //焦点颜色
        private String focusImage;      //焦点图片
        private int focusable; //是否可以获得焦点 0:不能获得焦点，1：能获得焦点，2 ：第二层扩展

        private boolean isLeft;         //卡片是否在左边
        private boolean isLeftBoundary;     //卡片是否在最左边
        private boolean isRight;            //卡片是否在右边
        private boolean isRightBoundary;    //卡片是否在最右边
        /**
         * May be null; clone copies it only when it is present.
         */
        private LayoutBean layout;          //view的位置坐标

        private ScaleRatioBean scaleRatio;  //缩放比例
        private String selectedImage;       //选中图片
        private boolean vipSpecial;         //是否是vip内容，角标
        /**
         * Public and starting at -1, a value no list index takes, so an unplaced card can be told
         * apart. clone copies whatever value it holds at that moment.
         */
        public int positionInViewGroup = -1; //fragment 中此控件的位置


        public String getBackImage() {
            return backImage;
        }

        public String getCardId() {
            return cardId;
        }

        public ChildItemBean getChildItem() {
            return childItem;
        }

        public CornerStyleBean getCornerStyle() {
            return cornerStyle;
        }

        public String getFocusColor() {
            return focusColor;
        }

        public String getFocusImage() {
            return focusImage;
        }

        public int getFocusable() {
            return focusable;
        }


        public LayoutBean getLayout() {
            return layout;
        }

        public ScaleRatioBean getScaleRatio() {
            return scaleRatio;
        }

        public String getSelectedImage() {
            return selectedImage;
        }

        public boolean isLeft() {
            return isLeft;
        }

        public boolean isLeftBoundary() {
            return isLeftBoundary;
        }


        public boolean isRight() {
            return isRight;
        }

        public boolean isRightBoundary() {
            return isRightBoundary;
        }

        public boolean isVipSpecial() {
            return vipSpecial;
        }

        public void setBackImage(String backImage) {
            this.backImage = backImage;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setChildItem(ChildItemBean childItem) {
            this.childItem = childItem;
        }

        public void setCornerStyle(CornerStyleBean cornerStyle) {
            this.cornerStyle = cornerStyle;
        }

        public void setDefaultFocusable(boolean defaultFocusable) {
            this.defaultFocusable = defaultFocusable;
        }

        public void setFocusColor(String focusColor) {
            this.focusColor = focusColor;
        }

        public void setFocusImage(String focusImage) {
            this.focusImage = focusImage;
        }

        public void setFocusable(int focusable) {
            this.focusable = focusable;
        }

        public void setLayout(LayoutBean layout) {
            this.layout = layout;
        }

        public void setLeft(boolean left) {
            isLeft = left;
        }

        public void setLeftBoundary(boolean leftBoundary) {
            isLeftBoundary = leftBoundary;
        }

        public void setRight(boolean right) {
            isRight = right;
        }

        public void setRightBoundary(boolean rightBoundary) {
            isRightBoundary = rightBoundary;
        }

        public void setScaleRatio(ScaleRatioBean scaleRatio) {
            this.scaleRatio = scaleRatio;
        }

        public void setSelectedImage(String selectedImage) {
            this.selectedImage = selectedImage;
        }

        public void setVipSpecial(boolean vipSpecial) {
            this.vipSpecial = vipSpecial;
        }

        /**
         * Prints the focus flags, styling beans, layout, child item and position; focusImage,
         * selectedImage and vipSpecial are not included.
         */
        @Override
        public String toString() {
            return "ItemsBean{" +
                    "focusable=" + focusable +
                    ", isLeft=" + isLeft +
                    ", isRight=" + isRight +
                    ", isLeftBoundary=" + isLeftBoundary +
                    ", isRightBoundary=" + isRightBoundary +

                    ", focusColor='" + focusColor + '\'' +
                    ", cardId='" + cardId + '\'' +
                    ", defaultFocusable=" + defaultFocusable +
                    ", cornerStyle=" + cornerStyle +
                    ", scaleRatio=" + scaleRatio +
                    ", layout=" + layout +
                    ", backImage='" + backImage + '\'' +
                    ", childItem=" + childItem +
                    ", positionInViewGroup=" + positionInViewGroup +
                    '}';
        }

        /**
         * Starts from Object.clone, which copies every field as is. It then replaces cornerStyle,
         * scaleRatio and layout with their own clones, so changing a copy's position, scale or
         * corners leaves the source card untouched. childItem, including its dataObject, stays
         * shared between source and copy, and so do the strings, which cannot change anyway.
         */
        @Override
        public ItemsBean clone()  {

            try {
                ItemsBean bean= (ItemsBean) super.clone();
                // The null checks keep an absent bean absent in the copy instead of calling clone
                // on null.
                if(getCornerStyle()!=null){
                    bean.setCornerStyle(getCornerStyle().clone());
                }

                if(getScaleRatio()!=null){
                    bean.setScaleRatio(getScaleRatio().clone());
                }

                if(getLayout()!=null){
                    bean.setLayout(getLayout().clone());
                }
                return bean;
            } catch (CloneNotSupportedException e) {
                // ItemsBean implements Cloneable, so Object.clone does not throw here and this
                // null return is not reached.
                return null;
            }
        }

        /**
         * Pairs a childType string with a data string. The public dataObject is a slot for an
         * object kept alongside them; no method here sets or reads it, and toString leaves it out.
         */
        public static class ChildItemBean {

            private String childType;
            private String data;
            
            public Object dataObject;

            public String getChildType() {
                return childType;
            }

            public String getData() {
                return data;
            }

            public void setChildType(String childType) {
                this.childType = childType;
            }

            public void setData(String data) {
                this.data = data;
            }

            @Override
            public String toString() {
                return "ChildItemBean{" +
                        "childType='" + childType + '\'' +
                        ", data='" + data + '\'' +
                        '}';
            }
        }

        /**
         * Holds a card's rectangle as an x, y position and a w, h size. All four are ints, so the
         * shallow clone below is already a fully independent copy.
         */
        public static class LayoutBean implements Cloneable {

            private int h;
            private int w;
            private int x;
            private int y;

            public int getH() {
                return h;
            }

            public int getW() {
                return w;
            }

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setW(int w) {
                this.w = w;
            }

            public void setX(int x) {
                this.x = x;
            }

            public void setY(int y) {
                this.y = y;
            }

            @Override
            public String toString() {
                return "LayoutBean{" +
                        "x=" + x +
                        ", y=" + y +
                        ", w=" + w +
                        ", h=" + h +
                        '}';
            }

            @Override
            public LayoutBean clone() {
                try {
                    return (LayoutBean) super.clone();

                } catch (CloneNotSupportedException e) {
                    return null;
                }
            }
        }

        /**
         * Scale animation settings: an animation time and separate ratios for the x and y axes.
         * The default in EpgMusicListStyle uses 350 and 1.1 on both axes. All fields are
         * primitives, so clone yields an independent copy.
         */
        public static class ScaleRatioBean implements Cloneable {
            private int animationTime;
            private float xRatio;
            private float yRatio;

            public int getAnimationTime() {
                return animationTime;
            }

            public float getXRatio() {
                return xRatio;
            }

            public float getYRatio() {
                return yRatio;
            }

            public void setAnimationTime(int animationTime) {
                this.animationTime = animationTime;
            }

            public void setXRatio(float xRatio) {
                this.xRatio = xRatio;
            }

            public void setYRatio(float yRatio) {
                this.yRatio = yRatio;
            }

            @Override
            public String toString() {
                return "ScaleRatioBean{" +
                        "animationTime=" + animationTime +
                        ", xRatio=" + xRatio +
                        ", yRatio=" + yRatio +
                        '}';
            }

            @Override
            public ScaleRatioBean clone() {
                try {
                    return (ScaleRatioBean) super.clone();

                } catch (CloneNotSupportedException e) {
                    return null;
                }
            }
        }

        /**
         * Pairs a cornerPosition string with an integer cornerRadius. The clone shares the
         * immutable string and copies the int, so it does not depend on the source.
         */
        public static class CornerStyleBean implements Cloneable {
            private String cornerPosition;
            private int cornerRadius;

            public String getCornerPosition() {
                return cornerPosition;
            }

            public int getCornerRadius() {
                return cornerRadius;
            }

            public void setCornerPosition(String cornerPosition) {
                this.cornerPosition = cornerPosition;
            }

            public void setCornerRadius(int cornerRadius) {
                this.cornerRadius = cornerRadius;
            }

            @Override
            public CornerStyleBean clone(){
                try {
                    return (CornerStyleBean) super.clone();

                } catch (CloneNotSupportedException e) {
                    return null;
                }
            }
        }
    }

    /**
     * Title image paths for the default and selected states, held in public fields. clone copies
     * both references, which is enough because strings cannot be changed.
     */
    public static class NameSrc implements Cloneable {
        public String defaultSrc;
        public String selectedSrc;

        @Override
        public NameSrc clone()  {
            try{
                return (NameSrc)super.clone();
            }
            catch (CloneNotSupportedException e){
                // As in ItemsBean, this null return is not reached while the class implements
                // Cloneable.
                return null;
            }

        }
    }

    /**
     * Holds the start and end color strings of the focus frame in public fields. The shallow clone
     * is fully independent because both fields are strings.
     */
    public static class FocusColor implements Cloneable{
        public String endColor;
        public String startColor;

        @Override
        public FocusColor clone()  {
            try{
                return (FocusColor)super.clone();
            }
            catch (CloneNotSupportedException e){
                return null;
            }

        }
    }

    /**
     * Prints the page fields and the items list, each item through ItemsBean.toString; cv and
     * bgColor are left out. bottomBlank is read straight from the field, so it shows the clamped
     * value only after getBottomBlank has run.
     */
    @Override
    public String toString() {
        return "EpgPage{" +
                "screenId='" + screenId + '\'' +
                ", ns='" + ns + '\'' +
                ", name='" + name + '\'' +
                ", textColorDefault='" + textColorDefault + '\'' +
                ", textColorSelected='" + textColorSelected + '\'' +
                ", textSize=" + textSize +
                ", isBold=" + isBold +
                ", topBlank=" + topBlank +
                ", bottomBlank=" + bottomBlank +
                ", id='" + id + '\'' +
                ", bgImage='" + bgImage + '\'' +
                ", type='" + type + '\'' +
                ", items=" + items +
                ", nameSrc=" + nameSrc +
                ", focusColor=" + focusColor +
                '}';
    }
}
