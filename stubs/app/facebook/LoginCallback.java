// Stand-in for the Facebook SDK FacebookCallback<LoginResult> under the name app/util/FacebookLoginCallback implements.
package app.facebook;

import com.facebook.FacebookCallback;

public interface LoginCallback extends FacebookCallback<Object> {
}
