/*
 * Holds a static lookup from text emoticons such as ":)" to replacement strings, filled once when
 * the class loads.
 */
package app.util;

import java.util.HashMap;

public final class EmojiMap {
    public static final HashMap emojis = new HashMap();

    static {
        HashMap hashMap = emojis;
        hashMap.put(":P", "\ud83d\ude1b");
        hashMap.put(":D", "\ud83d\ude03");
        hashMap.put(":O", "\ud83d\ude2e");
        hashMap.put(";)", "\ud83d\ude09");
        hashMap.put("8)", "\ud83d\ude0e");
        hashMap.put(":'\u2011(", "\ud83d\ude22");
        hashMap.put(":'(", "\ud83d\ude22");
        hashMap.put(">:(", "\ud83d\ude21");
        hashMap.put(":\\", "\uD83E\uDD14");
        hashMap.put(":|", "\ud83d\ude10");
        hashMap.put("3:)", "\ud83d\ude08");
        hashMap.put(":-*", "\ud83d\ude17");
        hashMap.put("^_^", "\ud83d\ude05");
        hashMap.put("O.o", "\ud83d\ude32");
        hashMap.put(":)", "\ud83d\ude42");
        hashMap.put(":-)", "\ud83d\ude42");
        hashMap.put(":(", "\ud83d\ude41");
        hashMap.put("<3", "\u2764");
    }
}
