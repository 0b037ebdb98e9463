// Stands for the AWS transfer utility's TransferObserver: a(listener) = setTransferListener. The
// listener hears the transfer's state changes and progress on the main thread, from the state it is in.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private final int id;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TransferListener listener;
    private TransferState state = TransferState.WAITING;

    TransferObserver(int id) {
        this.id = id;
    }

    public synchronized void a(TransferListener listener) {
        this.listener = listener;
        TransferState now = state;
        main.post(() -> listener.b(now));
    }

    synchronized void update(TransferState state, long bytes, long total, Exception error) {
        this.state = state;
        TransferListener l = listener;
        if (l == null) {
            return;
        }
        main.post(() -> {
            if (error != null) {
                l.c(error);
            } else {
                l.a(id, bytes, total);
            }
            l.b(state);
        });
    }
}
