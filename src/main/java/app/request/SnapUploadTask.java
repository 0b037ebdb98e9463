/*
 * An AsyncTask that sends one JPEG snapshot to savesnap.php as a multipart/form-data POST.
 * Alongside the image it sends face data, a detection duration, and optionally recognised text as
 * JSON and a no-face warning flag. The response becomes SUCCESS only on HTTP 200. Any exception
 * gives NO_CONNECTION, and any other status leaves the initial FAILURE. The task closes the image
 * stream, so each stream serves one upload. The result reaches the callback on the main thread.
 */
package app.request;

import android.os.AsyncTask;
import android.util.Log;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.turkiye.turkiye.R;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import app.util.AppUtils;


public final class SnapUploadTask extends AsyncTask<Object, Object, Object> {

    public ResponseCallback callback;
    public Response response;

    public InputStream imageStream;
    public String faceData;
    public long duration;
    public boolean didWarnNoFace;
    public bf.a_2 textData;

    /**
     * The request type is always UPLOAD_SNAP. The byte stream passed in is owned and closed by
     * this task.
     */
    public SnapUploadTask(final ResponseCallback callback, ByteArrayInputStream bis, bf.a_2 tData, String data, long duration, boolean didWarnNoFace) {
        RequestType requestType = RequestType.UPLOAD_SNAP;
        this.callback = callback;
        response = new Response();
        response.state = ResponseState.FAILURE;
        response.requestType = requestType;
        imageStream = bis;
        faceData = data;
        this.duration = duration;
        this.didWarnNoFace = didWarnNoFace;
        textData = tData;
    }

    @Override
    public final Object doInBackground(Object... args0) {
        // The URL is rebuilt on each run from the server_url and post_path resources.
        String serverUrl = callback.getContext().getString(R.string.server_url) + callback.getContext().getString(R.string.post_path) +"/savesnap.php";

        int responseCode = 0;

        HttpsURLConnection hc = null;
        DataOutputStream dos = null;

        URL url;

        try {
            url = new URL(serverUrl);

            hc = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            hc.setReadTimeout(12000);
            hc.setDoOutput(true);
            hc.setDoInput(true);
            hc.setUseCaches(false);
            hc.setRequestMethod("POST");

            // The boundary named in this header must match the boundary string written between
            // parts below, or the server cannot split the body.
            hc.addRequestProperty("Content-Type", "multipart/form-data; boundary=0x0hHai1CanHazB0undar135");

            dos = new DataOutputStream(hc.getOutputStream());

            String lineEnd = "\r\n"; // constant to format the upload
            String twoHyphens = "--"; // Two hyphens
            String boundary = "0x0hHai1CanHazB0undar135"; // multipart boundary
            String file = "uploadimage.jpg"; //name of the file
            String contentType = "Content-Type: image/jpeg"+lineEnd+lineEnd; //Content-Type of the uploading file
            String contentDispo = "Content-Disposition: form-data; name=";     //some format

            // Each text part is a Content-Disposition line, a blank line, then the value. The
            // image header ends with one line break because a Content-Type line and a blank line
            // follow it.
            String isUploadHeader = contentDispo+"\"is_uploading\""+lineEnd+lineEnd; //some format for is_uploading field
            String faceDataHeader = contentDispo+"\"facial_data\""+lineEnd+lineEnd; //for faceData field
            String textDataHeader = contentDispo+"\"text_data\""+lineEnd+lineEnd; //for textData field
            String imageDataHeader = contentDispo+"\"txtimage\"; "+"filename=\""+file+"\""+lineEnd; // for image field
            String durationDataHeader = contentDispo+"\"detect_duration\"" + lineEnd + lineEnd;
            String noFaceWarnHeader = contentDispo+"\"did_warn_no_face\"" + lineEnd + lineEnd;
            byte[] buffer;
            // Caps each chunk read from the image stream at 1 MiB.
            int maxBufferSize = 1024 * 1024; // max buffer size
            int bufferSize;

            // Every part opens with CRLF, two hyphens and the boundary. The CRLF before the first
            // boundary is preamble that multipart parsers ignore.
            dos.writeBytes(lineEnd+twoHyphens + boundary + lineEnd);
            dos.writeBytes(isUploadHeader);
            dos.writeBytes("1"+lineEnd);

            dos.writeBytes(lineEnd+twoHyphens + boundary + lineEnd);
            dos.writeBytes(faceDataHeader);

            // writeBytes keeps only the low byte of each char, so face data survives intact only
            // when it is single-byte text.
            dos.writeBytes(faceData+lineEnd);

            JSONObject textJSON = null;
            // The text part is sent only when text data exists and converts to JSON. Its JSON is
            // URL-encoded, so the server gets it percent-encoded.
            if(textData!=null)
                textJSON= AppUtils.textRecognitionToJson(textData);
            if(textJSON!=null) {
                dos.writeBytes(lineEnd + twoHyphens + boundary + lineEnd);
                dos.writeBytes(textDataHeader);
                dos.writeBytes(URLEncoder.encode(String.valueOf(textJSON), "UTF-8") + lineEnd);
            }

            dos.writeBytes(lineEnd+twoHyphens + boundary + lineEnd);
            dos.writeBytes(durationDataHeader);
            dos.writeBytes(duration+lineEnd);

            // The warning part is omitted entirely when false, rather than sent as 0.
            if (didWarnNoFace) {
                dos.writeBytes(lineEnd + twoHyphens + boundary + lineEnd);
                dos.writeBytes(noFaceWarnHeader);
                dos.writeBytes("1"+lineEnd);
            }

            dos.writeBytes(lineEnd+twoHyphens + boundary + lineEnd);
            dos.writeBytes(imageDataHeader);
            dos.writeBytes(contentType);

            // For a ByteArrayInputStream, available() is the count of bytes left. A 300 KB image
            // goes out in one chunk, and a 2.5 MB one in chunks of 1 MiB, 1 MiB and about 0.5 MiB.
            // An empty stream reads 0 bytes and skips the loop, leaving an empty file part.
            bufferSize = Math.min(imageStream.available(), maxBufferSize);
            buffer = new byte[bufferSize];

            // read file and write it into form...
            int bytesRead = imageStream.read(buffer, 0, bufferSize);

            // The loop stops once available() reaches 0 (so read returns 0) or read returns -1 at
            // end of stream.
            while (bytesRead > 0)
            {
                dos.write(buffer, 0, bufferSize);
                bufferSize = Math.min(imageStream.available(), maxBufferSize);
                bytesRead = imageStream.read(buffer, 0, bufferSize);

            }

            // send multipart form data necesssary after file data...
            dos.writeBytes(lineEnd+twoHyphens + boundary + twoHyphens + lineEnd);
            // Asking for the status code completes the request and waits for the reply. The reply
            // body is never read.
            responseCode = hc.getResponseCode();
            imageStream.close();
            dos.flush();
            dos.close();

            // Only 200 counts as success. Other statuses such as 201 or 500 keep FAILURE.
            if(responseCode == 200)
                response.state = ResponseState.SUCCESS;

        } catch (Exception e) {
            Log.e("error","error",e);
            response.state = ResponseState.NO_CONNECTION;
        } finally {
            // These closes repeat the ones above, with errors ignored, so the stream and
            // connection are released even when an exception skipped them.
            try { if (dos != null) dos.close(); } catch (Exception ignored) { }
            try { if (imageStream != null) imageStream.close(); } catch (Exception ignored) { }
            if (hc != null) hc.disconnect();
        }
        return null;
    }

    @Override
    public final void onPostExecute(final Object result) {
        super.onPostExecute(result);
        // Runs on the main thread and always delivers, whatever the state.
        callback.deliverResponse(response, Reports.dataOf(response));
    }
}
