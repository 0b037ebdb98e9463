// Stands for an ad/analytics SDK's activity-lifecycle tracker that the Application registers
// (tracking.ResponseHelper.instance): a plain stand-in that logs when the app comes to the
// foreground or leaves it.
package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public final class ResponseHelper implements Application.ActivityLifecycleCallbacks {
    public static final ResponseHelper instance = new ResponseHelper();

    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            Log.d("ResponseHelper", "foreground: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            Log.d("ResponseHelper", "background");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
