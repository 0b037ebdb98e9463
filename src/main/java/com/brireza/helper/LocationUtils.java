/*
 * Checks and requests the coarse location permission, may run XDK.init, and sends the device's
 * last known location to the server. request is the entry point. With permission granted, it may
 * run requestXMode and then get, which passes a non-null location to
 * RequestsManager.sendCoordinates and stores the send time in Prefs. Without permission, it either
 * shows the permission dialog or, when no dialog is wanted, may still run requestXMode.
 * Prefs.hasLocation reads back the time stored by get and blocks the dialog for an hour after a
 * send.
 */
package com.brireza.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.brireza.R;
import com.brireza.RestClient.RequestsManager;
import com.brireza.RestClient.CallbackRequestInterface;
import com.brireza.RestClient.RestRequestInterface;
import com.brireza.activities.MainActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import io.vallelin.locs.XDK;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationUtils
{
    /**
     * Request codes for callers to pass to the request overload that takes a code. The shorter
     * overload uses 99.
     */
    public final static int NEAR_ME_REQUEST_LOCATION = 100;
    public final static int REGISTER_REQUEST_LOCATION = 101;
    /**
     * Only coarse location is checked and requested. getPerms wraps it in a new one-element array
     * on each call.
     */
    public final static String LOCATION_TYPE = Manifest.permission.ACCESS_COARSE_LOCATION;

    public static boolean hasPermissions(Context context)
    {
        return EasyPermissions.hasPermissions(context, getPerms());
    }

    public static void request(MainActivity activity)
    {
        // Uses the activity both as the Activity and, through CallbackRequestInterface, as the
        // result handler. No dialog is shown, and whether XDK starts depends on the xmode_startup
        // flag.
        request(new CallbackRequestInterface(activity), activity, activity.getContext(), false, Prefs.hasXModeOnStartup(activity.getContext()));
    }
    public static void requestXMode(Context context, boolean isFirstInit)
    {
        // Runs XDK.init only when the xmode flag is on and init has not yet been marked done. The
        // mark is written only when isFirstInit is true, so after a call with false, init can run
        // again next time.
        if (Prefs.hasXMode(context) && !Prefs.xModeInitialized(context))
        {
            try
            {
                XDK.init(context);
                if (isFirstInit)
                    Prefs.setXModeInitialized(context);
            }
            catch (Exception e)
            {
                Log.logXModeException(e);
            }
        }
    }

    public static boolean request(RestRequestInterface rri, Activity activity, Context context, boolean showDialog, boolean requestXMode)
    {
        return request(99, rri, activity, context, showDialog, requestXMode);
    }
    public static boolean request(int requestCode, RestRequestInterface rri, Activity activity, Context context,
                                  boolean showDialog, boolean requestXMode)
    {
        try
        {
            if (hasPermissions(context))
            {
                if (requestXMode)
                    requestXMode(context, true);
                // With rri or activity null, the permission check still returns true but no
                // location is sent.
                if (rri != null && activity != null)
                    get(rri, activity, context);
                return true;
            }
            else
            {
                // The dialog is shown only when the caller asks for it and Prefs.hasLocation
                // allows it. With showDialog false, XDK may start without the permission; it
                // passes isFirstInit false, so init is not marked done.
                if (showDialog && Prefs.hasLocation(context))
                    EasyPermissions.requestPermissions(activity, context.getString(R.string.request_location),
                            requestCode, getPerms());
                else if (!showDialog && requestXMode)
                    requestXMode(context, false);
            }
        }
        catch (Exception e)
        {
            Log.logLocationException(e);
        }
        // False covers both a missing permission and any exception caught above.
        return false;
    }

    //get location & send to server
    public static void get(final RestRequestInterface rri, Activity activity, final Context context)
    {
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
        if (locationClient != null)
        {
            try
            {
                // The listener is tied to the activity, so it is removed if the activity stops
                // first. A null last location sends nothing and leaves the stored timestamp
                // unchanged.
                locationClient.getLastLocation().addOnSuccessListener(activity, new OnSuccessListener<Location>()
                {
                    @Override
                    public void onSuccess(Location location)
                    {
                        if (location != null)
                        {
                            RequestsManager.sendCoordinates(rri, location);
                            Prefs.setLastLocationSent(context);
                        }
                    }
                });
            }
            catch (SecurityException exc)
            {
                // If the permission is missing, getLastLocation throws SecurityException, which is
                // logged, and nothing is sent.
                Log.logLocationException(exc);
            }
        }
    }

    public static String[] getPerms()
    {
        return new String[]{LOCATION_TYPE};
    }
}
