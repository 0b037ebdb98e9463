/*
 * An AsyncTask that POSTs a URL-encoded form to one shared server script and parses the JSON reply
 * into its response on the background thread. Then, on the main thread, it updates a stored
 * average request time and drops the result, logs out, or delivers it to the callback. The static
 * serverUrl and cookieManager are set up by the first task that runs and are reused by every later
 * one, so cookies carry across requests. arrayParams and paramPrefix must be set before execute().
 * Only the constructors that take a RequestType set the type that the dispatch rules test.
 */
package app.request;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.activity.Reports;

import app.analytics.Analytics;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import app.chat.ChatMeta;

import com.bumptech.glide.load.HttpException;
import com.brireza.Database.AppDatabase;
import com.brireza.NetworkStateReceiver;
import com.brireza.activities.StartActivity;
import com.brireza.helper.MyApplication;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.brireza.Data.Session;

import tasks.LogoutTask;

import app.util.PrefsUtil;

public final class ServerRequestTask extends AsyncTask<Object, Object, Object> {

    /**
     * Built once from the first callback's server_url resource plus that instance's scriptPath.
     * After that, changing scriptPath on a later task has no effect.
     */
    public static String serverUrl;
    public ResponseCallback callback;
    public Map<String, String> params;
    public long startTime;
    public Response response;

    /** To post array values as params, same key. eg: "pick_images[]" **/
    public HashMap<String,ArrayList<String>> arrayParams;
    /**
     * Written in front of every arrayParams key. With prefix "x_" and key "ids", each value goes
     * out as x_ids[]=value.
     */
    public  String paramPrefix;
    public static CookieManager cookieManager;
    public   String scriptPath = "/service_andr_debug/ba_android.php";

    /**
     * This constructor does not set response.requestType, so the type checks below see whatever
     * Response holds by default.
     */
    public ServerRequestTask(final ResponseCallback callback, Map<String, String> paramsHash) {
        this.params = paramsHash;
        this.callback = callback;
        response = new Response();
        response.state = ResponseState.FAILURE;
        startTime = System.currentTimeMillis();
    }

    @Override
    public final Object doInBackground(Object... args0) {

        try {
            // For USER_INFO calls with an id, the local chat metadata for that numeric id is read,
            // and has_recv=1 is added to the caller's own map when a scroll is pending. This runs
            // here because it touches the database. A non-numeric id throws, is reported, and the
            // request goes on without the extra field.
            if (response.requestType == RequestType.USER_INFO) {    //for userprofile call

                String userId = params.get("id");
                if(userId != null){
                    ChatMeta meta = AppDatabase.getInstance(callback.getApplicationContext()).chatMetaDao().getMeta(Long.parseLong(userId));

                    if(meta!=null){
                        if(meta.scrollPending)
                            params.put("has_recv","1");

                    }
                }
            }
        }catch (Exception e){
            Reports.reportException("logUserProfileException",e);
        }

        // When this is false the connection is not disconnected, which leaves it open for
        // HttpURLConnection keep-alive reuse. With no callback or context it defaults to true.
        boolean closeConnection = (callback != null && callback.getApplicationContext() != null) ? PrefsUtil.isConnectionClosed(callback.getApplicationContext()) : true;
        if (serverUrl == null) {

            serverUrl = callback.getApplicationContext().getString(R.string.server_url)+scriptPath;
        }
        //Build url connection
        HttpURLConnection conn = null;
        URL url = null;
        BufferedReader reader = null;
        OutputStreamWriter out = null;
        String jsonData = "";

        try {
            // Installing the manager as the process-wide default CookieHandler is what makes
            // server cookies persist between tasks.
            if (cookieManager == null) {
                cookieManager = new CookieManager();
                CookieHandler.setDefault(cookieManager);
            }

            url = new URL(serverUrl);
            // Wrapped by Firebase Performance so the call is timed.
            conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection() );
            conn.setDoOutput(true);
            // Connect and read each give up after 12 seconds, ending in the NO_CONNECTION catches
            // below.
            conn.setConnectTimeout(12000);
            conn.setReadTimeout(12000);

            out = new OutputStreamWriter(conn.getOutputStream());

            int n = 0;

            // Keys are written raw and values are UTF-8 URL-encoded. For example, {a:"x y", b:"1"}
            // gives a=x+y&b=1, in the map's iteration order. A null value goes out as key=null.
            for (Map.Entry<String, String> pair : params.entrySet()) {
                String valStr = pair.getValue() != null ? URLEncoder.encode(pair.getValue(), "UTF-8") : null ;
                String valPair = pair.getKey() + "=" + valStr;
                out.write(valPair);
                // The n counter puts & between pairs but not after the last one.
                if (n != params.size() - 1) {
                    out.write("&");
                }
                n++;
            }

            // Array values follow the plain params, each key group starting with &. With prefix ""
            // and key pick_images holding [p1, p2], this writes
            // &pick_images[]=p1&pick_images[]=p2.
            if(arrayParams != null){
                //--multiple select part. multiple values for same key values.
                Iterator iterator = arrayParams.keySet().iterator();
                while (iterator.hasNext()) {
                    String name   = (String) iterator.next();
                    ArrayList<String> values = (ArrayList<String>)arrayParams.get(name);

                    out.write("&");

                    if(values != null){
                        for(int j=0; j < values.size(); j++){
                            String value = values.get(j);
                            String valStr = value != null ? URLEncoder.encode(value, "UTF-8") : null ;
                            String valPair = paramPrefix + name +"[]=" + valStr;
                            out.write(valPair);
                            if (j != values.size() - 1) {
                                out.write("&");
                            }
                        }
                    }
                }
            }

            // Closing the writer sends the body. Opening the input stream afterwards fetches the
            // reply, and an HTTP error status makes getInputStream throw into the catches below.
            out.flush();
            out.close();

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = "";

            // Lines are joined without separators, which is harmless for JSON because raw newlines
            // are only whitespace there.
            while ((line = reader.readLine()) != null) {
                jsonData += line;
            }
            jsonData += "";

            reader.close();
        } catch (SocketTimeoutException e) {
            // Each network failure maps to NO_CONNECTION. jsonData stays empty or partial, so the
            // parse below also fails and keeps that state.
            response.state = ResponseState.NO_CONNECTION;
        } catch (UnknownHostException e) {
            response.state = ResponseState.NO_CONNECTION;
        } catch (FileNotFoundException e) {
            response.state = ResponseState.NO_CONNECTION;
        } catch (EOFException e) {
            response.state = ResponseState.NO_CONNECTION;
        } catch (SocketException e) {
            response.state = ResponseState.NO_CONNECTION;
        } catch (SSLException e) {
            response.state = ResponseState.NO_CONNECTION;
        } catch (HttpException e) {
            response.state = ResponseState.NO_CONNECTION;
        } catch (IOException e) {
            // With no callback or context the error is always logged. Otherwise it is logged with
            // the params only while a network is available, so offline failures are not reported.
            if (callback == null || callback.getContext() == null) {
                Reports.logRequestException(e);
            } else {
                if (NetworkStateReceiver.isNetworkAvailable(callback.getContext())) {
                    Reports.logRequestException(e, params);
                }
            }
            response.state = ResponseState.NO_CONNECTION;
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException e) { }
            }
            if (reader != null) {
                try { reader.close(); } catch (IOException e) { }
            }
            // Disconnect only when preferences ask for it. The streams above are closed either
            // way.
            if (closeConnection && conn != null) {
                conn.disconnect();
            }
        }
        //Parse the json returned by service and and set it's status
        JSONObject json = null;
        try {
            // An empty body or a top-level array throws here (JSONException or
            // ClassCastException), which the catch below turns into NO_CONNECTION.
            json = (JSONObject) new JSONTokener(jsonData).nextValue();
            response.data = json;

            // The flags are checked in the same order as in ApiRequest.handleResponse. The
            // difference is that nosession without badparam gives FAILURE_FATAL, which
            // onPostExecute turns into a forced logout.
            if (json.has("unavailable") && Boolean.parseBoolean(json.getString("unavailable"))) {
                response.errorMessage = HtmlUtils.fromHtml(callback.getContext(), callback.getContext()
                        .getString(R.string.service_not_available_msg));
                Reports.reportProblem("Key Under Maintainance", "");
                response.state = ResponseState.FAILURE;
            } else if (json.has("nosession") && Boolean.parseBoolean(json.getString("nosession"))) {
                if (json.has("badparam")) {
                    Reports.reportProblem("no session - bad param", "");
                    response.state = ResponseState.FAILURE;
                } else {
                    Reports.reportProblem("no session - service login fail", "");
                    response.state = ResponseState.FAILURE_FATAL;
                }
            } else if (json.has("auto_login_fail") && Boolean.parseBoolean(json.getString("auto_login_fail"))) {
                Reports.reportProblem("auto login fail", "");
                response.state = ResponseState.FAILURE;
            } else {
                //Save configuration
                if (json.has("config_resent") && json.has("config") && json.getBoolean("config_resent")) {
                    try {
                        JSONObject config = json.getJSONObject("config");
                        if (config.length() > 0) {
                            Session.saveConfig(callback.getContext(), config);
                        }
                    } catch (Exception e) {
                        Reports.reportException("", e);
                    }
                }
                //Refresh user session
                if (json.has("user_session") && !json.isNull("user_session")) {
                    try {
                        JSONObject userSession = json.getJSONObject("user_session");
                        if (userSession.length() > 0) {
                            Session.setUserSession(callback.getContext(), userSession);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            // Records the callback's class as an Analytics custom key before the
                            // report, so the failure can be tied to a screen.
                            Analytics.getInstance().setCustomKey("className", callback.getClass().getName());
                            Reports.reportException("", e);
                        } else {
                            Analytics.getInstance().setCustomKey("className", "it is null..");
                            Reports.reportException("", e);
                        }
                    }
                }

                response.state = ResponseState.SUCCESS;
            }
            // The return value is unused. onPostExecute reads the response field instead.
            return null;
        } catch (Exception e) {
            response.state = ResponseState.NO_CONNECTION;
            return null;
        }

    }

    @Override
    public final void onPostExecute(final Object result) {
        super.onPostExecute(result);
        try{
            long currentTime = System.currentTimeMillis();
            // Elapsed seconds are measured from construction, so time spent waiting in the
            // AsyncTask queue is included.
            float diff = ((float)(currentTime-startTime))/1000f;
            Context cx = callback.getContext();
            float timesum=0,count=0;
            try{
                // A missing or unparsable stored value leaves the sum or count at 0, which
                // restarts the average.
                timesum = Float.parseFloat(PrefsUtil.getString2(cx,"reqAverageTime", "session_Prefs"));
            }catch (Exception e){

            }

            try{
                count = Float.parseFloat(PrefsUtil.getString2(cx,"reqAverageTimeCount", "session_Prefs"));
            }catch (Exception e){

            }

            count++;
            // the stored value is the running average over the previous requests
            timesum = timesum * (count - 1) + diff;

            float averagetime = timesum/count;
            Session.setUserSessionPref(cx,"reqAverageTime",String.valueOf(averagetime));
            Session.setUserSessionPref(cx,"reqAverageTimeCount",String.valueOf(count));
        }catch (Exception e){
            Reports.reportException("logMeasureException",e);
        }
        // Timing is still recorded for typing and seen notices, but they get no callback.
        if (response.requestType == RequestType.TYPING_START || response.requestType == RequestType.TYPING_STOP || response.requestType == RequestType.MESSAGE_SEEN) {
            return;
        }
        if (response.requestType == RequestType.REQUEST_LOG_OUT) {
            // The logout task runs with the callback's context and then redirects to the start
            // screen. The callback itself is never called.
            new LogoutTask(new Runnable() {
                @Override
                public void run() {
                    redirectToStart();
                }
            }).execute(callback.getContext());
            return;
        }
        boolean noSession = false;
        try {
            // This defaults to false the same way as in ApiRequest.dispatchResult, including when
            // data is null after a network failure.
            noSession = response.data.getBoolean("nosession");
        } catch (Exception e) {
        }
        String profileStatus = "";
        try {
            JSONObject userSession = response.data.getJSONObject("user_session");
            profileStatus = userSession.getString("status");
        } catch (Exception e) {
        }
        try {
            // Parsed as FAILURE_FATAL || noSession || (status test && type != LOGIN). So a fatal
            // or nosession reply logs out even on LOGIN, while rejected, suspended, or status 15
            // outside ACTIVATE_PROFILE is delivered on LOGIN.
            if (response.state == ResponseState.FAILURE_FATAL || noSession || ((profileStatus.equalsIgnoreCase("15") && response.requestType != RequestType.ACTIVATE_PROFILE) || profileStatus.equalsIgnoreCase("rejected") || profileStatus.equalsIgnoreCase("suspended")) && response.requestType != RequestType.LOGIN) {
                // The local session is cleared and the start screen opened first, then
                // RequestHelper.logOut runs with the same callback.
                redirectToStart();
                RequestHelper.logOut(callback);
            } else {
                try {
                    if (response.requestType == RequestType.LOGIN) {
                        MyApplication application = (MyApplication) callback.getApplicationContext();
                        // Login replies are also passed to the application object with their data
                        // object and profile status. A missing data object is logged, and delivery
                        // still follows.
                        application.handleLoginResponse(response, response.data.getJSONObject("data"), profileStatus);
                    }
                } catch (Exception pe) {
                    Reports.logFirebaseException(pe);
                }
                callback.deliverResponse(response, Reports.dataOf(response));
            }
        } catch (Exception e) {
            // Any failure in the checks above still delivers the response, so the caller always
            // hears back on this path.
            callback.deliverResponse(response, Reports.dataOf(response));
        }
    }

    /**
     * Here the request type is set on the response so the type-based rules in both phases apply.
     * startTime is taken at construction.
     */
    public ServerRequestTask(HashMap<String,String> paramsHash, ResponseCallback callback, RequestType requestType) {
        if (requestType == RequestType.SIGNUP_CREATE || requestType == RequestType.GET_CONFIGS) {
        } else if (requestType == RequestType.LOGIN) {
        }

        this.params = paramsHash;
        this.callback = callback;
        response = new Response();
        response.state = ResponseState.FAILURE;
        startTime = System.currentTimeMillis();
        this.response.requestType = requestType;
    }

    public ServerRequestTask(HashMap<String,String> paramsHash, ResponseCallback callback, RequestType requestType, Object extra) {
        this(paramsHash,callback,requestType);
        // The extra is stored on the response so the callback receives it back along with the
        // result.
        this.response.extra = extra;
    }

    /**
     * Clears the stored user session and starts StartActivity with show_pwd false in a new task
     * that clears the existing one, so Back cannot return to the old screens. NEW_TASK is required
     * when the context is not an Activity.
     */
    public final void redirectToStart(){


        Context cx = callback.getContext();
        Session.removeUserSession(cx);

        Intent intent = new Intent(cx, StartActivity.class);
        intent.putExtra("show_pwd",false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cx.startActivity(intent);

    }

}
