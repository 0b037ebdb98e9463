package com.brireza.RestClient;

import android.os.AsyncTask;
import android.util.Log;

import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import com.brireza.helper.ApplicationConstants;
import com.brireza.helper.Json;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Posts one JPEG from the stream as a multipart form to savesnap.php and reports the outcome as an
 * UPLOAD_SNAP response.
 */
public class SnapUploadRequest extends AsyncTask<Object, Object, Object> {

    private InputStream imageStream;
    private RestRequestInterface listener;

    private Response response;

    public SnapUploadRequest(RestRequestInterface Listener, InputStream imageStream) {
        this.listener = Listener;
        response = new Response();
        // Starts as FAILURE, so any reply other than 200 is reported as a failure without another
        // branch.
        response.state = ResponseState.FAILURE;
        response.requestType = RequestType.UPLOAD_SNAP;
        this.imageStream = imageStream;
    }

    @Override
    protected Object doInBackground(Object... obj) {
        String snap_url = ApplicationConstants.GetServerUrl(listener.getContext()) + ApplicationConstants.GetPostPath(listener.getContext()) +"/savesnap.php";

        HttpsURLConnection conn = null;
        DataOutputStream outStream = null;
        try {
            URL url = new URL(snap_url);
            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(12000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // This boundary must match the one written before each part below, or the body cannot
            // be split into parts.
            conn.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + "0x0hHai1CanHazB0undar135");
            outStream = new DataOutputStream(conn.getOutputStream());
            outStream.writeBytes("\r\n" + "--" + "0x0hHai1CanHazB0undar135" + "\r\n");
            outStream.writeBytes("Content-Disposition: form-data; name=\"is_uploading\"\r\n\r\n");
            outStream.writeBytes("1\r\n");
            outStream.writeBytes("\r\n" + "--" + "0x0hHai1CanHazB0undar135" + "\r\n");
            outStream.writeBytes("Content-Disposition: form-data; name=\"txtimage\"; filename=\"uploadimage.jpg\"\r\n");
            outStream.writeBytes("Content-Type: image/jpeg\r\n\r\n");
            // Chunk size follows available(), capped at 1 MiB. If available() reports 0, the read
            // returns 0 and the loop ends.
            int bytesAvailable = imageStream.available();
            int maxBufferSize = 1024 * 1024;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];
            int bytesRead = imageStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                outStream.write(buffer, 0, bytesRead);
                bytesAvailable = imageStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = imageStream.read(buffer, 0, bufferSize);
            }
            // The closing delimiter carries the trailing "--" that marks the last part.
            outStream.writeBytes("\r\n" + "--" + "0x0hHai1CanHazB0undar135" + "--" + "\r\n");

            // Reading the response code sends the body and waits for the reply. The streams are
            // closed only after that.
            int responseCode = conn.getResponseCode();

            imageStream.close();
            outStream.flush();
            outStream.close();

            if (responseCode == 200) {
                response.state = ResponseState.SUCCESS;
            }
        } catch (Exception e) {
            Log.e("error", "error", e);
            // Any exception, such as a bad URL or an I/O error, is reported as NO_CONNECTION
            // rather than FAILURE.
            response.state = ResponseState.NO_CONNECTION;
        } finally {
            try { if (outStream != null) outStream.close(); } catch (Exception ignored) { }
            try { if (imageStream != null) imageStream.close(); } catch (Exception ignored) { }
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        listener.Response(response, Json.getDataObject(response));
    }
}
