// Stands for FirebaseUser: the signed-in user; F0() is the obfuscated getUid().
package com.google.firebase.auth;

public final class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String F0() {
        return uid;
    }
}
