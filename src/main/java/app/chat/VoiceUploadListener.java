/*
 * Reacts to the upload of a voice file. On success it marks the recording uploaded and stores the
 * file name as the message text. Every outcome then calls retryVoice on the record's message,
 * which either sends the message or marks it failed.
 */
package app.chat;

import app.ui.ChatItem;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public final class VoiceUploadListener implements TransferListener {
    public final SessionRecord voice;
    public final ChatItem message;
    public final String fileName;

    public VoiceUploadListener(SessionRecord voice, ChatMessage message, String name) {
        this.voice = voice;
        this.message = message;
        fileName = name;
    }

    @Override
    public void a(int id, long bytesCurrent, long bytesTotal) {
    }

    @Override
    public void b(TransferState state) {
        if (TransferState.COMPLETED == state) {
            voice.uploaded = true;
            message.setText(fileName);
            voice.message.retryVoice();
        } else if (TransferState.FAILED == state) {
            voice.message.retryVoice();
        }
    }

    @Override
    public void c(Exception ex) {
        voice.message.retryVoice();
    }
}
