package com.applovin.exoplayer2.a;

import android.content.Context;
import android.location.Location;

import androidx.activity.Reports;

import app.request.RequestHelper;
import app.request.ResponseCallback;
import app.request.ServerRequestTask;
import app.util.PrefsUtil;

import com.brireza.CustomDataHolders.RequestType;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Date;
import java.util.HashMap;

/**
 * Last-location listener: a picks the action, b and c are the values it needs.
 */
public final class f implements OnSuccessListener {
    public final int a;
    public final Object b;
    public final Object c;

    public f(int action, Object arg1, Object arg2) {
        this.a = action;
        this.b = arg1;
        this.c = arg2;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.a) {
            case 3:
                {
                    Context context = (Context) this.b;
                    ResponseCallback callback = (ResponseCallback) this.c;
                    Location location = (Location) obj;
                    // No fix yet: nothing is sent and the sent time stays unchanged.
                    if (location == null) {
                        Reports.reportProblem("getLastLocation_return_null", "null_location");
                        break;
                    }
                    // Action 1200 with lat and lng; the reply goes to callback.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("lat", String.valueOf(location.getLatitude()));
                    params.put("lng", String.valueOf(location.getLongitude()));
                    RequestHelper.addAuthParams(context, params, "1200");
                    new ServerRequestTask(params, callback, RequestType.SEND_COORDINATES).execute();
                    PrefsUtil.setLong(new Date().getTime(), context, "lastLocationSent");
                    break;
                }
        }
    }
}
