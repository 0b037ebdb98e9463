package tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.activity.Reports;

import com.brireza.Database.AppDatabase;

/**
 * Wipes the local chat cache (conversations, messages, attachments) off the main thread, as on
 * logout, deactivation or a forced database reset, then runs onDone (may be null) on the main
 * thread.
 */
public class LogoutTask extends AsyncTask<Context, Void, Void> {
    public final Runnable onDone;

    public LogoutTask(Runnable onDone) {
        this.onDone = onDone;
    }

    @Override
    protected Void doInBackground(Context... contexts) {
        try {
            AppDatabase.getInstance(contexts[0]).clearAllTables();
        } catch (Exception e) {
            Reports.reportException("logLogoutException", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (onDone != null) {
            onDone.run();
        }
    }
}
