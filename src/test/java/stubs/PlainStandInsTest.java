package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.facebook.FacebookAccessToken;
import app.facebook.LoginCallback;
import com.facebook.FacebookException;
import com.facebook.internal.e_2;
import com.facebook.login.LoginManager;
import com.facebook.login.v_2;
import com.facebook.login.x_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad, consent and Facebook login stand-ins answer through the listeners the app passes. */
@RunWith(RobolectricTestRunner.class)
public class PlainStandInsTest {
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bannerLoadsAndRewardedAdShowsEarnsAndCloses() {
        AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        assertTrue(adView.isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adView.isLoading());

        RewardedAd rewardedAd = new RewardedAd("unit");
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                events.add("shown");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                events.add("dismissed");
            }
        });
        rewardedAd.show(activity, item -> events.add("reward"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "shown", "reward", "dismissed"), events);
    }

    @Test
    public void consentIsNotRequired() {
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        info.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> events.add("updated"), error -> events.add("failed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("updated"), events);
        assertEquals(1, info.getConsentStatus());
        assertFalse(info.isConsentFormAvailable());
    }

    @Test
    public void facebookLoginUsesTheTokenSetting() {
        v_2.a().e(new e_2(), new LoginCallback() {
            @Override
            public void onSuccess(Object result) {
                events.add("success " + ((x_2) result).getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onError(FacebookException error) {
                events.add("error");
            }
        });
        System.clearProperty("stub.facebook.token");
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email"));
        shadowOf(Looper.getMainLooper()).idle();
        System.setProperty("stub.facebook.token", "fb-token-1");
        try {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("stub.facebook.token");
        }
        assertEquals(Arrays.asList("cancel", "success fb-token-1"), events);
        assertEquals("fb-token-1", FacebookAccessToken.getCurrent().tokenString);
        assertFalse(FacebookAccessToken.getCurrent().isExpired());
    }
}
