/*
 * Static helpers shared by the app's screens: screen-size and language checks, preference-backed
 * gates and timers, analytics wrappers, permission and notification prompts, image loading and
 * scaling, JSON field readers and text normalization. The class keeps no state of its own.
 * Persistent values live in SharedPreferences, reached through PrefsUtil, Session or the "persist"
 * file directly, so some methods only make sense together: saveTimestamp feeds isIntervalExpired,
 * computeTimezoneOffset stores the "tz" value that parseLocalDate reads, and
 * shouldAskNotifications records each prompt it allows. Many helpers catch their own exceptions,
 * report them through Reports and return a neutral value such as false, null, 0, an empty string
 * or "und" instead of throwing.
 */
package app.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.Reports;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.brireza.activities.RegisterReviewActivity;
import com.brireza.activities.RegisterLocationActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.turkiye.turkiye.R;

import app.base.AdAwareActivity;
import androidx.core.content.ContextCompat;
import app.dialogs.ClickActionHandler;
import app.facebook.ShareFeature;
import app.facebook.dialog.FeedShareDialog;
import app.facebook.dialog.MessengerShareDialog;
import app.facebook.model.LinkShareContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.languageid.LanguageIdentification;
import app.languageid.internal.IdentifyLanguageTask;
import app.languageid.internal.LanguageIdentifier;
import app.media.UriFile;
import app.navigation.NotificationPermissionChecker;
import androidx.core.app.ActivityCompat;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;
import com.brireza.Data.Session;
import app.text.HtmlUtils;
import chat.TextCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and each helper takes the Context or Activity it needs as an argument.
 */
public final class AppUtils {

    /**
     * Tablets short-circuit to true. Otherwise the test uses raw pixel height, not dp, so the
     * result depends on pixel density. A 1080x1920 phone passes, while a 720x1280 one does not.
     */
    public static boolean isLargeScreen(Context context) {
        if (isTablet(context))
            return true;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels > 1400;
    }

    public static boolean isMediumScreen(Context context) {
        if (isTablet(context))
            return true;
        // Height is converted to dp so the threshold does not depend on density. For example, 1920
        // px at density 2.625 gives about 731 dp, which passes 680 here but fails the 810 test in
        // isExtraLargeScreen.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenHeight = displayMetrics.heightPixels / displayMetrics.density;
        return screenHeight > 680.0;
    }

    public static boolean isDarkMode(Context context) {
        try {
            // The night bits of the current configuration's uiMode decide the answer. If reading
            // the configuration fails, the is_dark_mode resource flag is used as a fallback.
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception ex) {
            Reports.logViewException(ex);
            return context.getResources().getBoolean(R.bool.is_dark_mode);
        }
    }

    public static boolean isUpdateRequired(Context context) {
        // The stored minimum is an int, and the installed versionName is parsed as a decimal. For
        // example, versionName "3.5" against a minimum of 4 returns true. getAppVersionName
        // returns "1" when the package lookup fails.
        int version = PrefsUtil.getInt(context, 1, "min_version");
        return Double.parseDouble(getAppVersionName(context)) < version;
    }

    /**
     * From Android O (API 26) the answer depends on the named channel. A channel that is missing
     * or set to IMPORTANCE_NONE counts as disabled. A blank, "0" or "null" channel id falls
     * through to false. Below O the channel is ignored and the app-wide setting decides.
     */
    public static boolean isNotificationEnabled(Context context, String soundChannel) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!isNullOrZero(soundChannel)) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel notificationChannel = notificationManager.getNotificationChannel(soundChannel);
                    if (notificationChannel == null)
                        return false;
                    return notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
                }
            } else {
                try {
                    return new NotificationPermissionChecker(context).areNotificationsEnabled();
                } catch (Exception ex) {
                    Reports.reportException("logNotificationsException", ex);
                }
            }
        } catch (Exception ex) {
            Reports.reportException("logNotificationChannelCheckException", ex);
        }
        return false;
    }

    /**
     * The last claim is kept as a Unix timestamp in seconds under "reward" plus the id. A missing
     * timestamp allows a claim. So does a timestamp in the future, which shows up as a negative
     * difference.
     */
    public static boolean canClaimReward(Context context, String id) {
        if (!isNullOrZero(id)) {
            try {
                String timestamp = Session.getPersistPref(context, "reward" + id);
                if (timestamp == null || timestamp.isEmpty())
                    return true;
                Date date = new Date();
                long unixTimestamp = date.getTime() / 1000;
                long difference = unixTimestamp - Long.parseLong(timestamp);
                if (difference < 0)
                    return true;
                // The waiting period defaults to 4 days. A positive "rewarded_days" setting
                // replaces it but is capped at 8, so a setting of 10 requires 8 * 86,400 = 691,200
                // seconds. A failed read keeps the 4-day default.
                long mv = 4;
                try {
                    int val = PrefsUtil.getInt(context, (int) mv, "rewarded_days");
                    if (val > 0)
                        mv = Math.min(8, val);
                } catch (Exception ignored) {
                }
                return difference >= 24 * 60 * 60 * mv;
            } catch (Exception ex) {
                Reports.reportException("logRewardException", ex);
            }
        }

        return false;
    }

    /**
     * Treats the literal text "null" (any case) and "0" like a missing id. Callers use this to
     * skip ids that were never assigned.
     */
    public static boolean isNullOrZero(String id) {
        return id == null || id.isEmpty() || id.equalsIgnoreCase("null") || id.equals("0");
    }

    public static boolean isExtraLargeScreen(Context context) {
        if (isTablet(context))
            return true;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenHeight = displayMetrics.heightPixels / displayMetrics.density;
        return screenHeight > 810.0;
    }

    /**
     * Relies on the isTablet resource flag. It returns false if the flag cannot be read.
     */
    public static boolean isTablet(Context context) {
        try {
            return context.getResources().getBoolean(R.bool.isTablet);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Only Activities can be dead here: one that is destroyed or finishing returns false. Any
     * other non-null Context, such as an application context, is treated as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        } else {
            return true;
        }
    }

    /**
     * Under the Turkish default locale, String.toLowerCase maps "I" to dotless "ı". Forcing
     * English lower-casing keeps ASCII keys and comparisons stable. Every other locale uses the
     * default rules.
     */
    public static String toLowerCaseLocaleSafe(String text) {
        boolean isLocaleTurkish = Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().equalsIgnoreCase("tr");
        return isLocaleTurkish ? text.toLowerCase(new Locale("en")) : text.toLowerCase();
    }

    /**
     * Any failure, including a missing analytics instance, is swallowed, so logging can never
     * break the caller.
     */
    public static void logFirebaseEvent(Context context, String type) {
        try {
            FirebaseAnalytics firebaseAnalyt = FirebaseAnalytics.getInstance(context);
            if (firebaseAnalyt != null) {
                firebaseAnalyt.a.zza(type, null);
            }
        } catch (Exception ignored) {
        }
    }

    public static void logFirebaseEventWithParam(Context context, String type, String value, String paramType) {
        try {
            // The value argument becomes the bundle key and paramType becomes its string value.
            // For example, logWebrtcError passes "error" as the key and the title as the value.
            Bundle b = new Bundle();
            b.putString(value, paramType);
            FirebaseAnalytics firebaseAnalyt = FirebaseAnalytics.getInstance(context);
            if (firebaseAnalyt != null) {
                firebaseAnalyt.a.zza(type, b);
            }
        } catch (Exception ignored) {
        }
    }

    public static void setAnalyticsUserProperties(Context context) {
        try {
            String value;
            FirebaseAnalytics firebaseAnalyt = FirebaseAnalytics.getInstance(context);

            if (firebaseAnalyt != null) {

                // Each of the three session values (userid, status, gender) is sent only when
                // present in "session_Prefs", so absent values are never written as null.
                if (PrefsUtil.getString(context, "userid", "session_Prefs") != null) {
                    value = PrefsUtil.getString(context, "userid", "session_Prefs");
                    firebaseAnalyt.a.zzd(value);
                }

                if (PrefsUtil.getString(context, "status", "session_Prefs") != null) {
                    value = PrefsUtil.getString(context, "status", "session_Prefs");
                    firebaseAnalyt.a.zzb("Status", value);
                }

                if (PrefsUtil.getString(context, "gender", "session_Prefs") != null) {
                    value = PrefsUtil.getString(context, "gender", "session_Prefs");
                    firebaseAnalyt.a.zzb("Gender", value);
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * The codes and names lists are parallel, and names must be at least as long as codes. A known
     * code becomes a flag key, for example "30" becomes "us". Any other code becomes the generic
     * "globe" item with its flag set.
     */
    public static ArrayList buildCountryItems(ArrayList codes, ArrayList names) {
        ArrayList items = new ArrayList();
        for (int index = 0; index < codes.size(); index++) {
            String code = (String) codes.get(index);
            String currentCode;
            boolean isGlobe = false;
            switch (code) {
                case "30":
                    currentCode = "us";
                    break;
                case "31":
                    currentCode = "ca";
                    break;
                case "35":
                    currentCode = "gb";
                    break;
                case "4":
                    currentCode = "eg";
                    break;
                case "50":
                    currentCode = "au";
                    break;
                case "5":
                    currentCode = "ma";
                    break;
                case "6":
                    currentCode = "dz";
                    break;
                case "7":
                    currentCode = "tn";
                    break;
                case "11":
                    currentCode = "iq";
                    break;
                case "12":
                    currentCode = "ps";
                    break;
                case "13":
                    currentCode = "lb";
                    break;
                case "14":
                    currentCode = "sy";
                    break;
                case "15":
                    currentCode = "ly";
                    break;
                case "40":
                    currentCode = "fr";
                    break;
                case "41":
                    currentCode = "it";
                    break;
                case "42":
                    currentCode = "es";
                    break;
                case "43":
                    currentCode = "de";
                    break;
                case "44":
                    currentCode = "nl";
                    break;
                case "45":
                    currentCode = "be";
                    break;
                case "47":
                    currentCode = "tr";
                    break;
                case "48":
                    currentCode = "ch";
                    break;
                case "49":
                    currentCode = "se";
                    break;
                default:
                    currentCode = "globe";
                    isGlobe = true;
            }

            items.add(new ListSheetDialog.SheetListItemModel((String) names.get(index), currentCode, isGlobe));
        }

        return items;
    }

    /**
     * Opens the home screen (MainActivity) as the root of a new task and closes the activity.
     */
    public static void startHome(Activity activity) {
        Intent intent = new Intent(activity, com.brireza.activities.MainActivity.class);
        // CLEAR_TASK together with NEW_TASK discards the existing back stack. Finishing the caller
        // afterwards means Back cannot return to the previous screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Each id picks a drawable name. An unknown id leaves the image null, and both "2" and "6"
     * share "image_2". Every item is marked as a vector.
     */
    public static ArrayList buildIconItems(ArrayList ids, ArrayList names) {
        ArrayList items = new ArrayList();
        for (int index = 0; index < ids.size(); index++) {
            String image = null;
            String id = (String) ids.get(index);
            if (id.equals("-1")) {
                image = "swap";
            } else if (id.equals("1")) {
                image = "user_online";
            } else if (id.equals("7")) {
                image = "location";
            } else if (id.equals("2") || id.equals("6")) {
                image = "image_2";
            } else if (id.equals("3")) {
                image = "ma";
            } else if (id.equals("9")) {
                image = "arrow_up";
            } else if (id.equals("8")) {
                image = "arrow_down";
            } else if (id.equals("4")) {
                image = "ic_baseline_wb_sunny_24";
            }
            boolean isVector = true;
            items.add(new ListSheetDialog.SheetListItemModel((String) names.get(index), image, isVector));
        }
        return items;
    }

    public static void signalRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Feedback follows the ringer mode. Silent does nothing, vibrate gives a 300 ms buzz
        // (through VibrationEffect on API 26+), and normal plays one beep.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(300);
                    }
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
                // The ToneGenerator holds a native audio resource, so it is released one second
                // later on the main thread, after the beep has had time to play.
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(toneG::release, 1000);
                break;
        }
    }

    public static void openRegisterReview(AdAwareActivity activity) {
        activity.startActivity(new Intent(activity, RegisterReviewActivity.class));
    }

    /**
     * After the photos step: the location step first when location is not allowed yet, otherwise
     * the review.
     */
    public static void openNextScreen(AdAwareActivity activity) {
        if (LocationHelper.hasLocationPermission(activity)) {
            openRegisterReview(activity);
        } else {
            activity.startActivity(new Intent(activity, RegisterLocationActivity.class));
        }
    }

    public static String removeDiacritics(Context context, String text, boolean advanced) {
        String newText;

        // Arabic text is always lower-cased. The advanced mode also decomposes with NFKD and
        // strips every combining mark (\p{M}), which removes diacritics in the Arabic script as
        // well as Latin accents.
        if (isArabic(context)) {

            if (advanced) {

                text = AppUtils.toLowerCaseLocaleSafe(text);

                if (text != null) {
                    text = Normalizer.normalize(text, Normalizer.Form.NFKD);
                    Pattern pattern = Pattern.compile("\\p{M}");
                    return pattern.matcher(text).replaceAll("");
                }

                return text;
            } else {
                return AppUtils.toLowerCaseLocaleSafe(text);
            }
        } else if (context.getString(R.string.lang).equalsIgnoreCase("tr")) {
            // Dotless "ı" has no decomposition, so it is mapped to "i" by hand before accents are
            // stripped. For example, "Işık" becomes "isik".
            newText = text.replace('ı', 'i');
            if (newText != null) {
                newText = AppUtils.toLowerCaseLocaleSafe(newText);
                newText = Normalizer.normalize(newText, Normalizer.Form.NFD);
                // NFD splits letters such as "ş" into a base letter plus a combining mark, and the
                // regex then drops the marks.
                return newText.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            }
        } else {
            if (text != null) {
                newText = AppUtils.toLowerCaseLocaleSafe(text);
                newText = Normalizer.normalize(newText, Normalizer.Form.NFD);
                return newText.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            }

            return text;
        }

        return null;
    }

    public static String replaceHtmlBreaks(String entry) {
        // Only the exact spellings "<br>" and "<Br>" are replaced. Forms such as "<BR>" or "<br/>"
        // are left in the text.
        return entry.replace("<br>", "\n").replace("<Br>", "\n");
    }

    public static void requestPermissions(int requestCode, Activity activity, String rationale, String[] permissions) {
        final PermissionHelper requester;

        requester = PermissionHelper.newInstance(activity);

        // A null rationale falls back to the generic rationale_ask string. The dialog always uses
        // the platform OK/Cancel labels and the PermissionsAlertDialog theme.
        if (rationale == null)
            rationale = requester.getContext().getString(R.string.rationale_ask);

        final String OK = requester.getContext().getString(android.R.string.ok);
        final String CANCEL = requester.getContext().getString(android.R.string.cancel);

        EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, requestCode, permissions).setRationale(rationale).setPositiveButtonText(OK).setNegativeButtonText(CANCEL).setTheme(R.style.PermissionsAlertDialog).build());
    }

    /**
     * Stores epoch milliseconds in the "persist" file under the tag. isIntervalExpired reads the
     * same key to decide whether 30 days have passed.
     */
    public static void saveTimestamp(Context context, String tag) {
        Date date = new Date();
        long nowTime = date.getTime();
        SharedPreferences pref = context.getSharedPreferences("persist", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(tag, nowTime);
        editor.apply();
    }

    public static void saveLoginState(Context context, String email, String password) {
        Session.setPersistPrefBool(context, "did_ever_login", true);
        PrefsUtil.setString(context, "userEmail", email);
        // For social logins the remembered username and password are stored as null, so only
        // email/password logins are kept for later prefill. The "userEmail" and "userPassword"
        // entries are written either way.
        Session.setPersistPref(context, "last_username", PrefsUtil.getBoolean(context, "is_social_login", false) ? null : email);
        PrefsUtil.setString(context, "userPassword", password);
        Session.setPersistPref(context, "last_pwd", PrefsUtil.getBoolean(context, "is_social_login", false) ? null : password);
    }

    /**
     * Minutes are not wrapped into hours. For example, 125 s gives "02:05" and 3725 s gives
     * "62:05". Each part is zero-padded to two digits.
     */
    public static String formatDuration(int durationInSeconds) {
        int seconds = durationInSeconds % 60;
        int minutes = durationInSeconds / 60;
        StringBuilder builderSec = new StringBuilder();
        if (seconds > 9) {
            builderSec.append(seconds);
            builderSec.append("");
        } else {
            builderSec.append("0");
            builderSec.append(seconds);
        }

        String strSeconds = builderSec.toString();

        if (minutes > 9) {
            return ((minutes + "") + ":" + strSeconds);
        } else {
            return (("0" + minutes) + ":" + strSeconds);
        }

    }

    /**
     * The drawable is looked up by the lower-cased code at runtime, so a flag resource must exist
     * under that exact name. A null code or view does nothing.
     */
    public static void setFlagImage(Context context, String code, ImageView view) {

        if (code != null && view != null && view.getContext() != null) {

            try {
                // "do" maps to the do_co drawable
                view.setImageResource(context.getResources().getIdentifier(
                        (code.toLowerCase(Locale.ENGLISH).equals("do")) ? "do_co" : code.toLowerCase(Locale.ENGLISH),
                        "drawable", context.getPackageName()));

            } catch (Exception ex) {
                Reports.reportException("flagException", ex);
            }
        }
    }

    /**
     * The result is the device's current UTC offset minus Cairo's current offset, in minutes. If
     * Cairo's zone cannot be read, 120 minutes is subtracted instead. For example, a device at
     * UTC+3 while Cairo is at UTC+2 gives "60".
     */
    public static String computeTimezoneOffset(Context context) {
        long offset = 0;
        Calendar cal = new GregorianCalendar();
        TimeZone timeZone = cal.getTimeZone();
        int mGMTOffset = timeZone.getRawOffset();
        // Daylight saving is added only when it is in effect now, so the stored value can change
        // when either zone switches.
        if (timeZone.inDaylightTime(new Date()))
            mGMTOffset += timeZone.getDSTSavings();

        offset = TimeUnit.MINUTES.convert(mGMTOffset, TimeUnit.MILLISECONDS);
        offset -= 120;

        try {
            TimeZone timezone = TimeZone.getTimeZone("Africa/Cairo");

            if (timezone != null) {
                int mZoneOffset = timezone.getRawOffset();
                if (timezone.inDaylightTime(new Date()))
                    mZoneOffset += timezone.getDSTSavings();

                offset = TimeUnit.MINUTES.convert(mGMTOffset, TimeUnit.MILLISECONDS) - TimeUnit.MINUTES.convert(mZoneOffset, TimeUnit.MILLISECONDS);
            }
        } catch (Exception ex) {
            Reports.logViewException(ex);
        }

        String tz = String.valueOf(offset);
        // The value is cached under "tz" so parseLocalDate can reuse it without recomputing.
        Session.setPersistPref(context, "tz", tz);
        return tz;
    }

    /**
     * Gender comes from the session "gender" value. Only "F" in either case counts; a missing
     * value returns false.
     */
    public static boolean isFemale(Context context) {
        String gender = getGender(context);

        return gender != null && gender.equalsIgnoreCase("F");
    }

    public static void inviteFriendsFacebook(Activity activity, Context context) {

        AppUtils.logFirebaseEvent(context, "fb_invite");

        try {
            ShareFeature feature = null;
            // The shared link is the configured "share_data_url", falling back to the server_url
            // string.
            String url = PrefsUtil.getString(context, "share_data_url", null);
            if (url == null)
                url = context.getString(R.string.server_url);
            LinkShareContent.Builder builder = new LinkShareContent.Builder();
            builder.contentUrl = Uri.parse(url);
            LinkShareContent content = new LinkShareContent(builder);

            if (LinkShareContent.class.isAssignableFrom(LinkShareContent.class))
                feature = ShareFeature.MESSAGE_DIALOG;

            // The message dialog is tried first. If that is not available, the feed dialog is used
            // when it can show natively or on the web; otherwise nothing is shown. Exceptions go
            // to the share log.
            if (feature != null && com.facebook.internal.j_2.a(feature))
                new MessengerShareDialog(activity).show(content);
            else if (FeedShareDialog.Capabilities.canShowNative(LinkShareContent.class) || FeedShareDialog.Capabilities.canShowWeb(LinkShareContent.class))
                new FeedShareDialog(activity, FeedShareDialog.REQUEST_CODE).show(content);
        } catch (Exception ex) {
            Reports.logShareException(ex);
        }
    }

    /**
     * Only "M" in either case counts; a missing gender returns false.
     */
    public static boolean isMale(Context context) {
        String gender = getGender(context);

        return gender != null && gender.equalsIgnoreCase("M");
    }

    public static void shareText(Activity activity) {

        try {
            AppUtils.logFirebaseEvent(activity, "share");
            // The subject and body come from preferences and may be null, in which case the
            // chooser shares empty extras.
            String shareSubject = PrefsUtil.getString(activity, "share_data_title", null);
            String shareMessage = PrefsUtil.getString(activity, "share_data_body", null);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_btn)));
        } catch (Exception ex) {
            Reports.logShareException(ex);
        }
    }

    public static String[] getCameraPermissions() {
        String[] finalPermissions;
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        finalPermissions = permissions.toArray(new String[0]);
        return finalPermissions;

    }

    /**
     * Calling this also records the current time whenever it returns true, so a caller that asks
     * and then does not show a prompt still uses up the five-day window.
     */
    public static boolean shouldAskNotifications(Context context) {
        Date date = new Date();
        Long lastTime = PrefsUtil.getLong(-1L, context, "notify_ask");

        // Ask again every 5 days maximum
        if (lastTime != -1L && (date.getTime() - lastTime) < 5 * 24 * 3600 * 1000)
            return false;

        PrefsUtil.setLong(date.getTime(), context, "notify_ask");
        return true;
    }

    public static void showNotificationPrompt(final Context context, boolean force, boolean specificChannel, String soundChannel, com.applovin.impl.a.a.b.a.d_2 navListener) {

        // force skips the five-day limit. Without it, shouldAskNotifications both decides and
        // records the attempt.
        if (force || shouldAskNotifications(context)) {

            boolean notificationDisabled;

            // With a specific channel, the prompt appears if either app-wide notifications are off
            // or that channel is disabled. Otherwise only the app-wide setting counts.
            if (specificChannel && !isNullOrZero(soundChannel)) {
                boolean notificationDropped = !(new NotificationPermissionChecker(context).areNotificationsEnabled()) || !isNotificationEnabled(context, soundChannel);
                notificationDisabled = notificationDropped;
            } else {
                boolean notificationDropped = !(new NotificationPermissionChecker(context).areNotificationsEnabled());
                notificationDisabled = notificationDropped;
            }

            if (notificationDisabled) {

                String postPerception = context.getString(R.string.notification_denied);
                CharSequence charPerception = HtmlUtils.fromHtml(
                        context, postPerception);

                // The denial text is HTML, so it is rendered and then flattened to plain text for
                // the dialog. Confirming goes to NotificationSettingsListener, which receives the
                // context and navListener.
                DialogUtils.showFullDialog(context, charPerception.toString(), context.getString(R.string.notify_title), R.drawable.notification, context.getString(R.string.yes_txt),
                        context.getString(R.string.no_txt), new NotificationSettingsListener(context, navListener), new ClickActionHandler(null, 6));

            }
        }
    }

    private static String getGender(Context context) {
        return PrefsUtil.getString(context, "gender", "session_Prefs");
    }

    /**
     * A missing field reads as "" and is false. Only "1" or "true" in any case count as true.
     */
    public static boolean isJsonTrue(String field, JSONObject json) {
        return getJsonString(field, json).equalsIgnoreCase("1") || getJsonString(field, json).equalsIgnoreCase("true");
    }

    /**
     * Returns true when at least one permission is denied and Android would not show a rationale
     * for it. That covers a permission that was never requested or was denied with "don't ask
     * again". A denial that still allows a rationale does not count.
     */
    public static boolean hasMissingPermissions(AppCompatActivity activity, List<String> permissions) {
        boolean needsRequest = false;

        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                needsRequest = true;

        return needsRequest;
    }

    public static boolean isTruthy(String value) {
        return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1"));
    }

    /**
     * Messages of 50 characters or more get LENGTH_LONG. The returned value approximates the
     * display time in ms: 2000 for short and 3500 for long, or 0 if showing failed.
     */
    public static int showToast(Context context, String message) {
        int duration = 0;
        try {
            final int shortMessageMaxLength = 50;
            int length = message.length();
            int durationCode = length >= shortMessageMaxLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, message, durationCode);
            toast.setGravity(Gravity.CENTER, 0, 0);


            // Newer Android versions return no custom view for text toasts, so the black
            // background and white text apply only where a view exists.
            if (toast.getView() != null) {
                View view = toast.getView();
                if (view.getBackground() != null) {
                    view.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                    TextView text = toast.getView().findViewById(android.R.id.message);
                    text.setTextColor(Color.WHITE);
                }
            }

            toast.show();
            duration = toast.getDuration() == Toast.LENGTH_SHORT ? 2000 : 3500;
        } catch (Exception ex) {
            Reports.reportException("logToastException", ex);
        }

        return duration;
    }

    public static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap bitmap, int maxSizePx) {
        android.graphics.Bitmap output;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int targetWidth, targetHeight;

        // Images larger than the limit are scaled so the longer side equals maxSizePx, keeping the
        // aspect ratio. For example, 4000x3000 with a limit of 1000 becomes 1000x750. Smaller
        // images keep their size but are still copied.
        if (width > maxSizePx || height > maxSizePx) {
            if (width > height) {
                targetWidth = maxSizePx;
                targetHeight = height * maxSizePx / width;
            } else {
                targetHeight = maxSizePx;
                targetWidth = width * maxSizePx / height;
            }
        } else {
            targetWidth = width;
            targetHeight = height;
        }

        output = android.graphics.Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        output.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, stream);
        return output;
    }


    public static void logWebrtcEvent(Context context, String msg) {
        String eventName = msg;
        // Plain events are sent only when "webrtc_logging" is 2. logWebrtcError already sends at
        // level 1, so level 1 records errors alone.
        boolean analyticsEnabled = PrefsUtil.getInt(context, 0, "webrtc_logging") == 2;

        if (analyticsEnabled)
            AppUtils.logFirebaseEvent(context, "wrtc_" + eventName);
    }

    public static Uri createImageUri(Context context) {
        File file = null;
        Uri picUri;

        try {
            // A timestamped temporary file in the app's external Pictures folder reserves a unique
            // name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            file = File.createTempFile(
                    "picture" + timeStamp + "_",
                    ".jpg",
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            );

        } catch (Exception ex) {
            Reports.reportException("logTempFileException - picture - .jpg", ex);
        }

        // The authority must match the FileProvider declared as package name plus ".provider". The
        // file is deleted immediately, so the URI names a path that exists only once something
        // writes to it.
        picUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        file.delete();
        return picUri;
    }

    public static void logWebrtcError(Context context, String failEventName, String newTitle) {
        boolean analyticsEnabled = PrefsUtil.getInt(context, 0, "webrtc_logging") >= 1;

        if (analyticsEnabled)
            AppUtils.logFirebaseEventWithParam(context, failEventName, "error", newTitle);
    }

    public static android.graphics.Bitmap decodeBitmapFromUri(Context context, Uri fileUri)
            throws Exception {
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        InputStream input = null;

        input = context.getContentResolver().openInputStream(fileUri);
        try {
            // inSampleSize 1 decodes at full resolution. Callers that need a size limit can pass
            // the result through scaleBitmap. The stream is closed in finally even when decoding
            // throws.
            bounds.inJustDecodeBounds = false;
            bounds.inSampleSize = 1;
            return android.graphics.BitmapFactory.decodeStream(input, null, bounds);
        } finally {
            if (input != null)
                input.close();
        }
    }

    public static void logWebrtcFailure(Context context, String msg, String type) {
        // Unlike the other two webrtc helpers, this one ignores the logging level. For example,
        // msg "connect" logs "wrtc_connect_fail" with type under "val".
        String bareEventName = "wrtc_" + msg + "_fail";
        AppUtils.logFirebaseEventWithParam(context, bareEventName, "val", type);
    }

    public static void loadImage(String imageURL, ImageView imageView) {

        // Nothing loads for a null URL or view, or for an Activity that is finishing or destroyed.
        // Glide errors are reported rather than thrown.
        if (imageURL != null && imageView != null && imageView.getContext() != null) {
            try {
                if (isContextAlive(imageView.getContext())) {
                    RequestBuilder<android.graphics.drawable.Drawable> req = Glide.with(imageView.getContext()).load(imageURL);
                    req.apply(new RequestOptions());
                    req.into(imageView);
                }
            } catch (Exception ex) {
                Reports.logGlideException(ex);
            }
        }
    }

    public static void loadImageFast(String imageURL, ImageView imageView) {

        // Identical to loadImage except that it applies no request options.
        if (imageURL != null && imageView.getContext() != null) {
            try {
                if (isContextAlive(imageView.getContext())) {
                    RequestBuilder<android.graphics.drawable.Drawable> req = Glide.with(imageView.getContext()).load(imageURL);
                    req.into(imageView);
                }
            } catch (Exception ex) {
                Reports.logGlideException(ex);
            }
        }
    }

    /**
     * Returns null for a null result, for empty text or when building the JSON fails. Otherwise
     * "text" holds the full text and "textBlocks" holds one string per block, with null block text
     * stored as "".
     */
    public static JSONObject textRecognitionToJson(bf.a_2 result) {
        if (result == null)
            return null;
        JSONObject payload;

        try {
            payload = new JSONObject();

            if (!result.text.isEmpty()) {
                String finalText = result.text;
                payload.put("text", finalText);

                ArrayList<String> block = new ArrayList<String>();
                {
                    for (bf.a_2.TextBlock blockObject : Collections.unmodifiableList(result.blocks)) {
                        String blockText = blockObject.text;
                        if (blockText == null)
                            blockText = "";
                        block.add(blockText);
                    }
                }
                payload.put("textBlocks", block);
                return payload;
            }

        } catch (Exception ex) {
            Reports.reportException("logTextExtrationException", ex);
        }

        return null;
    }

    /**
     * The input must match "yyyy-MM-dd HH:mm:ss". The stored "tz" offset in minutes is added, so
     * "60" moves the time forward by 3,600,000 ms. When no offset is cached, computeTimezoneOffset
     * is run and its value stored.
     */
    public static java.util.Date parseLocalDate(Context context, String originalDate) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        try {
            java.util.Date inputDate = dateFormat.parse(originalDate);
            String tz = Session.getPersistPref(context, "tz", null);
            int timezone = Integer.parseInt(tz == null ? AppUtils.computeTimezoneOffset(context) : tz);
            inputDate.setTime(inputDate.getTime() + timezone * 60 * 1000);
            java.util.Date nowDate = new java.util.Date();
            // Dates from the last minute or later yield null
            if ((nowDate.getTime() / 60000 - (inputDate.getTime()) / 60000) <= 1)
                return null;

            return inputDate;
        } catch (Exception ignored) {
        }

        return null;
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static String getAppVersionName(Context context) {
        try {
            // The versionName may be null if the package declares none. NameNotFoundException
            // yields "1" so numeric callers such as isUpdateRequired still have a value.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);

            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1";
        }
    }

    /**
     * Returns false when the field is absent or cannot be read as a boolean. The strings "true"
     * and "false" are accepted as well as JSON booleans.
     */
    public static boolean getJsonBoolean(String field, JSONObject json) {
        boolean setting = false;
        try {
            if (json.has(field) && json.get(field) != null)
                setting = json.getBoolean(field);
        } catch (JSONException ignore) {
        }
        return setting;
    }

    public static MenuItem inflateSingleMenuItem(Activity context, Menu menu, int menuResource) {

        MenuItem singleItem = null;

        MenuInflater inflater = context.getMenuInflater();
        // The menu is inflated into whatever it already holds. The single item is returned only
        // when the menu then has exactly one entry; otherwise null.
        inflater.inflate(menuResource, menu);

        if (menu.size() == 1) {
            singleItem = menu.getItem(0);

            MenuItem mitem = menu.getItem(0);

            // In the Arabic build the lone item's title is enlarged 1.3 times with a span covering
            // the whole text.
            if (isArabic(context) && mitem != null) {
                try {
                    Spannable text = new SpannableString(mitem.getTitle());
                    text.setSpan(new RelativeSizeSpan(1.3f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mitem.setTitle(text);
                } catch (Exception ex) {
                    Reports.logMenuException(ex);
                }
            }
        }

        return singleItem;
    }

    /**
     * Maps a filter key to a drawable. Keys are numeric ids, fixed names or localized strings such
     * as the languages or country label. Null or unmatched keys return 0, so callers must handle
     * "no icon".
     */
    public static int getFilterIcon(Context context, String filter) {
        int resource = 0;

        if (filter == null)
            return resource;
        else if (filter.equalsIgnoreCase("1"))
            resource = R.drawable.ic_baseline_people_outline_24;
        else if (filter.equalsIgnoreCase("2"))
            resource = R.drawable.users;
        else if (filter.equalsIgnoreCase("3"))
            resource = R.drawable.people;
        else if (filter.equalsIgnoreCase("5"))
            resource = R.drawable.ic_baseline_height_24;
        else if (filter.equalsIgnoreCase("6") || filter.equalsIgnoreCase("27"))
            resource = R.drawable.body;
        else if (filter.equalsIgnoreCase("25"))
            resource = R.drawable.child_program;
        else if (filter.equalsIgnoreCase("26"))
            resource = R.drawable.child_friendly;
        else if (filter.equalsIgnoreCase("20"))
            resource = R.drawable.smoking;
        else if (filter.equalsIgnoreCase("21"))
            resource = R.drawable.drink_wine;
        else if (filter.equalsIgnoreCase("28"))
            resource = R.drawable.bag_2;
        else if (filter.equalsIgnoreCase("29"))
            resource = R.drawable.education;
        else if (filter.equalsIgnoreCase("38"))
            resource = R.drawable.woman;
        else if (filter.equalsIgnoreCase("102") || filter.equalsIgnoreCase("lookgender") || filter.equalsIgnoreCase("lookgenderlook"))
            resource = R.drawable.ic_baseline_person_search_24;
        else if (filter.equalsIgnoreCase("101") || filter.equalsIgnoreCase("lookcity"))
            resource = R.drawable.ic_baseline_location_city_24;
        else if (filter.equalsIgnoreCase(context.getString(R.string.languages)) || filter.equalsIgnoreCase("49") || filter.equalsIgnoreCase("looklangs"))
            resource = R.drawable.speak;
        else if ((filter.equalsIgnoreCase("48") || filter.equalsIgnoreCase("100") || filter.equalsIgnoreCase(context.getString(R.string.country)) || filter.equalsIgnoreCase("lookcountry") || (filter.equalsIgnoreCase("lookcountry_origin"))))
            resource = R.drawable.globe;
        else if (filter.equalsIgnoreCase(context.getString(R.string.profile_horoscope)))
            resource = R.drawable.calendar;
        else if (filter.equalsIgnoreCase(context.getString(R.string.profile_code)))
            resource = R.drawable.member_number;
        else if (filter.equalsIgnoreCase("age"))
            resource = R.drawable.calendar;
        else if (filter.equalsIgnoreCase("sort_by"))
            resource = R.drawable.ic_baseline_sort_24;
        else if (filter.equalsIgnoreCase("is_new"))
            resource = R.drawable.resource_new;
        else if (filter.equalsIgnoreCase("verified"))
            resource = R.drawable.shield_done;
        else if (filter.equalsIgnoreCase("last_active"))
            resource = R.drawable.ic_baseline_groups_24;
        else if (filter.equalsIgnoreCase("with_photo") || filter.equalsIgnoreCase("with_public_photo"))
            resource = R.drawable.image_2_white;


        return resource;
    }

    public static Intent createExplicitIntent(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // Package and component are set in separate try blocks so a failure in one still leaves
        // the other applied.
        try {
            intent.setPackage(context.getPackageName());
        } catch (Exception ex) {
            Reports.reportException("setIntentPackage", ex);
        }
        try {
            intent.setComponent(new ComponentName(context, clazz));
        } catch (Exception ex) {
            Reports.reportException("setIntentComponent", ex);
        }
        return intent;
    }

    public static UriFile resolveUriToFile(Context context, Uri uri)
            throws IOException {
        String path = uri.toString();

        String fileScheme = "file";

        // The scheme is the text before the first colon. content URIs are resolved through the
        // MediaStore DATA column, file URIs use their still-encoded path, and any other scheme
        // returns null.
        String[] temp = path.split(":");
        String scheme = temp[0];

        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            Cursor mCursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (mCursor == null) {
                return null;
            }
            try {
                // An empty result returns null. The finally block still closes the cursor on that
                // early return.
                if (!mCursor.moveToFirst()) {
                    return null;
                }
                int id = mCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                path = mCursor.getString(id);
            } finally {
                mCursor.close();
            }
            return new UriFile(path);
        } else if (scheme.equals(fileScheme)) {
            String imPath = uri.getEncodedPath();
            return new UriFile(imPath);
        }
        return null;
    }

    @TargetApi(23)
    public static String[] getRequiredPermissions(int offerType) {
        // Runtime permissions start at API 23, so older devices need nothing. Audio permissions
        // are always included, and offerType 2 adds the camera.
        if (Build.VERSION.SDK_INT < 23)
            return new String[0];
        List<String> perms = new ArrayList<String>();
        perms.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        perms.add(Manifest.permission.RECORD_AUDIO);
        if (offerType == 2)
            perms.addAll(Arrays.asList(getCameraPermissions()));
        return perms.toArray(new String[perms.size()]);
    }

    /**
     * A missing field gives "". Non-string values come back as their string form, so the number 1
     * reads as "1".
     */
    public static String getJsonString(String field, JSONObject json) {
        String setting = "";
        try {
            setting = json.getString(field);
        } catch (JSONException ignore) {
        }
        return setting;
    }

    public static void detectLanguage(String textToIdentify, TextCallback callback) {
        try {
            kb.e_2 firebaseApp = kb.e_2.getInstance();
            Preconditions.checkNotNull(firebaseApp, "FirebaseApp can not be null");
            LanguageIdentifier mIdentifier = firebaseApp
                    .get(LanguageIdentification.class).getLanguageIdentifier();

            Preconditions.checkNotNull(textToIdentify, "Text can not be null");
            // Only the first call in the process sees true, because getAndSet clears the flag for
            // every later request.
            boolean isFirstRequest = LanguageIdentifier.firstRequest.getAndSet(false);
            mIdentifier.taskQueue.zza(mIdentifier.executor, new IdentifyLanguageTask(mIdentifier, textToIdentify, isFirstRequest))
                    .addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object o) {
                            // A null result and any failure both report "und", so the callback
                            // always receives a language string.
                            String response = (String) o;
                            if (response != null) {
                                callback.onResult(response);
                            } else {
                                callback.onResult("und");
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Reports.reportException("LogTxtLanguageException", e);
                            callback.onResult("und");
                        }
                    });

        } catch (SecurityException e) {
            callback.onResult("und");
        }
    }

    public static boolean isIntervalExpired(Context context, String tag) {
        long saveTime;
        long currentTime;
        Date date;

        try {
            date = new Date();
            currentTime = date.getTime();
            // Reads the epoch milliseconds written by saveTimestamp. A missing tag counts as
            // expired, so the first check returns true. A failed read returns false.
            SharedPreferences pref = context.getSharedPreferences("persist", 0);
            saveTime = pref.getLong(tag, -1);
            long difference = (currentTime - saveTime);


            // 30 days
            return saveTime == -1 || difference / 1000 > 30 * 24 * 3600;
        } catch (Exception ex) {
            Reports.logViewException(ex);
        }

        return false;
    }

    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // A null process list is treated as background.
        if (runningProcesses == null)
            return true;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // The app is in the foreground only if some process at IMPORTANCE_FOREGROUND lists
            // this package.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    public static boolean isArabic(Context context) {
        // Both conditions must hold: the lang string is "ar" and the has_arabic resource flag is
        // set.
        return context.getString(R.string.lang).equalsIgnoreCase("ar") && context.getResources().getBoolean(R.bool.has_arabic);
    }
}
