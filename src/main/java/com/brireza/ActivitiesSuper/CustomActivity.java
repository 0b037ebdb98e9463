package com.brireza.ActivitiesSuper;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.brireza.BaseClasses.BaseActivity;
import com.brireza.CustomDataHolders.Response;
import com.brireza.RestClient.RestRequestInterface;
import com.brireza.helper.MyApplication;
import com.brireza.helper.Session;
import com.brireza.helper.Utilities;
import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

public abstract class CustomActivity extends BaseActivity implements RestRequestInterface
{
    /**
     * One static flag for all CustomActivity instances, separate from
     * CustomFragmentActivity.isVisable. When moving between screens, the last onResume or onPause
     * wins.
     */
    public static boolean isVisable = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The user id is set before the breadcrumb so later crash reports carry it.
        Crashlytics.setUserIdentifier(Session.getUserId(this));
        Crashlytics.log(this.getClass()
                        .toString());
    }

    protected void hideStatusBar()
    {
        getActionBar().setDisplayHomeAsUpEnabled(false);
        // SYSTEM_UI_FLAG_FULLSCREEN needs API 16. Below that, only home-as-up is turned off and
        // the action bar stays visible.
        if (Build.VERSION.SDK_INT >= 16)
        {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getActionBar().hide();
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        isVisable = true;
        ((MyApplication) getApplication()).forceCheckNetworkState(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isVisable = false;
    }

    protected void showProgressDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = Utilities.createProgressDialog(this);
        }

        // Skipped while finishing, because the dialog would attach to a window that is being torn
        // down.
        if (!isFinishing()) progressDialog.show();
    }

    protected void hideProgressDialog()
    {
        // dismiss can throw IllegalArgumentException once the dialog's window is detached. It is
        // reported, not propagated.
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (IllegalArgumentException e)
        {
            Utilities.generalException(e);
        }
    }

    protected void setActionBarTitle(String title)
    {
        ActionBar actionBar = getActionBar();
        setActionBarSettings();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(title);
    }

    /**
     * No-op default. Subclasses override it to handle REST responses.
     */
    @Override public void Response(Response pResponse, JSONObject response)
    {
        //Override me
    }

    @Override
    public Context getContext()
    {
        return this;
    }

}
