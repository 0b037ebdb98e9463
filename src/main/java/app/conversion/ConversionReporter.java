/*
 * Records a conversion label and hands a one-time ping for it to a background thread.
 * reportConversion builds a ConversionReporter and fills PingParams. For Google conversions it
 * makes sure the shared UsageTracker exists and queues a delayed automated ping through its
 * DelayedPingSender, but only for a label that is neither reported nor pending. It then picks a
 * reporter name by source and lets ConversionUtils.shouldSendPing decide whether to send. If so,
 * it attaches a parsed click referrer and starts a PingSender thread.
 */
package app.conversion;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class ConversionReporter extends ReporterBase {
    public final Context appContext;
    public final String conversionLabel;
    public final boolean enabled;
    public final ConversionUtils.ConversionSource source;

    /**
     * Sets enabled to true and source to GOOGLE_CONVERSION for every instance, so reportConversion
     * takes its Google branches and its switch falls to the default name.
     */
    public ConversionReporter(Context appContext, String label, String value) {
        super();
        this.appContext = appContext;
        this.conversionLabel = label;
        this.enabled = true;
        this.source = ConversionUtils.ConversionSource.GOOGLE_CONVERSION;
    }

    /**
     * Reports a conversion and sends a non-repeatable ping for it when one is due.
     *
     * @param context the application context.
     * @param label the conversion label.
     * @param value the conversion value.
     */
    public static void reportConversion(Context context, String label, String value) {
        ConversionReporter reporter = new ConversionReporter(context, label, value);
        ConversionUtils.PingParams params = new ConversionUtils.PingParams();
        params.label = label;
        params.source = reporter.source;
        params.value = value;
        // The amount is sent as the fixed string 0.00, whatever value is passed in.
        params.amount = "0.00";

        // Queue automatic ping if necessary
        if (reporter.source == ConversionUtils.ConversionSource.GOOGLE_CONVERSION) {
            // Creates the shared tracker under instanceLock so that concurrent first calls build
            // only one; a failed build is logged, not rethrown.
            synchronized (UsageTracker.instanceLock) {
                if (UsageTracker.instance == null) {
                    try {
                        UsageTracker.instance = new UsageTracker(context, UsageTracker.defaultDelay, UsageTracker.defaultPeriod, new DelayedPingSender(context));
                    } catch (Exception e) {
                        Log.e("GoogleConversionReporter", "Error starting automated usage thread", e);
                    }
                }
            }
            UsageTracker tracker = UsageTracker.instance;
            String conversionLabel = reporter.conversionLabel;
            // Under the tracker's lock a label is queued only when it is in neither reportedLabels
            // nor pendingLabels, so repeated calls for a pending label send no second delayed
            // ping; the stored startTime is what DelayedPingSender reads as milliseconds of delay.
            synchronized (tracker.lock) {
                if (!tracker.reportedLabels.contains(conversionLabel) && !tracker.pendingLabels.containsKey(conversionLabel)) {
                    tracker.reporter.sendDelayedPing(conversionLabel, tracker.startTime);
                    tracker.pendingLabels.put(conversionLabel, tracker.startTime);
                }
            }
            // Marks the ping automated when the label is pending, which is the case right after
            // the queuing above.
            params.automated = tracker.pendingLabels.containsKey(reporter.conversionLabel);
        }

        String reporterName;
        // The name picked here goes, with the built params, into shouldSendPing, which gates the
        // whole send below.
        switch (params.source) {
            case DOUBLECLICK_CONVERSION:
                reporterName = "doubleclick_nonrepeatable_conversion";
                break;
            case IAP_CONVERSION:
                reporterName = "iap_nonrepeatable_conversion";
                break;
            default:
                reporterName = "google_nonrepeatable_conversion";
                break;
        }

        if (ConversionUtils.shouldSendPing(reporter.appContext, reporterName, ConversionUtils.buildParams(params), reporter.enabled)) {
            try {
                boolean isGoogleConversion;
                if (reporter.source == ConversionUtils.ConversionSource.GOOGLE_CONVERSION) {
                    Context appContext = reporter.appContext;
                    String conversionLabel = reporter.conversionLabel;
                    // Looks up the click referrer first in the in-memory map under that map's own
                    // monitor, then in the google_conversion_click_referrer preferences keyed by
                    // label with an empty-string default, so parse never receives null.
                    HashMap<String, String> referrers = ConversionUtils.referrers;
                    String referrer;
                    synchronized(referrers) {
                        referrer = referrers.get(conversionLabel);
                    }
                    if (referrer == null) {
                        referrer = appContext.getSharedPreferences("google_conversion_click_referrer", Context.MODE_PRIVATE).getString(conversionLabel, "");
                    }

                    params.referrer = ConversionUtils.ReferrerParser.parse(referrer);
                    isGoogleConversion = true;
                } else {
                    isGoogleConversion = false;
                }

                Context appContext = reporter.appContext;
                boolean useReferrer = reporter.enabled;
                // Passes isRepeatable false, enabled as useReferrer and isGoogleConversion as the
                // automated flag; building and queuing the ping happen off the caller's thread.
                new Thread(new PingSender(appContext, params, false, useReferrer, isGoogleConversion)).start();
            } catch (Exception e) {
                Log.e("GoogleConversionReporter", "Error sending ping", e);
            }
        }
    }
}
