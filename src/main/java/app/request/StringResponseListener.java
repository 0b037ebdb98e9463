package app.request;

import c3.l_2;

/**
 * Keeps the ApiRequest whose reply this listener belongs to.
 */
public final class StringResponseListener implements l_2.b_2<String>
{
	public final ApiRequest apiRequest;

	public StringResponseListener(final ApiRequest apiRequest)
	{
		this.apiRequest = apiRequest;
	}
}
