/*
 * Routes taps on a TextView's clickable spans to dialing, email or web actions instead of the
 * spans' own click handlers. onTouchEvent records the touched view and text in shared fields and
 * feeds each event to a GestureDetector. When a single tap is confirmed, the inner listener reads
 * those fields, finds the span under the finger and classifies its text with the platform
 * Patterns. Through the MessageDetailsParams given at construction, it then starts the matching
 * intent or shows a warning dialog before a web link opens. A touch event must set the fields
 * before the tap callback can use them.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.brireza.activities.ConfirmUrlAction;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.MessageDetailsParams;
import com.turkiye.turkiye.R;

/**
  Modified android.text.method.LinkMovementMethod
*/
public final class ClickableLinkMethod extends LinkMovementMethod {
    /**
     * Created once per instance, so it keeps gesture state across the separate events that
     * onTouchEvent passes in.
     */
    public final GestureDetector gestureDetector;
    public final LinkActionListener listener;
    /**
     * Set on every touch event and read back by the tap listener, so it describes the view and
     * text of the latest touch.
     */
    public Spannable text;
    public TextView textView;

    public interface LinkActionListener {
    }

    public enum LinkType {
        PHONE, WEB_URL, EMAIL_ADDRESS, NONE
    }


    /**
     * The params object is stored as the listener, so MessageDetailsParams must implement
     * LinkActionListener; the tap handler casts it back to reach its activity and flags.
     */
    public ClickableLinkMethod(MessageDetailsParams messageDetailsParams, MessageDetailsActivity messageDetailsActivity) {
        listener = messageDetailsParams;
        gestureDetector = new GestureDetector(messageDetailsActivity, new TapGestureListener());
    }

    /**
     * The superclass is never called, so LinkMovementMethod's own span clicking does not run;
     * returning false reports the event as not handled.
     */
    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        this.textView = textView;
        text = spannable;
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * This value is discarded, since onTouchEvent ignores the detector's result.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            text.toString();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            TextView textView = ClickableLinkMethod.this.textView;
            Spannable spannable = ClickableLinkMethod.this.text;
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll; a tap at x=120 with 16 px left padding and scrollX 40 gives 120 - 16 + 40 =
            // 144.
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();
            touchX -= textView.getTotalPaddingLeft();
            touchY -= textView.getTotalPaddingTop();
            touchX += textView.getScrollX();
            touchY += textView.getScrollY();
            Layout layout = textView.getLayout();
            // The vertical position picks the line, then the horizontal position becomes a
            // character offset on it; touchX is reused to hold that offset.
            int line = layout.getLineForVertical(touchY);
            touchX = layout.getOffsetForHorizontal(line, touchX);

            String spanString = "";
            // An empty range at the offset returns the spans covering that character, and only the
            // first one is used.
            ClickableSpan[] spans = spannable.getSpans(touchX, touchX, ClickableSpan.class);
            if (spans.length != 0) {
                // touchY and touchX are reused for the span's start and end, so spanString is
                // exactly the span's text.
                touchY = spannable.getSpanStart(spans[0]);
                touchX = spannable.getSpanEnd(spans[0]);
                spanString = spannable.subSequence(touchY, touchX).toString();
            }
            LinkType linkType = LinkType.NONE;
            // Checks stop at the first match: text matching both PHONE and WEB_URL counts as a
            // phone number, and email is tested only when neither earlier pattern matched.
            if (Patterns.PHONE.matcher(spanString).matches()) {
                linkType = LinkType.PHONE;
            } else if (Patterns.WEB_URL.matcher(spanString).matches()) {
                linkType = LinkType.WEB_URL;
            } else if (Patterns.EMAIL_ADDRESS.matcher(spanString).matches()) {
                linkType = LinkType.EMAIL_ADDRESS;
            }
            if (listener != null) {
                MessageDetailsParams params = (MessageDetailsParams) listener;
                if (linkType.equals(LinkType.PHONE)) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call; a failure, such as no dialer app, is logged and
                        // swallowed.
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + spanString));
                        params.activity.startActivity(intent);
                    } catch (Exception ex) {
                        androidx.activity.Reports.logMessagesException(ex);
                    }
                } else if (linkType.equals(LinkType.EMAIL_ADDRESS)) {
                    try {
                        // SENDTO with a mailto URI is wrapped in a chooser that has an empty
                        // title.
                        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + spanString));
                        params.activity.startActivity(Intent.createChooser(intent, ""));
                    } catch (Exception ex) {
                        androidx.activity.Reports.logMessagesException(ex);
                    }
                } else if (linkType.equals(LinkType.WEB_URL)) {
                    MessageDetailsActivity messageActivity = params.activity;
                    // Web links act only when the activity's user is not blocked and link
                    // detection is on; otherwise the tap does nothing.
                    if (!messageActivity.user.isBlocked && messageActivity.detectAllLinks) {
                        // guessUrl adds an http scheme when the text has none.
                        String url = URLUtil.guessUrl(spanString);
                        // The warning is skipped when the params ask to skip it or the sender is
                        // trusted; the URL then opens at once.
                        if (!params.skipLinkWarning && !params.trustedSender) {
                            // Ask for confirmation before opening the link
                            androidx.databinding.a_2 confirmation = new androidx.databinding.f<>();
                            MessageDetailsActivity dialogActivity = params.activity;
                            String message = params.activity.getString(R.string.txt_link_warning);
                            String positive = params.activity.getString(R.string.ok_txt);
                            String negative = params.activity.getString(R.string.action_cancel);
                            com.applovin.mediation.nativeAds.a_2 confirmListener =
                                    new com.applovin.mediation.nativeAds.a_2(confirmation, 4);
                            androidx.appcompat.app.AlertDialog dialog = DialogUtils.createDialogWithOptions(dialogActivity, message, null,
                                    R.drawable.warning, positive, negative, confirmListener, null, true, true);
                            ConfirmUrlAction action = new ConfirmUrlAction(params, dialog, url);
                            // The callback holder on the confirmation object is created lazily
                            // under a lock on that object, so concurrent registrations share one
                            // holder.
                            synchronized (confirmation) {
                                if (confirmation.a == null) {
                                    confirmation.a = new androidx.databinding.g_2();
                                }
                            }
                            androidx.databinding.c_2 callbacks = confirmation.a;
                            synchronized (callbacks) {
                                int lastIndexOf = callbacks.a.lastIndexOf(action);
                                // The action is appended when no equal entry is present, or when
                                // the check on the last equal entry's index returns true.
                                if (lastIndexOf < 0 || callbacks.a(lastIndexOf)) {
                                    callbacks.a.add(action);
                                }
                            }
                        } else {
                            Context context = params.activity;
                            try {
                                // ACTION_VIEW hands the URL to whatever app handles it; if none
                                // can, the exception is dropped and nothing happens.
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            } catch (Exception ex) {
                                // No app can open the link
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

}
