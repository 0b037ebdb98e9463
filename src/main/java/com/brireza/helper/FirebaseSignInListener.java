package com.brireza.helper;

import androidx.activity.Reports;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Completion of the Firebase custom-token sign-in started by MyApplication.signInFirebase: a
 * failed sign-in is reported.
 */
public final class FirebaseSignInListener implements OnCompleteListener<AuthResult> {
    @Override
    public void onComplete(Task<AuthResult> task) {
        if (!task.isSuccessful()) {
            Reports.reportException("logFirebaseAuthSignInException", task.getException());
        }
    }
}
