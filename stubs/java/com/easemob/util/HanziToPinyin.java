// Stand-in for the Easemob 2.x SDK: splits text into tokens; Han characters become pinyin via pinyin4j.
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

public class HanziToPinyin {
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = pinyinOf(c);
            if (pinyin == null && !Character.isWhitespace(c)) {
                latin.append(c);
                continue;
            }
            flush(latin, tokens);
            if (pinyin != null) {
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
            }
        }
        flush(latin, tokens);
        if (tokens.isEmpty()) {
            tokens.add(new Token(Token.LATIN, input, input));
        }
        return tokens;
    }

    private String pinyinOf(char c) {
        if (c < 0x80) {
            return null;
        }
        try {
            synchronized (format) {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                return readings == null || readings.length == 0 ? null : readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    private static void flush(StringBuilder latin, ArrayList<Token> tokens) {
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
            latin.setLength(0);
        }
    }
}
