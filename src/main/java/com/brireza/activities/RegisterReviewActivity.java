/*
 * Shows the signup review screen: each time the activity resumes, it shows a progress dialog and
 * requests the review data, and deliverResponse fills the description, button label and list from
 * the reply's info object. Tapping a row opens the gender, birthdate or general profile editor,
 * marking the latter two with is_after_review; coming back from them triggers onResume again, so
 * the list reloads. The confirm button sends a confirm request and then goes to the main screen.
 * The listView field is set in deliverResponse and read by the row click listener.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.Reports;

import app.base.SessionActivity;
import app.dialogs.BaseProfileActivity;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ReviewItem;

public class RegisterReviewActivity extends SessionActivity {
    
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_review_layout);
        setActionBarTitle(getString(R.string.my_profile_fragment_title));

        ConfirmClickListener clickListener = new ConfirmClickListener();
        findViewById(R.id.confirm_btn).setOnClickListener(clickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The dialog is closed at the start of deliverResponse, whatever the response type or
        // state.
        showProgressDialog();

        // A fresh parameter map is built on every resume, so nothing carries over between loads.
        HashMap<String, String> mParams = new HashMap<String, String>();
        RequestHelper.addAuthParams(this, mParams, "1003");
        
        ServerRequestTask requestTask = new ServerRequestTask(mParams, this, RequestType.GET_REVIEW);
        requestTask.execute();
    }

    @Override
    public void deliverResponse(Response response, JSONObject jsonResponse) {
        dismissProgressDialog();

        // Responses of any other type, or any state other than SUCCESS, only dismiss the dialog
        // and leave the screen unchanged.
        if (response.requestType == RequestType.GET_REVIEW && response.state == ResponseState.SUCCESS) {
            ArrayList<ReviewItem> listData = new ArrayList<>();
            // A missing key or malformed item stops parsing and is reported; items parsed before
            // the failure are still shown, and the adapter is set even when the list is empty.
            try {
                String mainTxt = jsonResponse.getJSONObject("info").getString("main");
                TextView descTextView = (TextView) findViewById(R.id.desc);
                descTextView.setText(mainTxt);

                Button confirmButton = (Button) findViewById(R.id.confirm_btn);
                confirmButton.setText(jsonResponse.getJSONObject("info").getString("ok"));

                JSONArray infoJson = jsonResponse.getJSONObject("info").getJSONArray("items");
                int infoLength = infoJson.length();
                // On screens that are not medium, the last item is dropped: with 5 items only 4
                // are shown. With an empty array, the count becomes -1 and the loop does not run.
                if (AppUtils.isMediumScreen(this) == false) {
                    infoLength -= 1;
                }

                for (int i = 0; i < infoLength; i++) {
                    JSONObject detailJson = infoJson.getJSONObject(i);
                    ReviewItem reviewItem = new ReviewItem(detailJson);
                    listData.add(reviewItem);
                }

            } catch (JSONException e) {
                Reports.reportException( "review_response", e);
            }

            // The adapter and click listener are replaced on every successful load, since each
            // resume reloads the data.
            listView = (ListView) findViewById(R.id.data_list);
            ReviewAdapter adapter = new ReviewAdapter(this, listData);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new OnReviewItemClickListener());
        } 
    }

    public final class ReviewAdapter extends ArrayAdapter<ReviewItem> {

        public ReviewAdapter(Context context, ArrayList<ReviewItem> data) {
            super(context, R.layout.review_list_item, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            // Recycled rows are reused rather than inflated again; every field below, including
            // the flag visibility, is rewritten, so no stale values remain from a previous item.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                view = inflater.inflate(R.layout.review_list_item, parent, false);
            } else {
                view = convertView;
            }

            ReviewItem item = getItem(position);

            TextView titleTextView = (TextView) view.findViewById(R.id.title_txt);
            titleTextView.setText(item.title);
            TextView valueTextView = (TextView) view.findViewById(R.id.value_txt);
            valueTextView.setText(item.value);

            ImageView flagImg = (ImageView) view.findViewById(R.id.imgview_flag);
            // A null flagUrl hides the image with GONE, so the row keeps no space for it.
            if (item.flagUrl != null) {
                flagImg.setVisibility(View.VISIBLE);
                AppUtils.setFlagImage(getContext(), item.flagUrl, flagImg);
            } else {
                flagImg.setVisibility(View.GONE);
            }

            return view;
        }
    }

    public final class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.confirm_btn) {
                HashMap<String, String> mParams = new HashMap<String, String>();
                RequestHelper.addAuthParams(RegisterReviewActivity.this,
                        mParams, "1004");
                ServerRequestTask requestTask = 
                        new ServerRequestTask(mParams, RegisterReviewActivity.this, RequestType.CONFIRM_REVIEW);
                requestTask.execute();

                // Navigation happens right after the request starts, without waiting for its
                // response.
                goToMain();
            }

        }

    }
    public final class OnReviewItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // listView is assigned before this listener is attached, so it is set whenever a row
            // can be tapped.
            ReviewItem item = (ReviewItem) listView.getItemAtPosition(position);
            // The gender check comes first, so it wins if both flags are set; every item with
            // neither flag opens the general profile editor.
            if (item.isGenderItem) {
                startActivity(new Intent(RegisterReviewActivity.this, ChangeGenderActivity.class));
            } else if (item.isBirthdateItem) {
                Intent intent = new Intent(RegisterReviewActivity.this, ChangeBirthdateActivity.class);
                intent.putExtra("is_after_review", true);
                startActivity(intent);
            } else {
                Intent intent = BaseProfileActivity.createIntent(RegisterReviewActivity.this);
                intent.putExtra("is_after_review", true);
                startActivity(intent);
            }
        }
    }
}
