/*
 * Checks that getSelling turns Chinese characters into lowercase pinyin and leaves other
 * characters as they are. It also checks the index letter that the contacts screens derive from
 * that pinyin.
 */
package com.nordenix.headpart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterParserTest {

    /** the index letter Part3AllContactsActivity and Part4ContactActivity derive from getSelling */
    private static String indexLetter(String name) {
        String py = CharacterParser.getInstance().getSelling(name);
        // An empty pinyin would make charAt(0) throw, so it maps straight to "#".
        if (py.length() == 0) {
            return "#";
        }
        char c = py.substring(0, 1).toUpperCase().charAt(0);
        // For example, "3号" gives "3hao", whose first character '3' is not in A-Z, so the result
        // is "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Test
    public void chineseBecomesLowercasePinyinAndOtherCharactersStay() {
        assertEquals("zhangsan", CharacterParser.getInstance().getSelling("张三"));
        assertEquals("lvxiaoming", CharacterParser.getInstance().getSelling("吕小明"));
        // Latin letters keep their case and the space stays; only the Chinese character is
        // converted.
        assertEquals("Tom wang", CharacterParser.getInstance().getSelling("Tom 王"));
        assertEquals("3hao", CharacterParser.getInstance().getSelling("3号"));
    }

    @Test
    public void indexLetterIsTheFirstLetterOrHash() {
        assertEquals("Z", indexLetter("张三"));
        assertEquals("A", indexLetter("alice"));
        assertEquals("#", indexLetter("3号"));
        assertEquals("#", indexLetter("@李"));
    }
}
