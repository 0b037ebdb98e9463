/*
 * Offers static accessors for app configuration. They read string and boolean resources,
 * shared-preference flags for calling, the package name, and resources looked up by name, and they
 * substitute APPNAME into text.
 */
package com.brireza.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

import com.brireza.R;
import com.crashlytics.android.Crashlytics;

public class ApplicationConstants
{
	public static boolean hasCalls(Context context)
	{
		// Calls are off unless the sinch_enabled preference has been stored as true.
		return Prefs.getSharedPrefBool(context, "sinch_enabled", false);
	}

	public static boolean hasVideoCalls(Context context)
	{
		// Video calls need both preferences true, so video stays off whenever calls are off.
		return hasCalls(context) && Prefs.getSharedPrefBool(context, "sinch_video_enabled", false);
	}

	public static String getFBPhotoAdId(Context context)
	{
		return context.getString(R.string.fb_photo_ad_id);
	}

	public static String getFBPhotoAdIdBox(Context context)
	{
		return context.getString(R.string.fb_photo_ad_id_box);
	}

	public static String GetServerUrl(Context context)
	{
		return context.getString(R.string.server_url);
	}

	public static String GetLoginPath(Context context)
	{
		return context.getString(R.string.login_path);
	}

	public static String GetPostPath(Context context)
	{
		return context.getString(R.string.post_path);
	}

	public static String GetPackageName(Context context)
	{
		return context.getApplicationContext().getPackageName();
	}

	public static String GetApplicationName(Context context)
	{
		return context.getString(R.string.app_name);
	}

	public static boolean IsBaTurk(Context context)
	{
		return context.getResources().getBoolean(R.bool.is_ba_turk);
	}

	public static boolean IsBuzzArab(Context context)
	{
		return context.getResources().getBoolean(R.bool.is_buzz_arab);
	}

	public static boolean IsBuzzMuslim(Context context)
	{
		return context.getResources().getBoolean(R.bool.is_buzz_muslim);
	}

	public static boolean HasHijabQuestion(Context context)
	{
		return context.getResources().getBoolean(R.bool.has_hijab_question);
	}

	public static boolean HasArabic(Context context)
	{
		return context.getResources().getBoolean(R.bool.has_arabic);
	}

	public static String getStringResourcesByName(Context context, String str)
	{
		String ret;
		try
		{
			// getIdentifier returns 0 for an unknown name, and getString(0) then throws
			// Resources.NotFoundException, which this catch does not handle.
			int id = context.getResources().getIdentifier(str, "string", GetPackageName(context));
			ret = context.getResources().getString(id);
		}
		catch(NullPointerException npe)
		{
			// Only a NullPointerException is logged, with the requested name attached for the
			// crash report, and it is rethrown so the caller still fails.
			Crashlytics.log("getStringResourcesByName_null");
			Crashlytics.setString("stringName", str);
			throw npe;
		}
		return ret;
	}

	public static Drawable getDrawableResourcesByName(Context context, String str)
	{
		// This uses the same name lookup as the string version, so an unknown name produces id 0,
		// which is not a valid drawable, and there is no Crashlytics logging here.
		return ContextCompat.getDrawable(context, context.getResources().getIdentifier(str, "drawable", GetPackageName(context)));
	}
	
	public static String replaceAppName(Context context, String text)
	{
		// String.replace substitutes every occurrence, so a text containing APPNAME twice gets the
		// application name in both places.
		return text.replace("APPNAME", GetApplicationName(context));
	}
}
