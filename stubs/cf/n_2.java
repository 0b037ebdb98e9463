// Stands for ML Kit's text-recognizer component (obfuscated cf.n_2): a.get(options) = the recognizer
// task for those options, b = the executor selector.
package cf;

import java.util.HashMap;
import java.util.Map;

public final class n_2 {
    public static final class Recognizers {
        private final Map<df.a_2, c_2> tasks = new HashMap<>();

        public synchronized Object get(df.a_2 options) {
            c_2 task = tasks.get(options);
            if (task == null) {
                task = new c_2();
                tasks.put(options, task);
            }
            return task;
        }
    }

    public final Recognizers a = new Recognizers();
    public final ve.d_2 b = new ve.d_2();
}
