// Stands for ML Kit's FaceDetection: getClient(options) gives a detector.
package com.google.mlkit.vision.face;

public final class FaceDetection {
    public static FaceDetector getClient(ze.d_2 options) {
        return new FaceDetector(options);
    }
}
