/*
 * Screen where the user writes and submits a report against another user, reached from the report
 * reason screens. onCreate reads the reason's texts and codes from intent extras and reveals the
 * input section that matches the type and sub type. Either send button records whether to also
 * block, checks the comments or attached photos, and opens a confirmation dialog. sendReport posts
 * the request, and deliverResponse shows server validation errors or a done dialog. When
 * delete_on_report is on, which is the default, the reported user also goes to SaveUserTask before
 * that dialog.
 */
package com.brireza.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.PhotoUploadActivity;
import app.profiles.ConfirmAction;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.tasks.SaveUserTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends PhotoUploadActivity {
    public static final int DEFAULT_VALUE;
    public long userId;
    public String type;
    public boolean blockUser;
    public boolean fromMessages;
    public int subType;
    public String confirmText;
    public int maxAttach;
    public String maxAttachError;
    public String screenshotsAttach;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Shows confirmText from the intent with OK and cancel buttons. The comments are handed to the
     * ConfirmAction the dialog receives, and no request is made here.
     */
    public static void showConfirmDialog(ReportActivity activity, String comments) {
        DialogUtils.showIconDialog(activity, activity.confirmText, R.drawable.info_square, activity.getString(R.string.ok_txt), activity.getString(R.string.action_cancel), new ConfirmAction(activity, comments, 2));
    }

    public final void sendReport(String comments) {
        String subType = String.valueOf(this.subType);
        // Photo ids are attached only for sub type 40, the screenshot report. For any other sub
        // type the photos key is put with a null value.
        String photos = this.subType == 40 ? this.buildPhotoIdsJson() : null;

        HashMap map = new HashMap();
        map.put("id", String.valueOf(userId));
        map.put("type", type);
        map.put("new", "1");
        map.put("comments", comments);
        // no_block is sent only when the plain send button was used; the send-and-block button
        // leaves it out.
        if (!blockUser) {
            map.put("no_block", "1");
        }

        map.put("sub_type", subType);
        map.put("photos", photos);
        // Auth parameters are added with the code "81" before the task runs. The reply comes back
        // through deliverResponse tagged RequestType.REPORT_USER.
        RequestHelper.addAuthParams(this, map, "81");
        (new ServerRequestTask(map, this, RequestType.REPORT_USER)).execute();
    }

    @Override
    public final void onAllSucceeded() {
        // The dialog is dismissed in deliverResponse or onFailure.
        this.showProgressDialog();
        // Sends with empty comments. Photo ids are included only when subType is 40.
        this.sendReport("");
    }

    @Override
    public final void onFailure(Exception e) {
        // Closes the progress dialog, if it is open, before reporting the lost connection.
        this.dismissProgressDialog();
        RequestHelper.reportNoConnection(this, this, e);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.report_layout);
        this.initViews();
        this.showHomeUpButton2();
        this.setActionBarTitle(this.getString(R.string.report_user));
        // Extras are read without a null check, so the activity must be started with them. getInt
        // and getLong yield 0 for a missing key, which is how the direct path from
        // ReportReasonActivity ends up with sub type 0.
        this.type = this.getIntent().getExtras().getString("report_type");
        this.userId = this.getIntent().getExtras().getLong("user_id");
        this.subType = this.getIntent().getExtras().getInt("report_sub_type");
        this.maxAttach = this.getIntent().getExtras().getInt("maxAttach");
        this.maxAttachError = this.getIntent().getExtras().getString("maxAttachError");
        String profileTextAbout = this.getIntent().getExtras().getString("profileTextAbout");
        this.screenshotsAttach = this.getIntent().getExtras().getString("screenShotsAttach");
        String conversationAttach = this.getIntent().getExtras().getString("conversationAttach");
        String aboutReported = this.getIntent().getExtras().getString("aboutReported");
        String reportMessagesText = this.getIntent().getExtras().getString("reportMessagesText");
        String subTypeText = this.getIntent().getExtras().getString("subTypeText");
        String reportDupText = this.getIntent().getExtras().getString("report_dup_text");
        this.confirmText = this.getIntent().getExtras().getString("confirmString");
        // Only the key's presence matters, so a false value still counts.
        this.fromMessages = this.getIntent().getExtras().containsKey("from_messages");
        ReportActivity.SendClickListener listener = new ReportActivity.SendClickListener();
        this.findViewById(R.id.send_btn).setOnClickListener(listener);
        this.findViewById(R.id.send_block_btn).setOnClickListener(listener);

        try {
            // The report_4 view is shown only for English, French, Turkish and Arabic. A failure
            // here is only logged and leaves the view as it was.
            if (this.getString(R.string.lang).equalsIgnoreCase("en") || AppUtils.isArabic(this)
                    || this.getString(R.string.lang).equalsIgnoreCase("fr")
                    || this.getString(R.string.lang).equalsIgnoreCase("tr")) {
                this.findViewById(R.id.report_4).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Reports.reportException("logReportException", e);
        }

        // Type "10" only fills the note text and still goes on to the checks below.
        if (this.type.equalsIgnoreCase("10")) {
            ((TextView) this.findViewById(R.id.note_dup)).setText(reportMessagesText);
        }

        if (this.type.equalsIgnoreCase("40")) {
            this.findViewById(R.id.dup_view).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.note_dup)).setText(reportDupText);
        } else {
            // The sub type picks which input section is visible. The final else is reached for
            // type "11" or sub type 60; for example, type "11" with sub type 0 shows
            // subtype_60_view with the about texts. Type "30" with sub type 10 and a subTypeText
            // reuses the sub type 20 section for that text. Other combinations show no extra
            // section.
            if (subType == 30) {
                this.findViewById(R.id.subtype_30_view).setVisibility(View.VISIBLE);
            } else if (subType == 20) {
                this.findViewById(R.id.subtype_20_view).setVisibility(View.VISIBLE);
                ((TextView) this.findViewById(R.id.note_20)).setText(conversationAttach);
            } else if (subType == 40) {
                this.findViewById(R.id.subtype_40_view).setVisibility(View.VISIBLE);
                ((TextView) this.findViewById(R.id.note_40)).setText(this.screenshotsAttach);
            } else if (subType == 50) {
                this.findViewById(R.id.subtype_50_view).setVisibility(View.VISIBLE);
                ((TextView) this.findViewById(R.id.note_50)).setText(this.getString(R.string.comments_req_report));
            } else if (!this.type.equalsIgnoreCase("11") && this.subType != 60) {
                if (this.type.equalsIgnoreCase(String.valueOf(30)) && this.subType == 10 && subTypeText != null) {
                    try {
                        this.findViewById(R.id.subtype_20_view).setVisibility(View.VISIBLE);
                        ((TextView) this.findViewById(R.id.note_20)).setText(subTypeText);
                    } catch (Exception e) {
                        Reports.reportException("logReportException", e);
                    }
                }
            } else {
                this.findViewById(R.id.subtype_60_view).setVisibility(View.VISIBLE);
                ((TextView) this.findViewById(R.id.note_60)).setText(profileTextAbout);
                ((TextView) this.findViewById(R.id.profile_text_about)).setText(aboutReported);
            }
        }
    }

    @Override
    public final void deliverResponse(Response response, JSONObject object) {
        this.dismissProgressDialog();
        if (response.state != ResponseState.SUCCESS) {
            return;
        }

        try {
            JSONObject body = response.data;
            // Server validation errors take priority. Only the first entry is shown, with HTML
            // breaks replaced, and the screen stays open.
            if (body != null && body.has("verrors") && response.data.getJSONArray("verrors").length() > 0) {
                DialogUtils.showFullDialog(this, AppUtils.replaceHtmlBreaks(response.data.getJSONArray("verrors").get(0).toString()), null, R.drawable.info_square, this.getString(R.string.ok_txt), null, null, null);
                return;
            }

            // delete_on_report defaults to true, so without a stored flag the reported user goes
            // through SaveUserTask before the done dialog.
            if (!PrefsUtil.getBoolean2(this, "delete_on_report", true)) {
                DialogUtils.showOkDialog(this, this.getString(R.string.report_done), new com.applovin.impl.a.a.b_2(this, 8));
                return;
            }

            try {
                // A failure here is logged, and the done dialog is still shown.
                new SaveUserTask(this.getApplicationContext(), null, 0).execute(new Long[]{Long.valueOf(this.userId)});
            } catch (Exception e) {
                Reports.reportException("logReportException", e);
            }

            DialogUtils.showOkDialog(this, this.getString(R.string.report_done), new com.applovin.mediation.nativeAds.a_2(this, 6));
        } catch (JSONException e) {
            Reports.reportException("logReportException", e);
        }
    }

    public final class SendClickListener implements View.OnClickListener {
        public final void validateAndSend() {
            ReportActivity activity = ReportActivity.this;
            String comments = "";
            // Sub type 40 outside type "40" needs attached photos rather than comments. Zero
            // photos shows the screenshotsAttach text, and more than maxAttach shows
            // maxAttachError followed by the limit; with maxAttach 3 and 4 photos, that error ends
            // in "3".
            if (activity.subType == 40 && !activity.type.equalsIgnoreCase("40")) {
                if (activity.photos.size() <= 0) {
                    DialogUtils.showInfo(activity, activity.screenshotsAttach);
                } else if (activity.photos.size() > activity.maxAttach) {
                    DialogUtils.showInfo(activity, activity.maxAttachError + activity.maxAttach);
                } else {
                    ReportActivity.showConfirmDialog(activity, "");
                }
            } else {
                // The comment field is chosen in this order, so type "40" wins over any sub type.
                // For kinds not listed, comments stays empty.
                if (activity.type.equalsIgnoreCase("40")) {
                    comments = ((EditText) activity.findViewById(R.id.information_dup_text)).getText().toString();
                } else if (activity.subType == 50) {
                    comments = ((EditText) activity.findViewById(R.id.information_50_text)).getText().toString();
                } else if (activity.subType == 30) {
                    comments = ((EditText) activity.findViewById(R.id.information_30_text)).getText().toString();
                } else if (activity.type.equalsIgnoreCase("11") || activity.subType == 60) {
                    comments = ((EditText) activity.findViewById(R.id.information_60_text)).getText().toString();
                }

                // These report kinds require the user to enter a comment
                boolean commentRequired = activity.subType == 30 || activity.subType == 50 || activity.subType == 60
                        || activity.type.equalsIgnoreCase("11") || activity.type.equalsIgnoreCase("40");

                // For kinds that need no comment, an empty text still reaches the confirmation
                // dialog.
                if (commentRequired && comments.isEmpty()) {
                    Context context = activity;
                    DialogUtils.showInfo(context, context.getString(R.string.comments_req_report));
                } else {
                    ReportActivity.showConfirmDialog(activity, comments);
                }
            }
        }

        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.send_btn) {
                // blockUser is set before validation because sendReport reads it later to decide
                // whether to send no_block.
                ReportActivity.this.blockUser = false;
                this.validateAndSend();
            } else if (view.getId() == R.id.send_block_btn) {
                ReportActivity.this.blockUser = true;
                this.validateAndSend();
            }
        }
    }
}
