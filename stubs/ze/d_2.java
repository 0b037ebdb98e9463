// Stands for ML Kit's FaceDetectorOptions (obfuscated ze.d_2): the landmark mode, the performance mode
// (1 = fast, 2 = accurate) and the smallest face to find, as a share of the image width.
package ze;

public final class d_2 {
    public final int landmarkMode;
    public final int performanceMode;
    public final float minFaceSize;

    public d_2(int landmarkMode, int performanceMode, float minFaceSize) {
        this.landmarkMode = landmarkMode;
        this.performanceMode = performanceMode;
        this.minFaceSize = minFaceSize;
    }
}
