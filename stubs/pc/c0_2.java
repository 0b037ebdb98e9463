// Stands for the Firebase Realtime Database's goOffline step (obfuscated pc.c0_2, run through Repo.m):
// the tree lives in this process, so there is no connection to interrupt.
package pc;

public final class c0_2 implements Runnable {
    public c0_2(o_2 repo) {
    }

    @Override
    public void run() {
    }
}
