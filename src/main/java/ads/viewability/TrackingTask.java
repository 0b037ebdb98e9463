/*
 * Base async task returning a string, tied to an owner object, whose completion hands control back
 * to a callback that starts the next task.
 */
package ads.viewability;

import android.os.AsyncTask;

public abstract class TrackingTask extends AsyncTask<Object, Void, String> {
    public final TaskOwner owner;
    /**
     * Left null unless assigned; with no callback, finishing a task starts nothing else.
     */
    public TaskCallback callback;

    public interface TaskCallback {
    }

    public interface TaskOwner {
    }

    public TrackingTask(TaskOwner owner) {
        this.owner = owner;
    }

    // Lets the serial executor start the next queued task.
    @Override // android.os.AsyncTask
    public void onPostExecute(String result) {
        TaskCallback taskCallback = this.callback;
        if (taskCallback != null) {
            // The callback is cast to SerialExecutor, so any other TaskCallback would throw
            // ClassCastException here.
            SerialExecutor serialExecutor = (SerialExecutor) taskCallback;
            serialExecutor.current = null;
            serialExecutor.runNext();
        }
    }
}
