// Stands for FirebaseInstanceId (legacy caller): the instance id task, with the messaging token.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return FirebaseMessaging.getInstance(kb.e_2.getInstance()).c.e().continueWith(task -> new InstanceIdResult(task.getResult()));
    }
}
