package audio;

import android.content.Context;
import android.media.MediaRecorder;

import androidx.activity.Reports;

import java.io.File;
import java.util.Calendar;

/**
 * Records one voice message into the cache folder. recordingPath is the file of the latest
 * recording, read when the recording is sent.
 */
public final class AudioRecorder {
    public static String recordingPath;
    public long startTime;
    public MediaRecorder recorder;

    /**
     * Starts recording at once; startTime is the moment it began.
     */
    public AudioRecorder(Context context) {
        recordingPath = new File(context.getCacheDir(), System.currentTimeMillis() + ".mp4").getAbsolutePath();
        startTime = Calendar.getInstance().getTimeInMillis();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordingPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Reports.reportException("logRecordingException", e);
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    /**
     * Ends the recording; a second call does nothing.
     */
    public final void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Reports.reportException("logRecordingException", e);
            }
            recorder.release();
            recorder = null;
        }
    }
}
