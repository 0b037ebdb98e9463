package app.upload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import app.util.PrefsUtil;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.brireza.helper.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uploads one bitmap as a JPEG under the key name to a bucket of the storage end point, and
 * reports the result for its index to the callback.
 */
public final class UploadTask implements TransferListener {
    public final int index;
    public final String name;
    public final UploadCallback callback;

    public UploadTask(int index, String name, UploadCallback callback) {
        this.index = index;
        this.name = name;
        this.callback = callback;
    }

    /**
     * ctx must be an Activity of MyApplication, which holds the storage key pair.
     */
    public final void upload(Context ctx, Bitmap bitmap, String bucket) {
        MyApplication app = (MyApplication) ((Activity) ctx).getApplication();
        String endPoint = PrefsUtil.getString2(ctx, "linode_end_point", null);
        if (app.lastBannerUnitId == null || app.lastAdUnitId == null || endPoint == null || bucket == null) {
            callback.onFailure(index, new IllegalStateException("missing_linode_data"));
            return;
        }

        File file = new File(ctx.getCacheDir(), "" + System.currentTimeMillis());
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            callback.onFailure(index, e);
            return;
        }

        ClientConfiguration config = new ClientConfiguration();
        config.b = 3;
        config.f = 300000;
        config.e = 300000;
        AmazonS3Client client = new AmazonS3Client(new BasicAWSCredentials(app.lastBannerUnitId, app.lastAdUnitId),
                RegionUtils.a(Regions.US_EAST_1.getName()), config);
        client.u(endPoint);

        TransferUtility.Builder builder = new TransferUtility.Builder();
        builder.b = ctx.getApplicationContext();
        builder.a = client;
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.j("image/jpeg");
        builder.a().d(bucket, name, file, metadata, CannedAccessControlList.PublicRead).a(this);
    }

    @Override
    public void a(int id, long bytesCurrent, long bytesTotal) {
        // progress is not shown
    }

    @Override
    public void b(TransferState state) {
        if (state == TransferState.COMPLETED) {
            callback.onSuccess(index);
        } else if (state == TransferState.FAILED) {
            callback.onFailure(index, new IOException("upload failed: " + name));
        }
    }

    @Override
    public void c(Exception ex) {
        callback.onFailure(index, ex);
    }
}
