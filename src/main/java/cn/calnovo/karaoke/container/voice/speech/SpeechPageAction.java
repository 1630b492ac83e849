/*
 * Resolves spoken page names into navigation targets, each with a four-digit page code and the
 * PAGE_CHANGE context shared by every constant. getAction compares the incoming string against
 * each constant's label in declaration order and returns the first match or null. It follows the
 * same pattern as the music control enum, whose FULLSCREEN entry uses the same context and code
 * format.
 */
package cn.calnovo.karaoke.container.voice.speech;

public enum SpeechPageAction {
    /**
     * 已点歌曲
     */
    PLAY_LIST("已点歌曲", "0004", "PAGE_CHANGE"),
    /**
     * 历史歌单
     */
    PLAY_HISTORY("历史歌单", "0005", "PAGE_CHANGE"),
    /**
     * 消息列表
     */
    MINE_MSG("消息列表", "0007", "PAGE_CHANGE"),

    /**
     * 个人中心
     */
    MINE("个人中心", "0009", "PAGE_CHANGE"),
    /**
     * 录音
     */
    MINE_RECORDS("我的录音", "0010", "PAGE_CHANGE"),
    /**
     * 关于本机
     */
    SETTING_ABOUT_BOX("关于本机", "0012", "PAGE_CHANGE"),

    /**
     * 关于我们
     */
    SETTING_ABOUT_BOX2("关于我们", "0011", "PAGE_CHANGE"),

    /**
     * 充值
     */
    MINE_PAY("充值", "0013", "PAGE_CHANGE"),

    /**
     * 本地歌曲
     */
    MINE_MUSIC_LOCAL("本地歌曲", "0014", "PAGE_CHANGE"),

    /**
     * 点歌台
     */
    SONG_CHANNEL("点歌台", "0015", "PAGE_CHANGE"),

    /**
     * 拼音点歌
     */
    MUSIC_SEARCH("拼音点歌", "0015", "PAGE_CHANGE"),

    /**
     * 歌星分类
     */
    ACTOR_CATE("歌星分类", "0017", "PAGE_CHANGE"),

    /**
     * 歌星搜索
     */
    ACTORS_SEARCH("歌星搜索", "0018", "PAGE_CHANGE"),

    /**
     * 音乐分类
     */
    MUSIC_CATE("音乐分类", "0019", "PAGE_CHANGE"),
    /**
     * 歌曲排行
     */
    MUSIC_RANK("歌曲排行", "0023", "PAGE_CHANGE"),
    /**
     * 意见反馈
     */
    MINE_FEEDBACK("意见反馈", "0029", "PAGE_CHANGE"),
    /**
     * 歌曲收藏页
     */
    MUSIC_STAR("歌曲收藏页", "0033", "PAGE_CHANGE"),
    /**
     * 歌曲页面
     */
    ALI_MINE_MUSIC("歌曲页面", "0034", "PAGE_CHANGE"),

    /**
     * 充值卡充值
     */
    MINE_MY_CARD_RECHARGE("充值卡充值", "0041", "PAGE_CHANGE"),

    /**
     * 我的奖品
     */
    MINE_MY_PRIZE("我的奖品", "0040", "PAGE_CHANGE"),

    /**
     * 会员记录
     */
    PURCHASE_RECORD("会员记录", "0049", "PAGE_CHANGE");


    /**
     * Chinese page name as spoken, e.g. "点歌台"; all labels differ, so the lookup finds at most one
     * constant for any string.
     */
    private String fun;
    /**
     * Not unique and not in declaration order: SONG_CHANNEL and MUSIC_SEARCH both use "0015", and
     * SETTING_ABOUT_BOX ("0012") is declared before SETTING_ABOUT_BOX2 ("0011"), so a search by
     * code would find two constants for "0015".
     */
    private String funCode;
    private String context;

    SpeechPageAction(String fun, String funCode, String context) {
        this.fun = fun;
        this.funCode = funCode;
        this.context = context;
    }

    /**
     * Exact, case-sensitive comparison through String.equals. A new constant needs its own check
     * here to be reachable. Example: "拼音点歌" returns MUSIC_SEARCH with code "0015", the same code
     * that "点歌台" gives through SONG_CHANNEL.
     */
    public static SpeechPageAction getAction(String fun) {
        if (PLAY_LIST.getFun().equals(fun)) {
            return PLAY_LIST;
        }
        if (PLAY_HISTORY.getFun().equals(fun)) {
            return PLAY_HISTORY;
        }
        if (MINE_MSG.getFun().equals(fun)) {
            return MINE_MSG;
        }
        if (MINE.getFun().equals(fun)) {
            return MINE;
        }
        if (MINE_RECORDS.getFun().equals(fun)) {
            return MINE_RECORDS;
        }
        if (SETTING_ABOUT_BOX.getFun().equals(fun)) {
            return SETTING_ABOUT_BOX;
        }
        if (SETTING_ABOUT_BOX2.getFun().equals(fun)) {
            return SETTING_ABOUT_BOX2;
        }

        if (MINE_PAY.getFun().equals(fun)) {
            return MINE_PAY;
        }

        if (MINE_MUSIC_LOCAL.getFun().equals(fun)) {
            return MINE_MUSIC_LOCAL;
        }

        // SONG_CHANNEL is checked before MUSIC_SEARCH, but because their labels differ this order
        // does not change which one a given name returns.
        if (SONG_CHANNEL.getFun().equals(fun)) {
            return SONG_CHANNEL;
        }

        if (MUSIC_SEARCH.getFun().equals(fun)) {
            return MUSIC_SEARCH;
        }

        if (ACTOR_CATE.getFun().equals(fun)) {
            return ACTOR_CATE;
        }
        if (ACTORS_SEARCH.getFun().equals(fun)) {
            return ACTORS_SEARCH;
        }
        if (MUSIC_CATE.getFun().equals(fun)) {
            return MUSIC_CATE;
        }
        if (MUSIC_RANK.getFun().equals(fun)) {
            return MUSIC_RANK;
        }
        if (MINE_FEEDBACK.getFun().equals(fun)) {
            return MINE_FEEDBACK;
        }
        if (MUSIC_STAR.getFun().equals(fun)) {
            return MUSIC_STAR;
        }
        if (ALI_MINE_MUSIC.getFun().equals(fun)) {
            return ALI_MINE_MUSIC;
        }

        if (MINE_MY_CARD_RECHARGE.getFun().equals(fun)) {
            return MINE_MY_CARD_RECHARGE;
        }
        if (MINE_MY_PRIZE.getFun().equals(fun)) {
            return MINE_MY_PRIZE;
        }
        if (PURCHASE_RECORD.getFun().equals(fun)) {
            return PURCHASE_RECORD;
        }

        // Reached for any string that matches no label, including null, so callers receive null
        // rather than an exception.
        return null;
    }

    public String getContext() {
        return context;
    }

    public String getFun() {
        return fun;
    }

    public String getFunCode() {
        return funCode;
    }


}
