/*
 * A Volley string request that always POSTs to the given URL, takes its form fields from the
 * linked ApiRequest's params, and reports through the listeners passed in.
 */
package app.request;

import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public final class ApiStringRequest extends StringRequest
{
	public final ApiRequest apiRequest;

	public ApiStringRequest(final ApiRequest apiRequest, final String url, final StringResponseListener responseListener,
							 final ErrorListener errorListener)
	{
		super(Method.POST, url, responseListener, errorListener);
		this.apiRequest = apiRequest;
	}

	/**
	 * Returns the ApiRequest's own map, so Volley encodes whatever it holds when the body is
	 * built.
	 */
	@Override
	public final Map<String, String> getParams() {
		return apiRequest.params;
	}
}
