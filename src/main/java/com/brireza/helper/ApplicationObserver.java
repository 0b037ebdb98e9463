package com.brireza.helper;

import androidx.activity.r;
import androidx.lifecycle.c_2;
import androidx.lifecycle.n_2;

import kc.g_2;

import pc.b0_2;
import pc.c0_2;
import pc.d0;
import pc.o_2;

public class ApplicationObserver implements c_2 {

    /**
     * Any exception is passed to r.k0 and swallowed, so a failure here never leaves the lifecycle
     * callback.
     */
    @Override
    public final void b(n_2 owner) {
        try {
            g_2 firebase = g_2.b();
            firebase.a();
            o_2 crashlytics = firebase.c;
            d0 ignored = d0.b;
            crashlytics.m(new b0_2(crashlytics));
        } catch (Exception e) {
            r.k0(e);
        }
    }

    @Override
    public final void a(n_2 owner) {
    }

    @Override
    public final void c(n_2 owner) {
    }

    @Override
    public final void d(n_2 owner) {

    }

    @Override
    public final void e(n_2 owner) {

    }

    /**
     * Same steps as b; only the object handed to m differs.
     */
    @Override
    public final void g() {
        try {
            g_2 firebase = g_2.b();
            firebase.a();
            o_2 crashlytics = firebase.c;
            d0 ignored = d0.b;
            crashlytics.m(new c0_2(crashlytics));
        } catch (Exception e) {
            r.k0(e);
        }
    }
}
