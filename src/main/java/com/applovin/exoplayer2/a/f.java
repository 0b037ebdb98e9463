package com.applovin.exoplayer2.a;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.activity.r;

import app.request.RequestHelper;
import app.request.ResponseCallback;
import app.util.PrefsUtil;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * a picks the action; b and c hold the context and the callback for that case.
 */
public final class f implements OnSuccessListener<Location> {
    public final int a;
    public final Object b;
    public final Object c;

    public f(int action, Object context, Object callback) {
        this.a = action;
        this.b = context;
        this.c = callback;
    }

    @Override
    public final void onSuccess(Location location) {
        switch (a) {
            case 3: {
                // The last known location is turned into an address and sent as the user's city.
                Context context = (Context) b;
                if (location == null) {
                    r.i0("getLastLocation_return_null", "null_location");
                    return;
                }
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses == null || addresses.isEmpty()) {
                        r.i0("getLastLocation_return_null", "null_location");
                        return;
                    }
                    Address addr = addresses.get(0);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("country", addr.getCountryCode());
                    params.put("adminArea", addr.getAdminArea());
                    params.put("locality", addr.getLocality());
                    params.put("postalCode", addr.getPostalCode());
                    params.put("subAdminArea", addr.getSubAdminArea());
                    params.put("lng", String.valueOf(location.getLongitude()));
                    params.put("lat", String.valueOf(location.getLatitude()));
                    RequestHelper.sendCityData((ResponseCallback) c, params);
                    // Read back by PrefsUtil.shouldSendLocation.
                    PrefsUtil.setLong(new Date().getTime(), context, "lastLocationSent");
                } catch (Exception e) {
                    r.d("getLastLocation", e);
                }
                return;
            }
            default:
        }
    }
}
