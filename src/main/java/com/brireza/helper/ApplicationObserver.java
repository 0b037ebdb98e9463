/*
 * Runs a fixed sequence each time the observed lifecycle starts or stops: it gets the g_2 instance
 * from g_2.b(), calls a() on it, then passes its c field (an o_2) to m, wrapped in a new b0_2 on
 * start or a new c0_2 on stop. The create, resume, pause and destroy callbacks do nothing.
 */
package com.brireza.helper;

import androidx.activity.Reports;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kc.g_2;

import pc.b0_2;
import pc.c0_2;
import pc.d0;
import pc.o_2;

public class ApplicationObserver implements DefaultLifecycleObserver {

    @Override
    public final void onStart(LifecycleOwner owner) {
        try {
            g_2 firebase = g_2.b();
            firebase.a();
            o_2 crashlytics = firebase.c;
            d0 ignored = d0.b;
            crashlytics.m(new b0_2(crashlytics));
        } catch (Exception e) {
            // Any exception from these steps is logged and not rethrown, so the lifecycle callback
            // itself never fails.
            Reports.logTaskException(e);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {

    }

    /**
     * Same steps as onStart; only the object handed to m differs.
     */
    @Override
    public final void onStop(LifecycleOwner owner) {
        try {
            g_2 firebase = g_2.b();
            firebase.a();
            o_2 crashlytics = firebase.c;
            d0 ignored = d0.b;
            crashlytics.m(new c0_2(crashlytics));
        } catch (Exception e) {
            Reports.logTaskException(e);
        }
    }
}
