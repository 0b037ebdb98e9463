/*
 * Shows the questions a given user has answered. onCreate takes the user id from the intent extras
 * or a data URI, sets up the screen and sends a USER_QUESTIONS request behind a progress dialog.
 * deliverResponse later parses the returned array into QuestionItem objects and fills a vertical
 * RecyclerView with them. userId2 is assigned before super.onCreate runs. A failed or empty
 * response leaves the list without an adapter.
 */
package com.brireza.activities;

import android.os.Bundle;

import androidx.activity.Reports;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.UserActionActivity;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;
import model.QuestionItem;
import app.adapters.QuestionsAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserQuestionsActivity extends UserActionActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The launching intent may omit extras. user_id falls back to -1 and user_name to an
        // empty string.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : Bundle.EMPTY;
        userId2 = extras.getLong("user_id", -1L);
        String userName = extras.getString("user_name", "");
        if (getIntent().getData() != null) {
            // A data URI overrides the extra id when its "id" query parameter parses as a long.
            try {
                userId2 = Long.parseLong(getIntent().getData().getQueryParameter("id"));
            } catch (NumberFormatException e) {
                Reports.reportException("logUserQuestionsException - invalid_id_parameter", e);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_questions_layout);
        setBarTitle(userName);
        showHomeUpButton();

        showProgressDialog();
        HashMap requestParams = new HashMap();
        // The id is sent as a string. With no extra and no parsable URI id, it is sent as "-1".
        requestParams.put("id", "" + userId2);
        RequestHelper.addAuthParams(this, requestParams, "1100");
        new ServerRequestTask(requestParams, this, RequestType.USER_QUESTIONS).execute();
    }

    @Override
    public final void deliverResponse(Response apiResponse, JSONObject jsonObject) {
        // The base class sees every response first. The progress dialog is dismissed even when the
        // request failed.
        super.deliverResponse(apiResponse, jsonObject);
        dismissProgress();
        if (apiResponse.state != ResponseState.SUCCESS) {
            return;
        }
        if (apiResponse.requestType == RequestType.USER_QUESTIONS) {
            try {
                // The list is a "data" array nested inside the top-level "data" object. A missing
                // key throws, and the catch below reports it.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray questions = data.getJSONArray("data");
                if (questions == null || questions.length() == 0) {
                    return;
                }

                ArrayList<QuestionItem> listItems = new ArrayList<>();
                JSONObject questionObj;
                for (int i = 0; i < questions.length(); i++) {
                    questionObj = questions.getJSONObject(i);
                    QuestionItem questionItem = new QuestionItem();

                    // answertxt, question and answerid are all required. One missing key in any
                    // item throws, and the whole list is then dropped, not just that item.
                    questionItem.answer = questionObj.getString("answertxt");
                    questionItem.question = questionObj.getString("question");
                    questionObj.getString("answerid");
                    // A JSON null explanation becomes a Java null instead of the text "null" that
                    // getString would return.
                    questionItem.explanation = questionObj.isNull("explanation") ? null : questionObj.getString("explanation");

                    listItems.add(questionItem);
                }
                if (listItems.isEmpty()) {
                    return;
                }

                // The layout manager and adapter are set only here, so any early return leaves the
                // RecyclerView empty.
                RecyclerView recyclerView = findViewById(R.id.recently_answered_list_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(new QuestionsAdapter(listItems));
            } catch (Exception e) {
                Reports.reportException("logUserAnsweredQuestionsException - error_loading_questions_list", e);
            }
        }
    }
}
