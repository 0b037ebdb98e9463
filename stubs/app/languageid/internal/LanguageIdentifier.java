// Stands for ML Kit's LanguageIdentifierImpl: its executor, its task queue (zza(executor, task) runs
// a task there as a Task) and firstRequest, set until the first identification is asked for.
package app.languageid.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LanguageIdentifier {
    public static final class TaskQueue {
        public <T> Task<T> zza(Executor executor, Callable<T> task) {
            return Tasks.call(executor, task);
        }
    }

    public static final AtomicBoolean firstRequest = new AtomicBoolean(true);
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final TaskQueue taskQueue = new TaskQueue();
}
