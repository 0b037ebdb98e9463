package com.brireza.helper;

import java.util.LinkedHashMap;
import java.util.Map;

public class Emoticonizer {
    private static final Map<String,String> emoticons = new LinkedHashMap<String,String>();
    static {
        emoticons.put(":P", "\uD83D\uDE1B");
        emoticons.put(":D", "\uD83D\uDE03");
        emoticons.put(":O", "\uD83D\uDE2E");
        emoticons.put(";)", "\uD83D\uDE09");
        emoticons.put("8)", "\uD83D\uDE0E");
        emoticons.put(":'\u2011(", "\uD83D\uDE22");
        emoticons.put(":'(", "\uD83D\uDE22");
        emoticons.put(">:(", "\uD83D\uDE21");
        emoticons.put(":\\", "\uD83E\uDD14");
        emoticons.put(":|", "\uD83D\uDE10");
        emoticons.put("3:)", "\uD83D\uDE08");
        emoticons.put(":-*", "\uD83D\uDE17");
        emoticons.put("^_^", "\uD83D\uDE05");
        emoticons.put("O.o", "\uD83D\uDE32");
        emoticons.put(":)", "\uD83D\uDE42");
        emoticons.put(":-)", "\uD83D\uDE42");
        emoticons.put(":(", "\uD83D\uDE41");
        emoticons.put("<3", "\u2764");
    };

    /**
     * Null input is returned as null. Input shorter than 2 chars is returned unchanged, since
     * every key has at least 2 chars and none can match.
     */
    public static String convert(String input) {
        if (input == null || input.length() < 2)
            return input;
        // Entries are visited in insertion order. When one key lies inside another (":(" in ">:(",
        // ":)" in "3:)"), the longer key is put first, so it wins. String.replace is literal, so ^ . | and
        // \ need no escaping.
        for (Map.Entry<String,String> pair : emoticons.entrySet()) {
            input = input.replace(pair.getKey(), pair.getValue());
        }
        return input;
    }
}
