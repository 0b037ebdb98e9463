// Stands for ML Kit's ExecutorSelector (obfuscated ve.d_2): a.get() = the ML Kit worker executor.
package ve;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class d_2 {
    private static final Executor worker = Executors.newSingleThreadExecutor();
    public final Supplier<Executor> a = () -> worker;
}
