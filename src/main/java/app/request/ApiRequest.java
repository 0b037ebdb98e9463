/*
 * Holds one Volley request's URL, POST parameters, callback and the Response the callback will
 * receive, and turns the server's JSON reply into a response state and a follow-up action. The
 * response starts as FAILURE with the given request type. StringResponseListener calls
 * handleResponse and then dispatchResult, because dispatchResult reads the response.data that
 * handleResponse stores. ErrorListener calls only dispatchResult. dispatchResult then drops the
 * result, logs the user out, or passes the response to the callback.
 */
package app.request;

import android.content.Context;
import android.content.Intent;

import androidx.activity.Reports;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import com.brireza.activities.StartActivity;
import com.turkiye.turkiye.R;

import app.text.HtmlUtils;

import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.brireza.Data.Session;

public final class ApiRequest {

	public ResponseCallback callback;
	public String url;
	public Map<String, String> params;
	public Response response;

	public static CookieManager cookieManager;

	/**
	 * The parameter map is stored, not copied, so ApiStringRequest posts whatever it holds at send
	 * time. The FAILURE default is what the callback sees if no later step changes the state.
	 */
	public ApiRequest(final String url, HashMap<String, String> paramsHash, final ResponseCallback callback, final RequestType requestType) {
		this.url = url;
		this.params = paramsHash;
		this.callback = callback;
		response = new Response();
		response.state = ResponseState.FAILURE;
		response.requestType = requestType;
	}

	/**
	 * Three flags are checked in order: unavailable, then nosession, then auto_login_fail, and the
	 * first true one decides a FAILURE state. Each flag is read as a string and parsed with
	 * Boolean.parseBoolean, so JSON true or "TRUE" counts but "1" does not. A null json makes the
	 * first has() call throw, which the outer catch turns into NO_CONNECTION.
	 */
	public static void handleResponse(final ApiRequest apiRequest, JSONObject json) {
		try {
			apiRequest.response.data = json;
			if (json.has("unavailable") && Boolean.parseBoolean(json.getString("unavailable"))) {
				apiRequest.response.errorMessage = HtmlUtils.fromHtml(apiRequest.callback.getContext(), apiRequest.callback.getContext()
						.getString(R.string.service_not_available_msg));
				Reports.reportProblem("Key Under Maintainance", "");
				apiRequest.response.state = ResponseState.FAILURE;
			} else if (json.has("nosession") && Boolean.parseBoolean(json.getString("nosession"))) {
				Reports.reportProblem("no session", "");
				apiRequest.response.state = ResponseState.FAILURE;
			} else if (json.has("auto_login_fail") && Boolean.parseBoolean(json.getString("auto_login_fail"))) {
				Reports.reportProblem("auto login fail", "");
				apiRequest.response.state = ResponseState.FAILURE;
			} else {
				//Save configuration
				if (json.has("config_resent") && json.has("config") && json.getBoolean("config_resent")) {
					try {
						JSONObject config = json.getJSONObject("config");
						if (config.length() > 0) {
							Session.saveConfig(apiRequest.callback.getContext(), config);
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
							Session.setUserSession(apiRequest.callback.getContext(), userSession);
						}
					} catch (Exception e) {
						Reports.reportException("", e);
					}
				}

				// SUCCESS is reached only when none of the three flags is true, even if saving the
				// config or session failed above.
				apiRequest.response.state = ResponseState.SUCCESS;
			}
		} catch (Exception e) {
			apiRequest.response.state = ResponseState.NO_CONNECTION;
		}
	}

	public static void dispatchResult(final ApiRequest apiRequest) {
		// Typing and seen notices never reach the callback, whatever the reply.
		if (apiRequest.response.requestType == RequestType.TYPING_START || apiRequest.response.requestType == RequestType.TYPING_STOP || apiRequest.response.requestType == RequestType.MESSAGE_SEEN) {
			return;
		}
		// A logout request clears the stored user session and opens StartActivity in a new task
		// that replaces the current one, and the callback is not called. NEW_TASK is needed
		// because the callback's context may not be an Activity.
		if (apiRequest.response.requestType == RequestType.REQUEST_LOG_OUT) {
			Context cx = apiRequest.callback.getContext();
			Session.removeUserSession(cx);

			Intent intent = new Intent(cx, StartActivity.class);
			intent.putExtra("show_pwd", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			cx.startActivity(intent);
			return;
		}

		// Left false when data is absent or the key is missing or not boolean, because the
		// exception is swallowed.
		boolean noSession = false;
		try {
			noSession = apiRequest.response.data.getBoolean("nosession");
		} catch (Exception e) {
		}

		// Stays empty when there is no user_session or status, so none of the status tests below
		// match.
		String profileStatus = "";
		try {
			JSONObject userSession = apiRequest.response.data.getJSONObject("user_session");
			profileStatus = userSession.getString("status");
		} catch (Exception e) {
		}

		try {
			// Because && binds tighter than ||, this reads as noSession || (status test && type !=
			// LOGIN). So nosession logs out even on LOGIN. For example, status "Suspended" on a
			// LOGIN request is delivered, but on any other type it logs out. Status 15 is exempt
			// only for ACTIVATE_PROFILE.
			if (noSession || ((profileStatus.equalsIgnoreCase("15") && apiRequest.response.requestType != RequestType.ACTIVATE_PROFILE) || profileStatus.equalsIgnoreCase("rejected") || profileStatus.equalsIgnoreCase("suspended")) && apiRequest.response.requestType != RequestType.LOGIN) {
				RequestHelper.logOut(apiRequest.callback);
			} else {
				apiRequest.callback.deliverResponse(apiRequest.response, Reports.dataOf(apiRequest.response));
			}
		} catch (Exception e) {
			// If the logout path throws, the response is still delivered so the caller is not left
			// waiting.
			apiRequest.callback.deliverResponse(apiRequest.response, Reports.dataOf(apiRequest.response));
		}
	}
}
