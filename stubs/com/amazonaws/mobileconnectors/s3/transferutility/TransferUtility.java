// Stands for the AWS transfer utility: d(bucket, key, file, metadata, acl) = upload, which copies the
// file on a worker thread to <stub.uploads>/<bucket>/<key> (system property, default target/uploads),
// where the server stand-in can serve it. Builder: a = s3 client, b = context, a() = build().
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.logging.Log;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    public static final Log f = new Log() {
    };
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final AtomicInteger ids = new AtomicInteger();

    public static class Builder {
        public AmazonS3Client a;
        public Context b;

        public TransferUtility a() {
            if (a == null || b == null) {
                throw new IllegalArgumentException("AmazonS3 client and context are required");
            }
            return new TransferUtility();
        }
    }

    public TransferObserver d(String bucket, String key, File file, ObjectMetadata metadata, CannedAccessControlList acl) {
        TransferObserver observer = new TransferObserver(ids.incrementAndGet());
        worker.execute(() -> {
            File target = new File(new File(System.getProperty("stub.uploads", "target/uploads"), bucket), key);
            long total = file.length();
            try (InputStream in = new FileInputStream(file)) {
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    observer.update(TransferState.IN_PROGRESS, 0, total, null);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; done += n) {
                        out.write(buffer, 0, n);
                    }
                    observer.update(TransferState.COMPLETED, done, total, null);
                }
            } catch (Exception e) {
                observer.update(TransferState.FAILED, 0, total, e);
            }
        });
        return observer;
    }
}
