/*
 * Flags a lyric text line as a tag or credit line rather than sung text, using three checks in
 * order: non-blank characters between 《 and 》, any "- " in the line, or any entry of a fixed
 * keyword list found as a substring. The keyword list is one newline-joined string that
 * loadKeywords splits and cleans on first use and keeps in a static array, so later calls reuse
 * it.
 */
package com.pelmezo.ktv;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetadataLineFilter {

    /**
     * Has no effect; the line is not examined.
     */
    public static void ignoreLine(String line) {
        // do nothing
    }

    /**
     * Returns true at the first check that matches and false only when none does. Matching is
     * case-sensitive substring search anywhere in the line: "A - B" is caught by the dash test and
     * "[ti:Song]" by the "[ti" keyword. A null line throws from the matcher.
     */
    public static boolean isMetadataLine(String line) {
        // The pattern is compiled on every call. The lookarounds keep the brackets out of the
        // match and need only non-whitespace characters between 《 and 》, so "《Song》" matches while
        // "《a b》" does not here, though the "《" keyword still flags it later.
        Pattern pattern = Pattern.compile("(?<=《)(\\S+)(?=》)");
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
            return true;
        }
        // A hyphen followed by a space counts anywhere in the line, not just at its start.
        int indexLine = line.indexOf("- ");
        if (indexLine > -1) {
            return true;
        }
        // The order of the array affects only how soon a match is found, never the result.
        String[] keywords = loadKeywords();
        for (int i = 0; i < keywords.length; i++) {
            int idx = line.indexOf(keywords[i]);
            if (idx > -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * One keyword per line. Entries differ in their colon, ASCII ":" or full-width "：", and in
     * letter case, and each form has to be listed because matching is exact. Double quotes are
     * dropped at load time, so an entry written with a leading quote is searched without it, and
     * inner spaces such as in "曲 :" stay because trim only cuts the ends.
     */
    private static String keywordText = "[id\n" +
            "[ar\n" +
            "[ti\n" +
            "[by\n" +
            "[al\n" +
            "[hash\n" +
            "[sign\n" +
            "[qq\n" +
            "[total\n" +
            "[offset\n" +
            "[language\n" +
            "词:\n" +
            "划:\n" +
            "人:\n" +
            "唱:\n" +
            "监:\n" +
            "他:\n" +
            "盘:\n" +
            "Program:\n" +
            "PROGRAM:\n" +
            "program:\n" +
            "手:\n" +
            "音:\n" +
            "乐:\n" +
            "声:\n" +
            "鼓:\n" +
            "1:\n" +
            "2:\n" +
            "?:\n" +
            "萧:\n" +
            "制:\n" +
            "司:\n" +
            "期:\n" +
            ") :\n" +
            "):\n" +
            "Title:\n" +
            "OT:\n" +
            "号:\n" +
            "by:\n" +
            "琴:\n" +
            "斯:\n" +
            "宣:\n" +
            "广:\n" +
            "师:\n" +
            "室:\n" +
            "带:\n" +
            "钢:\n" +
            "笛:\n" +
            "报:\n" +
            "频:\n" +
            "筹:\n" +
            "供:\n" +
            "写:\n" +
            "哨:\n" +
            "棚:\n" +
            "理:\n" +
            "缩:\n" +
            "妆:\n" +
            "演:\n" +
            "混:\n" +
            "子:\n" +
            "PGM:\n" +
            "编:\n" +
            "真:\n" +
            "计:\n" +
            "案:\n" +
            "传:\n" +
            "样:\n" +
            "曲 :\n" +
            "曲:\n" +
            "队:\n" +
            "乐队信息-\n" +
            "程:\n" +
            "行:\n" +
            "母带后期制作人\n" +
            "母带后期处理工程师\n" +
            "母带后期处理录音室\n" +
            "长:\n" +
            "Programing:\n" +
            "Scratch:\n" +
            "Producer:\n" +
            "筝:\n" +
            "rap:\n" +
            "挥:\n" +
            "上传张壬\n" +
            "1000000001\n" +
            "试听版\n" +
            "笑眯眯-张甲\n" +
            "QQ号\n" +
            "詞:\n" +
            "鱼尾纹乐队\n" +
            "名:\n" +
            "辑:\n" +
            "-张乙\n" +
            "-周杰伦\n" +
            "Q:\n" +
            "moumoon迷\n" +
            "10000002\n" +
            "bemyself:\n" +
            "-alex林\n" +
            "作:\n" +
            "\"走火入魔\n" +
            "/:\n" +
            "ABC-张丙\n" +
            "歌词制作\n" +
            "100000003\n" +
            ":张丁\n" +
            "\"可惜我不是你的\n" +
            "张戊\"\n" +
            "\"好想再见你一面\n" +
            "品:\n" +
            "【\n" +
            "1000000004\n" +
            "歌词上传\n" +
            "校:\n" +
            "胡:\n" +
            "琶:\n" +
            "Bass:\n" +
            "】\n" +
            "《\n" +
            "电音版\n" +
            "-网络歌手\n" +
            "....-\n" +
            "南郭先生-\n" +
            "惶想录·春如一梦\n" +
            "たとえもう一人の私を見ても…\n" +
            "-张己\n" +
            "OP:\n" +
            "销:\n" +
            "guitar:\n" +
            "SP:\n" +
            "龙泽、\n" +
            ":张庚\n" +
            "號:\n" +
            "）\n" +
            "懂-\n" +
            "童虎紫龙师徒\n" +
            "2013生贺\n" +
            "张辛-X.Y\n" +
            "团:\n" +
            "面:\n" +
            "Strings recorded by\n" +
            "Piano recorded by\n" +
            "Player:\n" +
            "字:\n" +
            "師:\n" +
            "工:\n" +
            "导:\n" +
            "发：\n" +
            "纪：\n" +
            "腔：\n" +
            "员：\n" +
            "TYZ乐队\n" +
            "lyricist:\n" +
            "composed:\n" +
            "STUDIO:\n" +
            "奏：\n" +
            "觉：\n" +
            "publisher：\n" +
            "programming：\n" +
            "guitar：\n" +
            "vocal：\n" +
            "editing：\n" +
            "recorded：\n" +
            "mixed:\n" +
            "mastered：\n" +
            "译配:\n" +
            "midi:\n" +
            "出品方:\n" +
            "violin:\n" +
            "cello:\n" +
            "viola:\n" +
            "Arrangement:\n" +
            "首席运营:\n" +
            "All Instruments:\n" +
            "Cajon:\n" +
            "和声编配:\n" +
            "卡宏:\n" +
            "小打:\n" +
            "冬不拉:\n" +
            "朗诵:\n" +
            "制作单位:\n" +
            "吉它:\n" +
            "唢呐:\n" +
            "特别鸣谢:\n" +
            "音乐版权:\n" +
            "未经授权不得翻唱或使用\n" +
            "词 :\n" +
            "北京华友星光文化传媒有限公司\n" +
            "北京华盛天骏文化传媒有限公司\n" +
            "录制者:\n" +
            "葫芦丝:\n" +
            "All guitars:\n" +
            "All chorus:\n" +
            "instruments:\n" +
            "网络歌手\n" +
            "呼麦:\n" +
            "行政协力:\n" +
            "友情客串:\n" +
            "拍摄:\n" +
            "影音工作室\n" +
            "混音.\n" +
            "母带.\n" +
            "图片:\n" +
            "混录:\n" +
            "嘉宾:\n" +
            "编舞:";

    /**
     * Null until the first loadKeywords call, then the cleaned array.
     */
    private static String[] keywords = null;

    /**
     * Builds the array on the first call and returns that same array on every later call.
     */
    private static String[] loadKeywords() {
        if (keywords != null) {
            return keywords;
        } else {
            // No entry comes out empty: the text has no blank lines and does not end with a
            // newline.
            keywords = keywordText.split("\n");
            for (int i = 0; i < keywords.length; i++) {
                // replaceAll takes a regex, but a double quote has no special meaning there, so
                // every quote character is removed; trim then cuts whitespace at both ends.
                keywords[i] = keywords[i].replaceAll("\"", "").trim();
            }
        }
        return keywords;
    }
}
