// Stands for ML Kit's face detector: h(image) = process(image), a task with the faces found. A face is
// a compact, face-shaped patch of skin-coloured cells (YCbCr skin range) on a grid laid over the image;
// the accurate mode uses a finer grid.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import facedetection.FaceRect;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FaceDetector {
    private static final Executor worker = Executors.newSingleThreadExecutor();
    private final ze.d_2 options;

    FaceDetector(ze.d_2 options) {
        this.options = options;
    }

    public Task<List<FaceRect>> h(xe.a_2 image) {
        return Tasks.call(worker, () -> detect(image.bitmap));
    }

    private List<FaceRect> detect(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cell = Math.max(1, Math.max(w, h) / (options.performanceMode == 2 ? 90 : 45));
        int cols = w / cell;
        int rows = h / cell;
        boolean[][] skin = new boolean[rows][cols];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                skin[y][x] = isSkin(bitmap.getPixel(x * cell + cell / 2, y * cell + cell / 2));
            }
        }
        List<FaceRect> faces = new ArrayList<>();
        boolean[][] seen = new boolean[rows][cols];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                if (!skin[y][x] || seen[y][x]) {
                    continue;
                }
                // one patch of touching skin cells: its size and bounding box
                int count = 0;
                int left = x, right = x, top = y, bottom = y;
                ArrayDeque<int[]> queue = new ArrayDeque<>();
                queue.add(new int[] {x, y});
                seen[y][x] = true;
                while (!queue.isEmpty()) {
                    int[] p = queue.poll();
                    count++;
                    left = Math.min(left, p[0]);
                    right = Math.max(right, p[0]);
                    top = Math.min(top, p[1]);
                    bottom = Math.max(bottom, p[1]);
                    int[][] next = {{p[0] + 1, p[1]}, {p[0] - 1, p[1]}, {p[0], p[1] + 1}, {p[0], p[1] - 1}};
                    for (int[] n : next) {
                        if (n[0] >= 0 && n[1] >= 0 && n[0] < cols && n[1] < rows && skin[n[1]][n[0]] && !seen[n[1]][n[0]]) {
                            seen[n[1]][n[0]] = true;
                            queue.add(n);
                        }
                    }
                }
                int boxW = right - left + 1;
                int boxH = bottom - top + 1;
                float ratio = boxH / (float) boxW;
                if (boxW * cell >= options.minFaceSize * w && ratio >= 0.8f && ratio <= 2f && count >= 0.45f * boxW * boxH) {
                    faces.add(new FaceRect(new Rect(left * cell, top * cell, (right + 1) * cell, (bottom + 1) * cell)));
                }
            }
        }
        return faces;
    }

    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        double luma = 0.299 * r + 0.587 * g + 0.114 * b;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return luma > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}
