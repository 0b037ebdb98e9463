/*
 * Static helpers used across the app's screens: analytics logging to Firebase and the Facebook
 * event logger, flags and values kept in Prefs and in the persistent store of
 * com.brireza.Data.Session, saving and restoring login fields, version checks, lenient JSON and
 * number parsing, date formatting, dialogs, image loading and screen measures. The class holds no
 * state of its own. Shared state lives in those preference stores, so a value one helper writes,
 * such as the reward time or the "tz" offset, is what a later call reads back. Many helpers catch
 * their own exceptions, pass them to generalException, and then return a fallback such as 0,
 * false, "" or the input string.
 */
package com.brireza.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brireza.R;
import com.brireza.activities.RegisterDoneActivity;
import com.brireza.activities.RegisterLocationActivity;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {

	/**
	 * True for English or French, or for Arabic, which also needs ApplicationConstants.HasArabic
	 * to pass.
	 */
	public static boolean isCompleteLanguage(Context context) {
		return isEnglishUI(context) || context.getString(R.string.lang).equalsIgnoreCase("fr") || isArabicUI(context);
	}

	/**
	 * Cuts s so the result, including the three dots, is exactly length characters. For example,
	 * "abcdefgh" with length 6 gives "abc...". A length below 3 makes substring throw, and a null
	 * s throws on length(); both are caught and s is returned unchanged.
	 */
	public static String ellipsis(String s, int length) {
		try {
			if (s.length() > length)
				return s.substring(0, length - 3) + "...";
		} catch (Exception e) {
			generalException(e);
		}
		return s;
	}

	public static void biggerMenuButton(Context context, Menu menu) {
	}

	/**
	 * Builds a default request with no extra targeting; the context is not read.
	 */
	public static AdRequest getAdRequest(Context context) {
		return new AdRequest.Builder().build();
	}

	/**
	 * Only an exact "M", in any case, counts as male; a null or any other stored gender gives
	 * false.
	 */
	public static boolean amIMale(Context context) {
		String gender = Session.getUserGender(context);
		return gender != null && gender.equalsIgnoreCase("M");
	}

	/**
	 * The body is empty, so callers that route a caught exception here just go on to their own
	 * fallback return value.
	 */
	public static void generalException(Exception e) {
	}

	/**
	 * Sends the same event name to the Facebook logger first and then to Firebase, without
	 * parameters.
	 */
	public static void logToBoth(Context c, String eventName) {
		logFBEvent(c, eventName);
		logEvent(c, eventName);
	}

	public static void logFBEvent(Context c, String eventName) {
		try {
			AppEventsLogger.newLogger(c).logEvent(eventName);
		} catch (Exception e) {
			generalException(e);
		}
	}

	/**
	 * Each failure, including one from getInstance, is caught, so analytics can never interrupt
	 * the caller.
	 */
	public static void logEvent(Context c, String event) {
		try {
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance((Context) c);
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent(event, null);
			}
		} catch (Exception e) {
			generalException(e);
		}
	}

	/**
	 * Wraps one name/value pair in a Bundle and delegates to logEventWithParams, so both share the
	 * same Firebase path.
	 */
	public static void logEventWithParam(Context c, String eventName, String paramName, String paramData) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString(paramName, paramData);
			logEventWithParams(c, eventName, bundle);
		} catch (Exception e) {
			generalException(e);
		}
	}

	public static void logEventWithParams(Context c, String event, Bundle bundle) {
		try {
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance((Context) c);
			if (mFirebaseAnalytics != null) {
				mFirebaseAnalytics.logEvent(event, bundle);
			}
		} catch (Exception e) {
			generalException(e);
		}
	}

	/**
	 * Each Session value is read once for the null check and again to set it. A null value is
	 * skipped rather than sent, so an earlier Firebase value for that property is left as it was.
	 */
	public static void logUserProperties(Context c) {
		try {
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance((Context) c);
			if (mFirebaseAnalytics != null) {
				if (Session.getUserId(c) != null) {
					mFirebaseAnalytics.setUserId(Session.getUserId(c));
				}
				if (Session.getUserStatus(c) != null) {
					mFirebaseAnalytics.setUserProperty("Status", Session.getUserStatus(c));
				}
				if (Session.getUserGender(c) != null) {
					mFirebaseAnalytics.setUserProperty("Gender", Session.getUserGender(c));
				}
			}
		} catch (Exception e) {
			generalException(e);
		}
	}

	public static void logToFabric(String message) {
		Crashlytics.log(message);
	}

	/**
	 * The three FCM helpers share the "deviceAuthTokenSent" flag in Prefs; the flag defaults to
	 * false until setFCMTokenSent runs.
	 */
	public static boolean getFCMTokenSent(Context c) {
		return Prefs.getSharedPrefBool(c, "deviceAuthTokenSent", false);
	}

	public static void setFCMTokenSent(Context c) {
		Prefs.addBoolToSharedPref(c, "deviceAuthTokenSent", true);
	}

	public static void clearFCMTokenSent(Context c) {
		Prefs.addBoolToSharedPref(c, "deviceAuthTokenSent", false);
	}

	/**
	 * Stored through the persistent Session store rather than Prefs, so didLoginEver reads the
	 * same key with a false default.
	 */
	public static void setDidLogin(Context c) {
		com.brireza.Data.Session.setPersistPrefBool(c, "did_ever_login", true);
	}

	public static boolean didLoginEver(Context c) {
		return com.brireza.Data.Session.getPersistPrefBool(c, "did_ever_login", false);
	}

	/**
	 * isStringNull also rejects "0", so position "0" neither logs nor stores anything. Otherwise
	 * the key is "reward" plus position, and it holds the current time in whole seconds, which
	 * isRewardExpired reads back.
	 */
	public static void setRewardShown(Context c, String position) {
		if (isStringNull(position)) {
			return;
		}
		logToBoth(c, "rewarded_video");
		com.brireza.Data.Session.setPersistPref(c, "reward" + position, String.valueOf(new Date().getTime() / 1000));
	}

	/**
	 * An empty or null position counts as not expired, while a position with no stored time counts
	 * as expired.
	 */
	public static boolean isRewardExpired(Context c, String position) {
		if (isStringNull(position)) {
			return false;
		}
		String sTime;
		try {
			sTime = com.brireza.Data.Session.getPersistPref(c, "reward" + position);
			if (sTime == null || sTime.isEmpty()) {
				return true;
			}
			// a reward stays valid for one week
			Long diff = (new Date().getTime() / 1000) - Long.parseLong(sTime);
			// Worked case: stored 1000 and now 605800 gives diff 604800, so the reward is expired.
			// A negative diff, meaning a stored time in the future, is treated as expired too. A
			// stored value that does not parse lands in the catch and gives false.
			if (diff < 0 || diff >= 604800) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The email always goes to Prefs. The persistent "last_username" gets null for a social login,
	 * so getEmailLoginField shows nothing for those users.
	 */
	public static void saveEmailLoginInfo(Context c, String email) {
		Prefs.addParamToSharedPref(c, "userEmail", email);
		com.brireza.Data.Session.setPersistPref(c, "last_username", Session.isSocialLogin(c) ? null : email);
	}

	/**
	 * Same split as the email: Prefs always keeps the password, while "last_pwd" is nulled for
	 * social logins. isPremium is not read.
	 */
	public static void savePasswordLoginInfo(Context c, String password, boolean isPremium) {
		Prefs.addParamToSharedPref(c, "userPassword", password);
		com.brireza.Data.Session.setPersistPref(c, "last_pwd", Session.isSocialLogin(c) ? null : password);
	}

	/**
	 * Marks the login, then stores email and password in that order through the two helpers above.
	 */
	public static void saveLoginInfo(Context c, String email, String password) {
		setDidLogin(c);
		saveEmailLoginInfo(c, email);
		savePasswordLoginInfo(c, password, false);
	}

	public static String getEmailLoginField(Context c) {
		if (Session.isSocialLogin(c)) {
			return null;
		}
		return com.brireza.Data.Session.getPersistPref(c, "last_username");
	}

	/**
	 * Takes the email from getEmailLoginField. It fills the password only when the launching
	 * intent's extras carry show_pwd true and the login is not social.
	 */
	public static void setLoginFields(Activity a, EditText etEmail, EditText etPass) {
		etEmail.setText(getEmailLoginField(a));
		if (a.getIntent().getExtras().getBoolean("show_pwd", false)) {
			etPass.setText(Session.isSocialLogin(a) ? null : com.brireza.Data.Session.getPersistPref(a, "last_pwd"));
		}
	}

	/**
	 * Uses the default locale's grouping, so 1234567 becomes "1,234,567" under a US locale.
	 */
	public static String formatThousands(int num) {
		return NumberFormat.getInstance().format(num);
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric input, so each
	 * of these gives 0.
	 */
	public static int safeParseInt(String i) {
		try {
			return Integer.parseInt(i);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public static boolean isEnglishUI(Context c) {
		return c.getString(R.string.lang).equalsIgnoreCase("en");
	}

	public static boolean isTurkishUI(Context c) {
		return c.getString(R.string.lang).equalsIgnoreCase("tr");
	}

	public static boolean isSpanishUI(Context c) {
		return c.getString(R.string.lang).equalsIgnoreCase("es");
	}

	public static boolean isItalianUI(Context c) {
		return c.getString(R.string.lang).equalsIgnoreCase("it");
	}
	
	public static boolean isDutchUI(Context c) {
		return c.getString(R.string.lang).equalsIgnoreCase("nl");
	}

	public static boolean isArabicUI(Context c) {
		// The "ar" string alone is not enough; ApplicationConstants.HasArabic must also pass.
		return c.getString(R.string.lang).equalsIgnoreCase("ar") && ApplicationConstants.HasArabic(c);
	}

	public static String getUserSnap(Context c) {
		return Prefs.getSharedPrefParam(c, "my_profile_snap", "session_Prefs");
	}

	/**
	 * Accepts "true" or "1" in any case; null and every other value give false.
	 */
	public static boolean checkTrue(String str) {
		return str != null && (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("1"));
	}

	public static Boolean isFakeFBEmail(Context c) {
		return checkTrue(Prefs.getSharedPrefParam(c, "fb_fake_email", "session_Prefs"));
	}

	public static Boolean amIGay(Context c) {
		return checkTrue(Prefs.getSharedPrefParam(c, "gay", "session_Prefs"));
	}

	public static String getCountry(Context c) {
		return Prefs.getSharedPrefParam(c, "country", "session_Prefs");
	}

	/**
	 * On NameNotFoundException the version falls back to "1".
	 */
	public static String getAppVersion(Context c) {
		try {
			return c.getPackageManager().getPackageInfo(ApplicationConstants.GetPackageName(c), 128).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "1";
		}
	}

	/**
	 * Parses the version name as a double and compares it with the integer "min_version", which
	 * defaults to 1. For example, "2.5" against min_version 3 gives true, meaning expired.
	 */
	public static boolean isExpiredVersion(Context c) {
		int shopVersion = Prefs.getSharedPrefInt(c, "min_version", 1);
		double thisVersion = Double.parseDouble(getAppVersion(c));
		return thisVersion < ((double) shopVersion);
	}

	public static String getStringValue(String paramString, JSONObject paramJSONObject) {
		try {
			return paramJSONObject.getString(paramString);
		} catch (JSONException e) {
			generalException(e);
			return "";
		}
	}

	/**
	 * A missing key turns into "" through getStringValue, so the result is false. Only "1" or
	 * "true", in any case, gives true.
	 */
	public static boolean getStringValueTrue(String paramString, JSONObject paramJSONObject) {
		return getStringValue(paramString, paramJSONObject).equalsIgnoreCase("1") || getStringValue(paramString, paramJSONObject).equalsIgnoreCase("true");
	}

	/**
	 * Counts "0" and the literal text "null" as empty, along with null and "".
	 */
	public static boolean isStringNull(String str) {
		return str == null || str.isEmpty() || str.equalsIgnoreCase("null") || str.equals("0");
	}

	/**
	 * Same comparison as isExpiredVersion, but against "newest_version": 1.0 with newest_version 2
	 * gives true.
	 */
	public static boolean existsNewVersion(Context c) {
		int shopVersion = Prefs.getSharedPrefInt(c, "newest_version", 1);
		double thisVersion = Double.parseDouble(getAppVersion(c));
		return thisVersion < ((double) shopVersion);
	}

	public static JSONArray getCountries(Context context) {
		return Prefs.getSharedPrefArray(context, "countries");
	}

	public static String getCountryByIp(Context context) {
		return Prefs.getSharedPrefParam(context, "user_ip_country", null);
	}

	public static String getCountryNameByIp(Context context) {
		return Prefs.getSharedPrefParam(context, "user_ip_country_name", null);
	}

	public static boolean hasContactFilters(Context c) {
		return Prefs.getSharedPrefBool(c, "has_contact_filter", false);
	}

	public static boolean hasContactFilterReg(Context c) {
		return Prefs.getSharedPrefBool(c, "has_contact_filter_reg", false);
	}

	/**
	 * When "max_pass_len" is absent, parseInt receives null and throws NumberFormatException, so
	 * the result is 0, as it is for non-numeric text.
	 */
	public static int getPassMaxLen(Context c) {
		String maxPasswordLength = Prefs.getSharedPrefParam(c, "max_pass_len", null);
		try {
			return Integer.parseInt(maxPasswordLength);
		} catch (NumberFormatException e) {
			generalException(e);
			return 0;
		}
	}

	/**
	 * Sound counts as enabled unless the stored value is "0". A missing value makes
	 * equalsIgnoreCase throw on null; that is logged to Crashlytics and also counts as enabled.
	 */
	public static boolean getIsPushSoundEnabled(Context c) {
		try {
			return !Prefs.getSharedPrefParam(c, "sound_setting", "session_Prefs").equalsIgnoreCase("0");
		} catch (Exception e) {
			logToFabric("push_sound is null");
			return true;
		}
	}

	public static int getScreenHeight(Context c) {
		return c.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Divides pixels by density; for example, 1920 px at density 3.0 gives 640 dp.
	 */
	public static float getScreenHeightDP(Context c) {
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		return ((float) metrics.heightPixels) / metrics.density;
	}

	public static float getScreenWidthDP(Context c) {
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		return ((float) metrics.widthPixels) / metrics.density;
	}

	/**
	 * Goes straight to RegisterDoneActivity when location permissions are already granted, and
	 * otherwise routes through RegisterLocationActivity first.
	 */
	public static void registerDone(Activity a) {
		if (LocationUtils.hasPermissions(a)) {
			a.startActivity(new Intent(a, RegisterDoneActivity.class));
		} else {
			a.startActivity(new Intent(a, RegisterLocationActivity.class));
		}
	}

	/**
	 * Always the fixed HEIGHT_300 type; the context is not read.
	 */
	public static NativeAdView.Type getFBAdHeight(Context c) {
		return NativeAdView.Type.HEIGHT_300;
	}

	public static NativeAdViewAttributes getFBNativeAttributes(Context c) {
		return new NativeAdViewAttributes()
				.setBackgroundColor(ContextCompat.getColor(c, R.color.fan_grey))
				.setButtonTextColor(Color.WHITE)
				.setButtonColor(Color.parseColor("#71ba5d"));
	}

	public static NativeAdViewAttributes getFBSwipeNativeAttributes(Context c) {
		return new NativeAdViewAttributes()
				.setBackgroundColor(Color.BLACK)
				.setTitleTextColor(Color.WHITE)
				.setButtonTextColor(Color.WHITE)
				.setDescriptionTextColor(Color.WHITE)
				.setButtonColor(Color.parseColor("#71ba5d"));
	}

	/**
	 * Mirrors getPassMaxLen: a missing or non-numeric "min_pass_len" gives 0.
	 */
	public static int getPassMinLen(Context c) {
		String minPasswordLength = Prefs.getSharedPrefParam(c, "min_pass_len", null);
		try {
			return Integer.parseInt(minPasswordLength);
		} catch (NumberFormatException e) {
			generalException(e);
			return 0;
		}
	}

	/**
	 * No title, the default theme (style 0) and no cancel listener; the negative button only
	 * closes the dialog.
	 */
	public static void showAlertDialog(Context c, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okClick) {
		showAlertDialogFull(c, 0, message, null, okText, cancelText, okClick, null);
	}

	/**
	 * c must be an Activity, because it is cast to check isFinishing; this stops a dialog being
	 * shown for a closing screen. A style above 0 is passed as the dialog theme. The dialog cannot
	 * be dismissed with back or an outside touch, only through its buttons.
	 */
	public static void showAlertDialogFull(Context c, int style, String message, String title,
			String okText, String cancelText,
			DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick) {
		if (c == null || ((Activity) c).isFinishing()) {
			return;
		}
		AlertDialog.Builder alertDialogBuilder;
		if (style > 0) {
			alertDialogBuilder = new AlertDialog.Builder(c, style);
		} else {
			alertDialogBuilder = new AlertDialog.Builder(c);
		}
		alertDialogBuilder.setMessage(message).setCancelable(false).setNegativeButton(cancelText, cancelClick)
				.setPositiveButton(okText, okClick);
		if (title != null) {
			alertDialogBuilder.setTitle(title);
		}
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		// Buttons only exist once the dialog is shown, so the Arabic text size is set after
		// show(). -1 and -2 are the positive and negative buttons, and each is null-checked
		// because a button with null text may be absent.
		if (Utilities.isArabicUI(c)) {
			if (alertDialog.getButton(-1) != null) {
				alertDialog.getButton(-1).setTextSize(17);
			}
			if (alertDialog.getButton(-2) != null) {
				alertDialog.getButton(-2).setTextSize(17);
			}
		}
	}

	/**
	 * The message comes from expired_version_alert with the app name filled in. Upgrade opens the
	 * "playstore_link" URL from Prefs in a viewer, and cancel just closes the dialog.
	 */
	public static void showExpiredAlert(final Context c) {
		showAlertDialog(c, ApplicationConstants.replaceAppName(c, c.getString(R.string.expired_version_alert)), c.getString(R.string.upgrade_txt), c.getString(R.string.action_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						String url = Prefs.getSharedPrefParam(c, "playstore_link", null);
						Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
						c.startActivity(i);
					}
				});
	}

	/**
	 * Does nothing for a null URL, a null view or a view without a context. Glide failures go to
	 * Log.glideException, and the image is cropped to a circle.
	 */
	public static void downloadImage(String url, ImageView v) {
		if (url != null && v != null && v.getContext() != null) {
			try {
				Glide.with(v.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(v);
			} catch (Exception error) {
				Log.glideException(error);
			}
		}
	}

	public static void downloadImageNoCircle(String url, ImageView v) {
		if (url != null && v != null && v.getContext() != null) {
			try {
				Glide.with(v.getContext()).load(url).into(v);
			} catch (Exception error) {
				Log.glideException(error);
			}
		}
	}

	/**
	 * True from API 21 upward.
	 */
	public static boolean hasChat() {
		return Build.VERSION.SDK_INT > 20;
	}

	/**
	 * Below API 21 the result is always true. Otherwise the app counts as foreground only when a
	 * process with importance 100, which is IMPORTANCE_FOREGROUND, lists this package; a null
	 * process list gives true.
	 */
	public static boolean isAppIsInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context.getSystemService("activity");
		if (Build.VERSION.SDK_INT > 20) {
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
			if (runningProcesses == null) {
				return true;
			}
			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
				if (processInfo.importance == 100) {
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							isInBackground = false;
						}
					}
				}
			}
        }
		return isInBackground;
	}
	
	/**
	 * Turns the current zone offset, including daylight saving when it is in effect, into minutes,
	 * subtracts 120, and caches the result as "tz". Example: raw +1h plus 1h DST gives 7200000 ms,
	 * which is 120 minutes, so the stored value is "0".
	 */
	public static String setSavedTimeDiff(Context context) {
		TimeZone tz = (new GregorianCalendar()).getTimeZone();
		int offset = tz.getRawOffset();
		if (tz.inDaylightTime(new Date())) {
			offset += tz.getDSTSavings();
		}
		
		String diff = String.valueOf(TimeUnit.MINUTES.convert(offset, TimeUnit.MILLISECONDS)-120);

		com.brireza.Data.Session.setPersistPref(context, "tz", diff);
		return diff;
	}
	
	/**
	 * Parses s, shifts it by the cached "tz" minutes (computed and stored on first use), and
	 * returns relative text such as "5 minutes ago".
	 */
	public static String formatDateAndTime(String s, String format, Context c) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		try {
			Date d = sdf.parse(s);
			String savedOffset = com.brireza.Data.Session.getPersistPref(c, "tz");

			long offset = Integer.parseInt((savedOffset == null) ? setSavedTimeDiff(c) : savedOffset);

			d.setTime(d.getTime() + (offset * 60000));
			long diff = (new Date().getTime() / 60000) - (d.getTime() / 60000);
			// A time one minute old or less, or one in the future, gives null rather than text, so
			// callers must handle null. For example, a parsed time 30 seconds ago gives diff 0 or
			// 1, hence null.
			if (diff <= 1) {
				return null;
			}
			return (String) DateUtils.getRelativeTimeSpanString(d.getTime());
		} catch (Exception ex) {
			// A parse failure, or a bad cached offset, returns the raw input unchanged.
			return s;
		}
	}

	/**
	 * Re-renders the parsed date in the device's short date format; text that does not parse is
	 * returned as given.
	 */
	public static String formatDate(String s, String format, Context c) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		try {
			Date d = sdf.parse(s);
			return DateFormat.getDateFormat(c).format(d);
		} catch (Exception ex) {
			return s;
		}
	}

	/**
	 * show() runs before configuration, and a BadTokenException, raised when the window cannot be
	 * attached, is caught. The dialog is still set up and returned either way, so callers get a
	 * non-null object.
	 */
	public static ProgressDialog createProgressDialog(Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context, R.style.MyTheme);
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			generalException(e);
		}
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		return progressDialog;
	}

	/**
	 * Returns the first Google account name that matches the email pattern, and "" when none match
	 * or account access throws.
	 */
	public static String getGoogleAccountEmail(Context c) {
		try {
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(c).getAccountsByType("com.google");
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					return account.name;
				}
			}
		} catch (Exception e) {
			generalException(e);
		}

		return "";
	}

	/**
	 * Only the exact casings "<br>" and "<Br>" are replaced; "<BR>" is left as it is.
	 */
	public static String replaceNewLine(String s) {
		return s.replace("<br>", "\n").replace("<Br>", "\n");
	}

	/**
	 * Stores the count and the sender id together; getMsgNotificationCount defaults to 0 and
	 * getSavedFromID reads the id back.
	 */
	public static void setMsgNotificationCount(Context c, int count, String fromID) {
		Prefs.addIntToSharedPref(c, "msg_notif_count", count);
		Prefs.addParamToSharedPref(c, "msg_from_id", fromID);
	}

	public static String getSavedFromID(Context c) {
		return Prefs.getSharedPrefParam(c, "msg_from_id", null);
	}

	public static int getMsgNotificationCount(Context c) {
		return Prefs.getSharedPrefInt(c, "msg_notif_count", 0);
	}

	/**
	 * getIdentifier returns 0 when no view id of that name exists in the package.
	 */
	public static int getIdByName(Context c, String name) {
		return c.getResources().getIdentifier(name, "id", ApplicationConstants.GetPackageName(c));
	}

	/**
	 * Reads the isTablet resource boolean, and any lookup failure counts as not a tablet.
	 */
	public static boolean isTablet(Context c) {
		try {
			return c.getResources().getBoolean(R.bool.isTablet);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Uses the default display's pixel height, with 1750 px as the threshold; it is not measured
	 * in dp.
	 */
	public static boolean isBigScreen(Context c) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics m = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(m);
		return m.heightPixels > 1750;
	}

    /**
     * A missing key gives false without an exception. org.json getBoolean accepts a boolean or the
     * strings "true"/"false", and any other value throws and gives false.
     */
    public static boolean getBoolValue(String paramString, JSONObject paramJSONObject) {
        try {
            if (!paramJSONObject.has(paramString) || paramJSONObject.get(paramString) == null) {
                return false;
            }
            return paramJSONObject.getBoolean(paramString);
        } catch (JSONException e) {
            generalException(e);
            return false;
        }
    }

    /**
     * A missing or non-numeric value gives 0.
     */
    public static int getIntValue(String paramString, JSONObject paramJSONObject) {
        try {
            return paramJSONObject.getInt(paramString);
        } catch (JSONException e) {
            generalException(e);
            return 0;
        }
    }

    /**
     * Like getBoolValue but boxed; a missing key throws JSONException inside and comes back as
     * false.
     */
    public static Boolean getBooleanValue(String paramString, JSONObject paramJSONObject) {
        try {
            return Boolean.valueOf(paramJSONObject.getBoolean(paramString));
        } catch (JSONException e) {
            generalException(e);
            return false;
        }
    }

}
