/*
 * First report screen: it asks the server for the report options of one user and lists the reasons
 * to choose from. deliverResponse either shows a cannot-report dialog or stores the shared texts
 * and limits from the reply and fills the list, after an optional pre-warning dialog. Tapping a
 * reason opens the sub reason screen when the reply defines sub types for that reason, or the
 * report screen directly, with the stored texts passed as extras. Both screens are started through
 * reportLauncher, and an OK result from either closes this screen too.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Reports;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import app.base.ActivityBase;
import app.collections.MapUtils;
import app.dialogs.ClickActionHandler;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.applovin.impl.mediation.debugger.ui.a.l_2;
import com.turkiye.turkiye.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportReasonActivity extends ActivityBase {
    public static final int DEFAULT_VALUE;
    public long userId;
    public String userName;
    public String reportDupText;
    public JSONArray typesKeys;
    public JSONObject subTypes;
    public String confirmText;
    public int maxAttach;
    public String maxAttachError;
    public String profileTextAbout;
    public String screenshotsAttach;
    public String conversationAttach;
    public String aboutReported;
    public String reportMessagesText;
    public ActivityResultLauncher<Intent> reportLauncher;
    public boolean fromMessages;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK (-1) finishes here. Screens started through the
        // launcher below are handled in its callback.
        if (requestCode == 1 && resultCode == -1) {
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.report_reason_layout);
        // Close this screen once a report was completed in the launched screen
        this.reportLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && result.getResultCode() == -1) {
                this.finish();
            }
        });
        this.showHomeUpButton2();
        this.setActionBarTitle(this.getString(R.string.report_user));
        this.userId = this.getIntent().getExtras().getLong("user_id");
        this.userName = this.getIntent().getExtras().getString("user_name");
        this.fromMessages = this.getIntent().getExtras().containsKey("from_messages");
        // The progress dialog stays up until deliverResponse, which dismisses it for every
        // outcome. The request carries the user id and new=1, plus auth parameters under the code
        // "82".
        this.showProgressDialog();
        HashMap map = MapUtils.of("id", String.valueOf(this.userId), "new", "1");
        RequestHelper.addAuthParams(this, map, "82");
        (new ServerRequestTask(map, this, RequestType.GET_REPORT_OPTIONS)).execute();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        this.onBackPressed();
        return true;
    }

    @Override
    public final void deliverResponse(Response response, JSONObject object) {
        this.dismissProgressDialog();
        if (response.state != ResponseState.SUCCESS) {
            return;
        }

        try {
            // A cannot_report reply shows only the dialog and never fills the list, so no reason
            // can be picked.
            if (object.has("cannot_report")) {
                String cannotReport = object.getString("cannot_report");
                if (cannotReport != null) {
                    DialogUtils.showIconDialog(this, cannotReport, R.drawable.info_square, this.getString(R.string.ok_txt), null, new ClickActionHandler(this, 4));
                }
            } else {
                if (object.has("pre_warning")) {
                    String preWarning = object.getString("pre_warning");
                    // The pre-warning dialog does not hold back the list setup below; both happen
                    // in the same call.
                    if (!AppUtils.isNullOrZero(preWarning)) {
                        l_2 warningAction = new l_2(this, 8);
                        DialogUtils.showFullDialog(this, preWarning, null, R.drawable.info_square, this.getString(R.string.ok_txt), this.getString(R.string.action_cancel), null, warningAction);
                    }
                }

                // Every key read here is required. A missing one throws and the exception is
                // logged, and the list stays empty because the adapter is set only after all of
                // them.
                this.reportDupText = object.getString("report_dup_text");
                JSONArray types = object.getJSONArray("types");
                this.typesKeys = object.getJSONArray("types_keys");
                this.subTypes = object.getJSONObject("sub_types");
                this.confirmText = object.getString("confirm");
                this.maxAttach = object.getInt("max_attach");
                this.maxAttachError = object.getString("max_attach_error");
                this.profileTextAbout = object.getString("prof_txt_about");
                this.screenshotsAttach = object.getString("screenshots_attach");
                this.conversationAttach = object.getString("conversation_attach");
                this.aboutReported = object.getString("about_reported");
                this.reportMessagesText = object.getString("report_msgs_text");
                // types holds the labels and types_keys holds the codes at the same positions.
                // optString turns a missing label into an empty string.
                String[] reasons = new String[types.length()];
                for (int i = 0; i < types.length(); i++) {
                    reasons[i] = types.optString(i);
                }

                ListView listView = (ListView) this.findViewById(R.id.report_reason_list);
                listView.setAdapter(new ReportReasonActivity.ReasonAdapter(this, reasons));
                listView.setOnItemClickListener(new ReportReasonActivity.ReasonItemClickListener());
            }
        } catch (Exception e) {
            Reports.logException("report", e);
        }
    }

    public final class ReasonItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The tapped position indexes types_keys, so both arrays must line up. A shorter
                // types_keys throws here, and the tap is only logged.
                String reportType = ReportReasonActivity.this.typesKeys.getString(position);
                // A reason with an entry in sub_types goes to ReportSubReasonActivity with that
                // entry as a JSON string. Other reasons go straight to ReportActivity, which then
                // reads sub type 0.
                if (ReportReasonActivity.this.subTypes.has(reportType)) {
                    String subTypesJson = ReportReasonActivity.this.subTypes.getJSONObject(reportType).toString();
                    Intent intent = new Intent(ReportReasonActivity.this, ReportSubReasonActivity.class);
                    intent.putExtra("user_id", ReportReasonActivity.this.userId);
                    intent.putExtra("user_name", ReportReasonActivity.this.userName);
                    intent.putExtra("report_type", reportType);
                    intent.putExtra("subTypes", subTypesJson);
                    intent.putExtra("confirmString", ReportReasonActivity.this.confirmText);
                    intent.putExtra("maxAttach", ReportReasonActivity.this.maxAttach);
                    intent.putExtra("maxAttachError", ReportReasonActivity.this.maxAttachError);
                    intent.putExtra("profileTextAbout", ReportReasonActivity.this.profileTextAbout);
                    intent.putExtra("screenShotsAttach", ReportReasonActivity.this.screenshotsAttach);
                    intent.putExtra("conversationAttach", ReportReasonActivity.this.conversationAttach);
                    intent.putExtra("aboutReported", ReportReasonActivity.this.aboutReported);
                    intent.putExtra("reportMessagesText", ReportReasonActivity.this.reportMessagesText);
                    intent.putExtra("report_dup_text", ReportReasonActivity.this.reportDupText);
                    // from_messages is forwarded only on this path; the direct ReportActivity path
                    // below leaves it out.
                    if (ReportReasonActivity.this.fromMessages) {
                        intent.putExtra("from_messages", true);
                    }
                    ReportReasonActivity.this.reportLauncher.launch(intent);
                } else {
                    Intent intent = new Intent(ReportReasonActivity.this, ReportActivity.class);
                    intent.putExtra("user_id", ReportReasonActivity.this.userId);
                    intent.putExtra("user_name", ReportReasonActivity.this.userName);
                    intent.putExtra("report_type", reportType);
                    intent.putExtra("confirmString", ReportReasonActivity.this.confirmText);
                    intent.putExtra("maxAttach", ReportReasonActivity.this.maxAttach);
                    intent.putExtra("maxAttachError", ReportReasonActivity.this.maxAttachError);
                    intent.putExtra("profileTextAbout", ReportReasonActivity.this.profileTextAbout);
                    intent.putExtra("screenShotsAttach", ReportReasonActivity.this.screenshotsAttach);
                    intent.putExtra("conversationAttach", ReportReasonActivity.this.conversationAttach);
                    intent.putExtra("aboutReported", ReportReasonActivity.this.aboutReported);
                    intent.putExtra("reportMessagesText", ReportReasonActivity.this.reportMessagesText);
                    intent.putExtra("report_dup_text", ReportReasonActivity.this.reportDupText);
                    ReportReasonActivity.this.reportLauncher.launch(intent);
                }
            } catch (Exception e) {
                Reports.logException("report", e);
            }
        }
    }

    public final class ReasonAdapter extends ArrayAdapter<String> {
        public ReasonAdapter(Context context, String[] reasons) {
            super(context, R.layout.selection_list_item, reasons);
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when the list passes none. The text is
            // set on every call and the style is applied by position, so a reused row shows the
            // current reason's label.
            if (view == null) {
                view = ((Activity) this.getContext()).getLayoutInflater().inflate(R.layout.report_reason_list_item, parent, false);
            }

            String item = (String) this.getItem(position);
            ((TextView) view.findViewById(com.unity3d.ads.R.id.text)).setText(item);
            ActivityBase.applyItemStyle(position, view);
            return view;
        }
    }
}
