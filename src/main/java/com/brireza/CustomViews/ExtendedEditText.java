/*
 * A message text field that also accepts images sent through the keyboard's rich-content API and
 * records whether the last context-menu action was a paste. onCreateInputConnection advertises the
 * accepted image MIME types and wraps the connection with contentCallback. When a keyboard commits
 * content, the callback checks its type, creates a pending image message in the hosting
 * MessageDetailsActivity and starts the uploads. getIsPaste reads the paste flag and clears it.
 */
package com.brireza.CustomViews;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.activity.Reports;
import androidx.appcompat.widget.AppCompatEditText;

import app.chat.ChatMessage;
import app.chat.ChatMessageList;
import app.chat.ImageUpload;
import app.model.MessageType;
import app.util.PrefsUtil;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.brireza.activities.MessageDetailsActivity;

public class ExtendedEditText extends AppCompatEditText {

	/**
	 * Set by a paste menu action and cleared by the next getIsPaste call, so each paste is
	 * reported once.
	 */
	public boolean pasteRequested;
	/**
	 * Offered to keyboards when a connection is created and checked again on every commit.
	 * Replacing the array affects the commit check at once, but it only reaches keyboards with the
	 * next new connection.
	 */
	public String[] imageMimeTypes = new String[] {"image/png", "image/gif", "image/jpeg", "image/webp"};
	public KeyboardInputCallback keyboardInputCallback;
	
	public ExtendedEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public final InputConnectionCompat.OnCommitContentListener contentCallback = new InputConnectionCompat.OnCommitContentListener() {
		@Override
		public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {

			// request read access when the keyboard grants it
			if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
				// If the permission request throws, the content is refused.
				try {
					inputContentInfoCompat.requestPermission();
				} catch (Exception e) {
					return false;
				}
			}

			boolean supported = false;
			// One matching type is enough. Otherwise, returning false tells the keyboard the
			// content was not taken.
			for (final String mimeType : imageMimeTypes) {
				if (inputContentInfoCompat.getDescription().hasMimeType(mimeType)) {
					supported = true;
					break;
				}
			}
			if (!supported) {
				return false;
			}

			// Without a callback the content is still accepted, returning true, but no message is
			// created.
			if (keyboardInputCallback != null) {
				// The callback must be the activity's KeyboardInputListener, and its activity
				// field is where the message goes.
				MessageDetailsActivity.KeyboardInputListener listener =
						(MessageDetailsActivity.KeyboardInputListener) keyboardInputCallback;
				Uri uri = inputContentInfoCompat.getContentUri();
				MessageDetailsActivity activity = listener.activity;
				// The name always ends in .gif under the user id, whatever the committed image
				// type.
				String[] fileNames = {PrefsUtil.getString(activity, "userid", "session_Prefs") + "/"
						+ System.currentTimeMillis() + ".gif"};
				ChatMessageList messages = activity.conversation;
				ChatMessage message = messages.createPendingMessage(activity, "", MessageType.IMAGE_MSG, fileNames, 0, true);
				message.listener = activity;
				ImageUpload upload = message.images.get(0);
				// The upload is marked as in progress before both uploads start. Both read the
				// same content URI.
				upload.uploading = true;
				upload.message = message;
				// upload the thumbnail first, then the full image
				upload.saveUriAndUpload(activity, "tn/" + upload.fileName, true, uri);
				upload.saveUriAndUpload(activity, "" + upload.fileName, false, uri);
				activity.adapter.notifyDataSetChanged();
				activity.scrollToBottom();
			}
			return true;
		}
	};

	public String[] getImgTypeString() {
		return imageMimeTypes;
	}

	public void setImgTypeString(String[] types) {
		imageMimeTypes = types;
	}

	public boolean getIsPaste() {
		boolean res = pasteRequested;
		pasteRequested = false;
		return res;
	}

	@Override
	public final InputConnection onCreateInputConnection(final EditorInfo editorInfo) {
		final InputConnection inputConnection = super.onCreateInputConnection(editorInfo);
		try {
			EditorInfoCompat.setContentMimeTypes(editorInfo, imageMimeTypes);
			return InputConnectionCompat.createWrapper(inputConnection, editorInfo, contentCallback);
		} catch (Exception e) {
			// On any failure while wrapping, the error is logged and null is returned as the
			// connection.
			Reports.logViewException(e);
			return null;
		}
	}
	
	@Override
	public final boolean onTextContextMenuItem(final int id) {
		// The menu action runs first. The flag only records that a paste, plain or formatted, was
		// chosen, whatever the super call returned.
		final boolean consumed = super.onTextContextMenuItem(id);
		if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
			pasteRequested = true;
		}
		return consumed;
	}

	public void setKeyBoardInputCallbackListener(KeyboardInputCallback keyboardInputCallback) {
		this.keyboardInputCallback = keyboardInputCallback;
	}

	/**
	 * A marker interface with no methods. The content callback casts it to the activity's
	 * KeyboardInputListener.
	 */
	public interface KeyboardInputCallback {
	}
}
