package app.request;

import com.android.volley.Response;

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
}
