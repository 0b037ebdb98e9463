package app.request;

import com.android.volley.Response;

public final class ErrorListener implements Response.ErrorListener
{
}
