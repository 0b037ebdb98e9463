package app.common;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Passes a finished task's result on unchanged; a failed task fails the next step.
 */
public final class TaskResultHandler implements Continuation<String, String> {
    public static final TaskResultHandler INSTANCE = new TaskResultHandler();

    @Override
    public final String then(Task<String> task) throws Exception {
        return task.getResult(Exception.class);
    }
}
