package app.request;

import d3.j_2;

import java.util.Map;

public final class ApiStringRequest extends j_2
{
	public final ApiRequest apiRequest;

	public ApiStringRequest(final ApiRequest apiRequest, final String url, final StringResponseListener responseListener,
							 final ErrorListener errorListener)
	{
		super(url, responseListener, errorListener);
		this.apiRequest = apiRequest;
	}

	/**
	 * Returns the ApiRequest's params field as it is at call time, not a copy taken at
	 * construction.
	 */
	@Override
	public final Map<String, String> k() {
		return apiRequest.params;
	}
}
