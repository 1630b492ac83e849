/*
 * Holds four int resources for one player control: a background and a title, each in a normal and
 * a selected state. Only the title can be changed after construction.
 */
package cn.calnovo.karaoke.container.model.bean;

public class PlayerControlBean {
    private int mBgRes;
    private int title;
    private int titleSelected;
    private int mBgResSelected;

    /**
     * The arguments come in the order both backgrounds and then both titles, which differs from
     * the order the fields are declared in.
     */
    public PlayerControlBean(int mBgRes,int mBgResSelected, int title, int titleSelected) {
        this.mBgRes = mBgRes;
        this.mBgResSelected = mBgResSelected;
        this.title = title;
        this.titleSelected = titleSelected;
    }

    public int getBgRes() {
        return mBgRes;
    }

    public int getBgResSelected() {
        return mBgResSelected;
    }

    public int getTitle() {
        return title;
    }

    public int getTitleSelected() {
        return titleSelected;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * Leaves out mBgResSelected.
     */
    @Override
    public String toString() {
        return "PlayerControlBean{" +
            "mBgRes=" + mBgRes +
            ", title='" + title + '\'' +
            ", titleSelected='" + titleSelected + '\'' +
            '}';
    }

}
