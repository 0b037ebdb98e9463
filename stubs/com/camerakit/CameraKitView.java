// Stands for CameraKit's CameraKitView: e() = onStart (opens the camera), f() = onStop (closes it),
// o = its preview (com.camerakit.h_2). There is no camera here: the preview is this view itself.
package com.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraKitView extends FrameLayout {
    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }

    public final h_2 o = new h_2(this);

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void e() {
        o.opened = true;
    }

    public void f() {
        o.opened = false;
        o.previewing = false;
    }
}
