// Stands for the Firebase Realtime Database's one-shot read (Query.get, obfuscated pc.z_2): completes
// the task with a snapshot of the node the reference points at.
package pc;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class z_2 implements Runnable {
    private final o_2 repo;
    private final kc.k_2 query;
    private final TaskCompletionSource<kc.b_2> source;

    public z_2(o_2 repo, kc.k_2 query, TaskCompletionSource<kc.b_2> source, o_2 self) {
        this.repo = repo;
        this.query = query;
        this.source = source;
    }

    @Override
    public void run() {
        source.trySetResult(new kc.b_2(repo.read(query.b())));
    }
}
