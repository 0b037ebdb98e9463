// Stands for ML Kit's language-identification task: the BCP-47 code of the text's language, from its
// writing system, or for Latin script from language-specific letters and common words; "und" when
// nothing decides it.
package app.languageid.internal;

import java.lang.Character.UnicodeScript;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public final class IdentifyLanguageTask implements Callable<String> {
    private static final String[][] WORDS = {
            {"en", "the and is are you to of in it that have not with for this my what"},
            {"tr", "ve bir bu da de ne ben sen çok için mi mı var yok gibi ama nasıl merhaba"},
            {"de", "und der die das ist nicht ich du mit ein eine zu auf wie"},
            {"fr", "le la les et est je tu vous pas un une des que avec pour"},
            {"es", "el la los las y es yo tu que de no un una con para por"},
            {"it", "il la e è che di non un una sono per con ciao come"},
            {"pt", "o a os as e é que de não um uma com para você"},
            {"nl", "de het een en is niet ik je met op van dat"},
    };
    private final String text;

    public IdentifyLanguageTask(LanguageIdentifier identifier, String text, boolean firstRequest) {
        this.text = text;
    }

    @Override
    public String call() {
        Map<UnicodeScript, Integer> scripts = new EnumMap<>(UnicodeScript.class);
        text.codePoints().filter(Character::isLetter).forEach(c -> scripts.merge(UnicodeScript.of(c), 1, Integer::sum));
        if (scripts.isEmpty()) {
            return "und";
        }
        UnicodeScript main = scripts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
        if (main == UnicodeScript.HAN && (scripts.containsKey(UnicodeScript.HIRAGANA) || scripts.containsKey(UnicodeScript.KATAKANA))) {
            return "ja";
        }
        switch (main) {
            case LATIN: return latin();
            case ARABIC: return "ar";
            case CYRILLIC: return "ru";
            case GREEK: return "el";
            case HEBREW: return "he";
            case HAN: return "zh";
            case HIRAGANA: case KATAKANA: return "ja";
            case HANGUL: return "ko";
            case THAI: return "th";
            case DEVANAGARI: return "hi";
            case GEORGIAN: return "ka";
            case ARMENIAN: return "hy";
            default: return "und";
        }
    }

    private String latin() {
        if (text.matches("(?s).*[ğĞşŞıİ].*")) {
            return "tr";
        }
        String lower = text.toLowerCase(Locale.ROOT);
        Set<String> words = new HashSet<>(Arrays.asList(lower.split("[^\\p{L}]+")));
        String best = "und";
        int bestCount = 0;
        boolean tie = false;
        for (String[] language : WORDS) {
            int count = 0;
            for (String word : language[1].split(" ")) {
                if (words.contains(word)) {
                    count++;
                }
            }
            if (count > bestCount) {
                best = language[0];
                bestCount = count;
                tie = false;
            } else if (count == bestCount && count > 0) {
                tie = true;
            }
        }
        return tie ? "und" : best;
    }
}
