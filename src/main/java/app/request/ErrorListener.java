package app.request;

import c3.l_2;

public final class ErrorListener implements l_2.a_2
{
}
