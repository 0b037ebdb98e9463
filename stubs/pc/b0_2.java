// Stands for the Firebase Realtime Database's goOnline step (obfuscated pc.b0_2, run through Repo.m):
// the tree lives in this process, so there is no connection to resume.
package pc;

public final class b0_2 implements Runnable {
    public b0_2(o_2 repo) {
    }

    @Override
    public void run() {
    }
}
