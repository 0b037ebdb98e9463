/*
 * Collects a feedback comment, with optional photos from the PhotoUploadActivity base, and posts
 * it to the server. Pressing send checks the comment length. With photos attached it starts the
 * upload, and onAllSucceeded then posts the comment with the photo ids. Without photos it posts
 * the comment directly. deliverResponse or onFailure dismisses the progress dialog.
 * deliverResponse then shows the server's validation message or a thank-you dialog.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.base.PhotoUploadActivity;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;
import app.request.RequestHelper;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends PhotoUploadActivity {

    public EditText commentInput;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_us_layout);

        initViews();

        setActionBarTitle(getString(R.string.contact_us));

        showHomeUpButton2();

        Button sendBtn = (Button)findViewById(R.id.send_btn);

        commentInput = (EditText)findViewById(R.id.comment_edit_txt);

        sendBtn.setOnClickListener(new SendClickListener());

        String message = this.getString(R.string.contact_us_warning_msg);
        // The warning string is passed through HtmlUtils.formatText. It is shown as an info dialog
        // each time the screen is created, if the result is non-empty.
        message = HtmlUtils.formatText(this, message);

        if (message != null && message.length() > 0) {
            DialogUtils.showInfo(this, message);
        }
    }

    public final class SendClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.send_btn) {
                // Comments shorter than 8 characters after trimming are refused with a prompt. For
                // example, "  hello  " counts as 5.
                if (commentInput.getText().toString().trim().length() < 8) {
                    DialogUtils.showInfo(ContactUsActivity.this, getString(R.string.comments_req));
                    return;
                }

                // Attached photos are uploaded first; the comment is sent afterwards from onAllSucceeded()
                if (photos.size() > 0) {
                    uploadPhotos("linode_contact_us_bucket");
                }
                else {
                    showProgressDialog();

                    String imagePath = null;

                    // A null image path posts the comment with no photos.
                    RequestHelper.postComment(ContactUsActivity.this, commentInput.getText().toString(), "0", imagePath);
                }
            }
        }
    }

    @Override
    public final void onAllSucceeded() {
        showProgressDialog();

        // The ids of the uploaded photos are serialized and sent as the image path of the same
        // postComment call used without photos.
        String imagePath = buildPhotoIdsJson();

        RequestHelper.postComment(this, commentInput.getText().toString(), "0", imagePath);
    }

    @Override
    public final void onFailure(Exception exception) {
        // Only reached on failure, so the comment is not posted.
        dismissProgressDialog();
        RequestHelper.reportNoConnection(ContactUsActivity.this, this, exception);
    }

    @Override
    public final void deliverResponse(Response response, JSONObject json) {
        dismissProgressDialog();

        if (response.state == ResponseState.SUCCESS) {
            String verrors = null;

            try {
                // A missing "verrors" key throws, leaving verrors null, and that selects the
                // thank-you dialog.
                verrors = json.getString("verrors");
                verrors = AppUtils.replaceHtmlBreaks(verrors);
            }
            catch (JSONException ignored) {
            }

            if (verrors != null) {
                DialogUtils.showInfo(this, verrors);
            }
            else {
                DialogUtils.showOkDialog(this, getString(R.string.feedback_thanks), new com.applovin.impl.a.a.b_2(this, 2));
            }
        }
    }
}
