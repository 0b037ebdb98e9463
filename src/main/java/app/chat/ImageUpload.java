/*
 * Uploads one chat image as two objects, a thumbnail and the full image, and reports the result to
 * the owning message through checkUploads. The save methods first write the image bytes to a cache
 * file named by the current time in milliseconds and then call uploadFile. uploadFile builds an S3
 * client from values in the application object and preferences and starts the transfer. The
 * transfer callbacks record each part's success or failure in the flags below. message must be set
 * before either save method runs, since every outcome calls message.checkUploads.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.ui.ChatItem;
import app.util.AppUtils;
import app.util.PrefsUtil;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.logging.Log;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.helper.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUpload {
    /**
     * uploading is cleared once the image can no longer complete; done is set only when both the
     * thumbnail and the full image have completed.
     */
    public boolean uploading = false;
    public boolean done = false;
    /**
     * Per-part results, one pair for the thumbnail and one for the full image, set from the
     * transfer callbacks.
     */
    public boolean fullUploaded = false;
    public boolean thumbUploaded = false;
    public boolean fullFailed = false;
    public boolean thumbFailed = false;

    public long messageId;
    public String fileName;
    public ChatItem message;
    public long id;

    public ImageUpload(long _id, String _fn, long _messageId) {
        id = _id;
        fileName = _fn;
        messageId = _messageId;
    }
    /**
     * Copies the content at uri into memory and then into the cache file. Any exception clears
     * uploading, tells the message to recheck and skips the upload.
     */
    public final void saveUriAndUpload(MessageDetailsActivity mda, String name, boolean thumb, Uri uri) {
        File f = new File(mda.getCacheDir(), "" + System.currentTimeMillis());
        try {
            f.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            InputStream is = mda.getContentResolver().openInputStream(uri);
            while (true) {
                int len = is.read(buf);
                if (len == -1) {
                    break;
                }
                bos.write(buf, 0, len);
            }
            is.close();
            byte[] bb = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bb);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            uploading = false;
            message.checkUploads();
            return;
        }
        uploadFile(mda, name, thumb, f);
    }

    /**
     * The bitmap is stored as JPEG at quality 100. An IOException ends this image's upload the
     * same way as a failed copy.
     */
    public final void saveBitmapAndUpload(Context ct, Bitmap bm, String name, boolean thumb) {
        File f = new File(ct.getCacheDir(), "" + System.currentTimeMillis());
        try {
            f.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bb = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bb);
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            uploading = false;
            message.checkUploads();
            return;
        }
        uploadFile(ct, name, thumb, f);
    }

    /**
     * ct must be an Activity whose application is MyApplication, or the casts throw.
     */
    public final void uploadFile(Context ct, String name, final boolean thumb, File f) {
        Activity act = (Activity) ct;
        String lab = ((MyApplication) act.getApplication()).lastBannerUnitId;
        String lad = ((MyApplication) act.getApplication()).lastAdUnitId;

        String endPointUrl = PrefsUtil.getString2(ct, "linode_end_point", null);
        String bucketId = PrefsUtil.getString2(ct, "linode_bucket", null);

        // If any of the four values is missing, the image fails at once and an event is logged; no
        // client is built.
        if (lab == null || lad == null || endPointUrl == null || bucketId == null) {
            uploading = false;
            message.checkUploads();
            AppUtils.logFirebaseEvent(ct, "missing_linode_data");
            return;
        }

        ClientConfiguration cc = new ClientConfiguration();
        cc.b = 3;
        cc.f = (int) 300000;
        cc.e = (int) 300000;

        // The two strings read from the application object are the credential pair for the client.
        BasicAWSCredentials awc = new BasicAWSCredentials(lab, lad);
        AmazonS3Client amz = new AmazonS3Client(awc, RegionUtils.a(Regions.US_EAST_1.getName()), cc);
        amz.u(endPointUrl);

        Log transferLog = TransferUtility.f;
        TransferUtility.Builder builder = new TransferUtility.Builder();
        builder.b = ct.getApplicationContext();
        builder.a = amz;
        TransferUtility transferUtility2 = builder.a();
        ObjectMetadata om = new ObjectMetadata();
        om.j("image/jpeg");

        // The thumb flag is captured so that each callback records the right part.
        transferUtility2.d(bucketId, name, f, om, CannedAccessControlList.PublicRead).a(new TransferListener() {

            @Override
            public void a(int id, long bytesCurrent, long bytesTotal) {
                // For example, 512 of 2048 bytes gives 25; the value is only logged.
                int percentage = (int) (bytesCurrent / (float) bytesTotal * 100);

                android.util.Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal
                        + " " + percentage + "%");
            }

            @Override
            public void b(TransferState state) {
                // The image is done only after both parts complete, so the first completion just
                // sets its own flag.
                if (TransferState.COMPLETED == state) {
                    if (thumb) {
                        thumbUploaded = true;
                    } else {
                        fullUploaded = true;
                    }

                    if (thumbUploaded && fullUploaded) {
                        uploading = false;
                        done = true;

                        message.checkUploads();
                    }

                } else if (TransferState.FAILED == state) {
                    if (thumb) {
                        thumbFailed = true;
                    } else {
                        fullFailed = true;
                    }

                    // This holds when only one part has failed, so the first failure clears
                    // uploading and calls checkUploads; a failure of the other part then finds
                    // both flags set and does nothing more.
                    if (!thumbFailed || !fullFailed) {
                        uploading = false;
                        message.checkUploads();
                    }
                }
            }

            @Override
            public void c(Exception ex) {
                if (thumb) {
                    thumbFailed = true;
                } else {
                    fullFailed = true;
                }

                // An error is handled like a FAILED state, with the same rule that only the first
                // failure calls checkUploads.
                if (!thumbFailed || !fullFailed) {
                    uploading = false;
                    message.checkUploads();
                }
            }
        });
        TransferState ts = TransferState.WAITING;
    }
}
