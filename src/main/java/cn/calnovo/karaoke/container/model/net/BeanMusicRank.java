/*
 * Models one page of a ranked music listing: paging counters and flags sit on the outer bean, and
 * each entry of its result list is a MusicRankData, which may hold a TargetBean. Every field is
 * read and written through plain getters and setters, with no checks between them. The only
 * derived behaviour is getResult, which hands back an empty list instead of null, and the toString
 * methods, which render the nested objects in turn.
 */
package cn.calnovo.karaoke.container.model.net;

import java.util.ArrayList;
import java.util.List;

public class BeanMusicRank {


    /**
     * These paging values are stored exactly as set; nothing keeps pageCount, currentPage,
     * nextPage, previousPage or the index range consistent with one another or with result.
     */
    private int pageCount;
    private String unit;
    /**
     * lastPage and firstPage default to false when never set, just as the int counters default to
     * 0.
     */
    private boolean lastPage;
    private int nextPage;
    private int startIndex;
    private int totalCount;
    private int pageSize;
    private boolean firstPage;
    private int endIndex;
    private int currentPage;
    private int previousPage;
    /**
     * Stays null until setResult is called with a list; read it through getResult to avoid
     * handling null.
     */
    private List<MusicRankData> result;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    /**
     * A null result yields a new empty ArrayList on each call; that list is not stored, so items
     * added to it are lost and a second call returns another empty list.
     */
    public List<MusicRankData> getResult() {
        if (result == null) {
            return new ArrayList<>();
        }
        // Otherwise returns the stored list itself, so changes made through it alter this bean.
        return result;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    /**
     * Keeps the caller's reference as is, null included; getResult then treats null as empty.
     */
    public void setResult(List<MusicRankData> result) {
        this.result = result;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Prints result directly, so an unset list shows as null here even though getResult would
     * report it as empty.
     */
    @Override
    public String toString() {
        return "MusicRankBean{" +
                "pageCount=" + pageCount +
                ", unit='" + unit + '\'' +
                ", lastPage=" + lastPage +
                ", nextPage=" + nextPage +
                ", startIndex=" + startIndex +
                ", totalCount=" + totalCount +
                ", pageSize=" + pageSize +
                ", firstPage=" + firstPage +
                ", endIndex=" + endIndex +
                ", currentPage=" + currentPage +
                ", previousPage=" + previousPage +
                ", result=" + result +
                '}';
    }

    /**
     * One ranked entry; its text fields come in through setters, while x, y, high and width can
     * also be written directly because they are public.
     */
    public static class MusicRankData {


        private String id;
        private String ns;
        /**
         * search is the only int among the data fields; unset it reads as 0.
         */
        private int search;
        private String bcolor;
        private String name;
        /**
         * May be null; nothing creates a TargetBean on demand.
         */
        private TargetBean target;
        private String rankId;
        private String group;
        private String type;
        private String currentType;
        private String ottPic;
        private String imgurl;
        private String wxPic;
        private String leikeName;


        /**
         * These four public ints have getters and setters too, but toString leaves them out; unset
         * they read as 0.
         */
        public int x;
        public int y;
        public int high;
        public int width;

        public String getBcolor() {
            return bcolor;
        }

        public String getCurrentType() {
            return currentType;
        }

        public String getGroup() {
            return group;
        }

        public int getHigh() {
            return high;
        }

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getLeikeName() {
            return leikeName;
        }

        public String getName() {
            return name;
        }

        public String getNs() {
            return ns;
        }

        public String getOttPic() {
            return ottPic;
        }

        public String getRankId() {
            return rankId;
        }

        public int getSearch() {
            return search;
        }

        public TargetBean getTarget() {
            return target;
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public String getWxPic() {
            return wxPic;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setBcolor(String bcolor) {
            this.bcolor = bcolor;
        }

        public void setCurrentType(String currentType) {
            this.currentType = currentType;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        /**
         * Same effect as assigning the public field high directly.
         */
        public void setHigh(int high) {
            this.high = high;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLeikeName(String leikeName) {
            this.leikeName = leikeName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNs(String ns) {
            this.ns = ns;
        }

        public void setOttPic(String ottPic) {
            this.ottPic = ottPic;
        }

        public void setRankId(String rankId) {
            this.rankId = rankId;
        }

        public void setSearch(int search) {
            this.search = search;
        }

        public void setTarget(TargetBean target) {
            this.target = target;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setWxPic(String wxPic) {
            this.wxPic = wxPic;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        /**
         * Leaves out leikeName and the four public ints; id and rankId are printed without quotes,
         * unlike the other text fields.
         */
        @Override
        public String toString() {
            return "MusicRankData{" +
                    "id=" + id +
                    ", ns='" + ns + '\'' +
                    ", search=" + search +
                    ", bcolor='" + bcolor + '\'' +
                    ", name='" + name + '\'' +
                    ", target=" + target +
                    ", rankId=" + rankId +
                    ", group='" + group + '\'' +
                    ", type='" + type + '\'' +
                    ", currentType='" + currentType + '\'' +
                    ", ottPic='" + ottPic + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    ", wxPic='" + wxPic + '\'' +
                    '}';
        }

        /**
         * Holds a single display string for an entry's target.
         */
        public static class TargetBean {


            private String display;

            public String getDisplay() {
                return display;
            }

            public void setDisplay(String display) {
                this.display = display;
            }

            /**
             * A null display is rendered as display='null'.
             */
            @Override
            public String toString() {
                return "TargetBean{" +
                        "display='" + display + '\'' +
                        '}';
            }
        }
    }

}
