// Stands for CameraKit's preview (obfuscated com.camerakit.h_2): q = the camera thread's coroutine
// context; it starts and stops the preview and captures what is before the camera: the image file named by
// system property stub.camera (the start command's `camera <file>` line), else a JPEG of the view itself.
package com.camerakit;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executors;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ExecutorsKt;

public final class h_2 {
    public final CoroutineContext q = ExecutorsKt.from(Executors.newSingleThreadExecutor());
    private final CameraKitView view;
    volatile boolean opened;
    volatile boolean previewing;

    h_2(CameraKitView view) {
        this.view = view;
    }

    public void startPreview() {
        previewing = opened;
    }

    public void stopPreview() {
        previewing = false;
    }

    /** Null while the camera is closed or not previewing. */
    public byte[] capture() {
        if (!previewing) {
            return null;
        }
        int w = view.getWidth() > 0 ? view.getWidth() : 480;
        int h = view.getHeight() > 0 ? view.getHeight() : 640;
        String scene = System.getProperty("stub.camera");
        if (scene != null) {
            try {
                return java.nio.file.Files.readAllBytes(java.nio.file.Path.of(scene));
            } catch (java.io.IOException e) {
                return null;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }
}
