// Stands for ML Kit's TextRecognizerOptions (obfuscated df.a_2): c = DEFAULT_OPTIONS, b = the executor
// asked for (null: the component's own), a() = the name the recognizer logs under.
package df;

import java.util.concurrent.Executor;

public final class a_2 {
    public static final a_2 c = new a_2(null);
    public final Executor b;

    private a_2(Executor executor) {
        this.b = executor;
    }

    public String a() {
        return "play-services-mlkit-text-recognition";
    }
}
