package app.request;

import androidx.activity.Reports;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the ApiRequest whose reply this listener belongs to.
 */
public final class StringResponseListener implements Response.Listener<String>
{
	public final ApiRequest apiRequest;

	public StringResponseListener(final ApiRequest apiRequest)
	{
		this.apiRequest = apiRequest;
	}

	/**
	 * A reply that is not JSON is handled as a null one, which leaves NO_CONNECTION.
	 */
	@Override
	public final void onResponse(String reply) {
		JSONObject json = null;
		try {
			json = new JSONObject(reply);
		} catch (JSONException e) {
			Reports.logRequestException(e);
		}
		ApiRequest.handleResponse(apiRequest, json);
		ApiRequest.dispatchResult(apiRequest);
	}
}
