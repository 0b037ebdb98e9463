/*
 * Runs tracking tasks strictly one after another from a FIFO queue. Each finished task's
 * onPostExecute calls back here, which starts the next queued task.
 */
package ads.viewability;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SerialExecutor implements TrackingTask.TaskCallback {
    public final ArrayDeque<TrackingTask> queue = new ArrayDeque();
    public TrackingTask current = null;
    public final ThreadPoolExecutor executor;

    public SerialExecutor() {
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
        // One core thread and at most one thread, so queued tasks never overlap.
        this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, linkedBlockingQueue);
    }

    // Takes the next queued task, if any, and runs it on the single-thread executor.
    public final void runNext() {
        TrackingTask trackingTaskPoll = this.queue.poll();
        // Set even when the queue is empty, so a null current means no task is running.
        this.current = trackingTaskPoll;
        if (trackingTaskPoll != null) {
            trackingTaskPoll.executeOnExecutor(this.executor);
        }
    }
}
