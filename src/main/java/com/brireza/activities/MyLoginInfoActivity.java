/*
 * Shows how the user is signed in. onCreate sends one authenticated request, and deliverResponse
 * turns the info object of a successful reply into rows of a vertical RecyclerView. The sign-in
 * type text always comes first, followed by email and name rows only when those values are not
 * blank.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.SessionActivity;

import app.request.RequestHelper;
import app.request.ServerRequestTask;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.LoginInfoAdapter;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.ResponseState;

import org.json.JSONException;
import org.json.JSONObject;

import model.ListItem2;

public class MyLoginInfoActivity extends SessionActivity {
    public RecyclerView recyclerView;

    // Activity lifecycle events
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_login_info);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_my_login_info);
        setActionBarTitle(getString(R.string.txt_my_login_info));
        showHomeUpButton2();
        showProgressDialog();
        HashMap<String, String> params_ = new HashMap<String, String>();
        // addAuthParams adds the authentication fields for this request; the reply arrives in
        // deliverResponse.
        RequestHelper.addAuthParams(this, params_, "2010");
        new ServerRequestTask(this, params_).execute();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void deliverResponse(Response response_, JSONObject json_) {
        dismissProgressDialog();

        // A failed reply returns before the list or the message view are touched.
        if (response_.state != ResponseState.SUCCESS) return;

        // A missing field makes getString throw JSONException, which skips building the list but
        // still reveals the message below.
        JSONObject info_ = json_.optJSONObject("info");
        try {
            String auth_type_text = info_.getString("auth_type_text");
            String email = info_.getString("email");
            String name = info_.getString("name");
            ArrayList<ListItem2> items_ = new ArrayList<>();
            // The sign-in type row has an empty value.
            items_.add(new ListItem2(auth_type_text, ""));
            if (email != null && !email.trim().isEmpty())
                items_.add(new ListItem2(getString(R.string.txt_email), email));
            if (name != null && !name.trim().isEmpty())
                items_.add(new ListItem2(getString(R.string.txt_name), name));

            LoginInfoAdapter adapter = new LoginInfoAdapter(items_);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View msgView_ = findViewById(R.id.login_info_msg);
        msgView_.setVisibility(View.VISIBLE);
    }
}
