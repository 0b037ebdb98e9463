/*
 * A Volley error listener that logs the error, marks the linked ApiRequest's response as
 * NO_CONNECTION and routes it through ApiRequest.dispatchResult.
 */
package app.request;

import androidx.activity.Reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.brireza.CustomDataHolders.ResponseState;

/**
 * A request that got no reply reaches its callback as NO_CONNECTION.
 */
public final class ErrorListener implements Response.ErrorListener
{
	public final ApiRequest apiRequest;

	public ErrorListener(final ApiRequest apiRequest)
	{
		this.apiRequest = apiRequest;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Reports.logRequestException(error);
		// handleResponse is skipped here, so response.data is not filled from any reply.
		// dispatchResult's nosession and status lookups then fall back to false and empty.
		apiRequest.response.state = ResponseState.NO_CONNECTION;
		ApiRequest.dispatchResult(apiRequest);
	}
}
