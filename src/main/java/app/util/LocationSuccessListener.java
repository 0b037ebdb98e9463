package app.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.brireza.activities.RegisterActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;
import java.util.Locale;

/**
 * Last known location for the registration form: turned into an address and handed to
 * RegisterActivity.saveLocation, which reports a null address to the user.
 */
public final class LocationSuccessListener implements OnSuccessListener<Location> {
    public final Context context;
    public final RegisterActivity activity;

    public LocationSuccessListener(Context context, RegisterActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Location location) {
        Address addr = null;
        if (location != null) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    addr = addresses.get(0);
                }
            } catch (Exception e) {
                androidx.activity.Reports.reportException("getLastLocation", e);
            }
        }
        activity.saveLocation(addr);
    }
}
