/*
 * Converts Chinese text to pinyin, preferring whole-word readings from dictionaries over
 * per-character ones. toPinyinText finds dictionary words with an Aho-Corasick trie, filters the
 * matches and sorts them by start with the longest first. It then walks the text: where a match
 * starts it emits that word's syllables from the first dictionary holding it and skips the word's
 * length, elsewhere it converts a single character. Every unit is joined by the separator, and
 * without a trie or filter the whole text is converted character by character.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ahocorasick.trie.Emit;
import org.ahocorasick.trie.Trie;

public final class PinyinConverter {

    /**
     * Shared comparator instance reused for every sort, since it holds no state.
     */
    public static final EmitComparator EMIT_COMPARATOR = new EmitComparator();

    /**
     * 从词典中获取词汇的拼音
     */
    public static String[] getPinyinArray(String word, List<PinyinDict> pinyinDicts) {
        // Dictionaries are checked in list order; null ones and ones without a word set are
        // skipped, and the first containing the word wins.
        if (pinyinDicts != null) {
            for (PinyinDict pinyinDict : pinyinDicts) {
                if (pinyinDict == null || pinyinDict.getWords() == null || !pinyinDict.getWords().contains(word)) {
                    continue;
                }
                // 存在于词典中
                return pinyinDict.getPinyins(word);
            }
        }
        // 不在词典中， 返回null
        LogHelper.log("No pinyin dict contains word: ", word);
        // Reached when no dictionary has the word, which is logged before null is returned.
        return null;
    }

    /**
     * 文字拼音化
     *
     * @param text        需要转拼音的文字
     * @param pinyinTrie  词汇匹配树
     * @param pinyinDicts 拼音词典集合，按顺序查询，使用第一个包含该词汇的词典
     * @param separator   分割符号
     * @param filter      匹配结果过滤器
     * @return 转换后的拼音
     */
    public static String toPinyinText(String text, Trie pinyinTrie, List<PinyinDict> pinyinDicts, String separator,
                                      EmitFilter filter) {
        // Null or empty text comes back unchanged.
        if (text == null || text.length() == 0) {
            return text;
        }

        // 未指定词汇匹配树或过滤器时逐字转换
        if (pinyinTrie == null || filter == null) {
            StringBuffer textBuffer = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                textBuffer.append(PinyinChars.toPinyin(text.charAt(i)));
                if (i != text.length() - 1) {
                    textBuffer.append(separator);
                }
            }
            return textBuffer.toString();
        }

        // 分词
        List<Emit> maxs = pinyinTrie.parseText(text);

        maxs = filter.filter(maxs);

        // The walk below consumes matches in list order with a single index, so the list must be
        // in text order.
        Collections.sort(maxs, EMIT_COMPARATOR);

        StringBuffer stringBuffer = new StringBuffer();

        int textCount = 0;
        int maxCount = 0;
        while (textCount < text.length()) {
            // A character is plain when all matches are used or the next match starts elsewhere; 4
            // characters with one 2-character match at index 1 give char0, syllable, syllable,
            // char3, separated.
            if (maxCount >= maxs.size() || textCount != maxs.get(maxCount).getStart()) {
                // 普通文本
                stringBuffer.append(PinyinChars.toPinyin(text.charAt(textCount)));

                textCount++;
            } else {
                // 词汇
                String words[];

                // 获取该词汇的拼音
                words = getPinyinArray(maxs.get(maxCount).getKeyword(), pinyinDicts);

                // 词汇转拼音
                for (int wordsCount = 0; wordsCount < words.length; wordsCount++) {
                    // Dictionary syllables are uppercased; per-character pinyin is appended as
                    // PinyinChars returns it.
                    stringBuffer.append(words[wordsCount].toUpperCase());

                    if (wordsCount != words.length - 1) {
                        stringBuffer.append(separator);
                    }
                }

                // Skips past the whole matched word by its character length.
                textCount += maxs.get(maxCount).size();

                maxCount++;
            }

            // A separator follows every unit except the last, so the result never ends with one.
            if (textCount != text.length()) {
                stringBuffer.append(separator);
            }
        }
        return stringBuffer.toString();
    }

    public static final class EmitComparator implements Comparator<Emit> {

        @Override
        public int compare(Emit lhs, Emit rhs) {
            // Equal starts: the longer emit sorts first, so a size 5 match comes before a size 2
            // one.
            if (lhs.getStart() == rhs.getStart()) {
                if (lhs.size() < rhs.size()) {
                    return 1;
                } else {
                    if (lhs.size() == rhs.size()) {
                        return 0;
                    }
                    return -1;
                }
            }
            // Otherwise the earlier start sorts first.
            if (lhs.getStart() < rhs.getStart()) {
                return -1;
            }
            if (lhs.getStart() == rhs.getStart()) {
                return 0;
            }
            return 1;
        }
    }
}
