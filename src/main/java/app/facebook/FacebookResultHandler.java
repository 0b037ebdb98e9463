/*
 * Handles an activity result by matching it against the call held in com.facebook.internal.a_2.e.
 * Both the UUID read from the intent and the request code must match before that call is taken and
 * companion.a(null) is called. For a taken call, the File that d0.e returns is passed to ci.f.f0.
 * The intent then counts as a cancellation, an error or a success, and each case goes to X, Y or Z
 * on a new g_2. The handler returns true only when a call was taken.
 */
package app.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.d0;
import com.facebook.internal.e0_2;

import java.io.File;
import java.util.UUID;

import app.facebook.g_2;

/**
 * Handles the activity result of the pending app call with the given request code.
 */
public final class FacebookResultHandler implements com.facebook.internal.e_2.a_2 {

    public final int requestCode;

    public FacebookResultHandler(int code) {
      this.requestCode = code;
    }

    @Override
    public final boolean a(final int resultCode, final Intent data) {
      int expectedRequestCode = requestCode;
      g_2 processor = new g_2();
      UUID callId = e0_2.i(data);
      boolean handled = false;
      com.facebook.internal.a_2 appCall = null;
      if (callId != null) {
        com.facebook.internal.a_2.a_3 companion = com.facebook.internal.a_2.d;
        synchronized (companion) {
          com.facebook.internal.a_2 current;
          // If h6.a_2.b returns true for the class, or reading the field throws, the call counts
          // as absent and the result is not handled.
          if (!h6.a_2.b(com.facebook.internal.a_2.class)) {
            try {
              current = com.facebook.internal.a_2.e;
            } catch (Throwable t) {
              h6.a_2.a(com.facebook.internal.a_2.class, t);
              current = null;
            }
          } else {
            current = null;
          }
          if (current != null && callId.equals(current.a())) {
            int currentRequestCode;
            // A skipped or failed read gives request code 0, which only matches a handler built
            // with code 0.
            if (!h6.a_2.b(current)) {
              try {
                currentRequestCode = current.a;
              } catch (Throwable t) {
                h6.a_2.a(current, t);
                currentRequestCode = 0;
              }
            } else {
              currentRequestCode = 0;
            }
            // Take the pending call only when it belongs to this request code.
            if (currentRequestCode == expectedRequestCode) {
              companion.a(null);
              appCall = current;
            }
          }
        }
      }
      if (appCall != null) {
        File attachments = d0.e(appCall.a(), false);
        if (attachments != null) {
          ci.f.f0(attachments);
        }
        FacebookException exception;
        // A null intent skips error parsing and reaches Z with null results.
        if (data != null) {
          exception = e0_2.j(getErrorData(data));
        } else {
          exception = null;
        }
        if (exception != null) {
          if (exception instanceof FacebookOperationCanceledException) {
            processor.X(appCall);
          } else {
            processor.Y(appCall, exception);
          }
        } else {
          Bundle results = null;
          if (data != null && !h6.a_2.b(e0_2.class)) {
            try {
              int version = e0_2.n(data);
              Bundle extras = data.getExtras();
              // When e0_2.o accepts the version, results are the RESULT_ARGS bundle inside the
              // extras; otherwise they are the whole extras. An exception leaves them null.
              results = e0_2.o(version) && extras != null
                      ? extras.getBundle("com.facebook.platform.protocol.RESULT_ARGS") : extras;
            } catch (Throwable t) {
              h6.a_2.a(e0_2.class, t);
            }
          }
          processor.Z(appCall, results);
        }
        handled = true;
      }
      return handled;
    }

    /**
     * Returns the nested "error" bundle if e0_2.h gives a bundle, otherwise the whole extras;
     * returns null when the intent is not an error or on any exception.
     */
    private static Bundle getErrorData(Intent data) {
      if (h6.a_2.b(e0_2.class)) {
        return null;
      }
      try {
        if (!isErrorResult(data)) {
          return null;
        }
        Bundle errorData = e0_2.h(data);
        return errorData != null ? errorData.getBundle("error") : data.getExtras();
      } catch (Throwable t) {
        h6.a_2.a(e0_2.class, t);
        return null;
      }
    }

    private static boolean isErrorResult(Intent data) {
      if (h6.a_2.b(e0_2.class)) {
        return false;
      }
      try {
        Bundle errorData = e0_2.h(data);
        // If no bundle exists, the check falls back to the ERROR_TYPE extra. For example, no
        // bundle and no such extra gives false.
        Boolean hasError = errorData == null ? null : errorData.containsKey("error");
        return hasError == null ? data.hasExtra("com.facebook.platform.status.ERROR_TYPE") : hasError;
      } catch (Throwable t) {
        h6.a_2.a(e0_2.class, t);
        return false;
      }
    }
  }
