// Stands for CameraKit's capture listener (obfuscated com.camerakit.g_2): hands the captured JPEG to
// the view's ImageCallback on the main thread.
package com.camerakit;

import android.os.Handler;
import android.os.Looper;

public final class g_2 {
    private final CameraKitView view;
    private final CameraKitView.ImageCallback callback;

    public g_2(CameraKitView view, CameraKitView.ImageCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public void onImage(byte[] jpeg) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onImage(view, jpeg));
    }
}
