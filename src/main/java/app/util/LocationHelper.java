/*
 * Checks location permission and, when it is granted, fetches the last known device location for a
 * ResponseCallback; otherwise it can ask the user for permission instead. requestLocation chooses
 * between those paths, and fetchLastLocation does the lookup through the fused location client.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.turkiye.turkiye.R;

import pub.devrel.easypermissions.EasyPermissions;
import app.request.ResponseCallback;

/**
 * Location permission checks and last known location lookup.
 */
public final class LocationHelper {

    public static boolean hasLocationPermission(Context context) {
        // True only when both coarse and fine location are granted.
        return EasyPermissions.hasPermissions(context, "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    public static void requestLocation(final int requestCode, ResponseCallback callback, Activity activity,
                                        final Context context, boolean alsoRequestPermission, boolean forceLoad) {
        try {
            if (hasLocationPermission(context)) {
                // With permission granted, nothing happens unless both callback and activity are
                // given, since the success listener is tied to the activity.
                if (callback != null && activity != null) {
                    fetchLastLocation(callback, activity, context);
                }
            } else if (alsoRequestPermission && (!hasLocationPermission(context)
                    || PrefsUtil.shouldSendLocation(context))) {
                // This branch runs only after the permission check failed, so the request goes
                // ahead whenever alsoRequestPermission is true.
                String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"};
                AppUtils.requestPermissions(requestCode, activity, context.getString(R.string.request_location),
                        permissions);
            }
        } catch (Exception e) {
            // Any failure, including one from requesting permissions, is logged and not rethrown.
            androidx.activity.Reports.logLocationException(e);
        }
    }

    public static void fetchLastLocation(final ResponseCallback callback, Activity activity, final Context context) {
        final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        if (client != null) {
            try {
                // Registering with the activity ties the listener to its lifecycle, so it is
                // removed when the activity stops; a SecurityException from a revoked permission
                // is logged.
                client.getLastLocation().addOnSuccessListener(activity,
                        new com.applovin.exoplayer2.a.f(3, context, callback));
            } catch (SecurityException e) {
                androidx.activity.Reports.logLocationException(e);
            }
        }
    }

}
