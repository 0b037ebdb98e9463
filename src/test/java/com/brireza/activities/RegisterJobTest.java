package com.brireza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

import server.Member;
import start.AppHost;

/** Registration: a new e-mail signs in unfilled, then steps 1 to 3, the location step and the review. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RegisterJobTest extends JobTest {
    /** A new e-mail at the login screen, through the community rules, to step 1. */
    private AppHost toStepOne(String email) {
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text " + email, "type password_edit_text pass123", "tap login_btn");
        assertEquals(screens.toString(), LoginWarningActivity.class, host.top().getClass());
        host.play("tap continue_btn");
        assertEquals(screens.toString(), RegisterActivity.class, host.top().getClass());
        return host;
    }

    private void fillStepOne(AppHost host) {
        play(host, "tap male_toggle", "tap female_look", "tap birthday_btn", "tap positive_btn",
                "tap country_btn", "row 2", "tap city_btn", "row 1");
    }

    @Test
    public void aNewMemberRegistersThroughEveryStepAndLogsInAfterwards() {
        AppHost host = toStepOne("yusuf@example.com");
        fillStepOne(host);
        host.play("menu continue_item");
        assertEquals(screens.toString(), RegisterSecondStepActivity.class, host.top().getClass());
        play(host, "type username_edit_txt Yusuf", "type about_txt I like long walks by the sea and good books.",
                "tap edit_item_btn 0", "row 0", "tap edit_item_btn 1", "row 0", "tap edit_item_btn 4", "row 0", "row 1",
                "menu save_btn", "menu continue_item");
        assertEquals(screens.toString(), RegisterThirdStepActivity.class, host.top().getClass());
        // Step 2 reported the sign-up conversion once.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("persist", Context.MODE_PRIVATE)
                .getBoolean("should_convert", true));
        host.play("menu continue_item");
        assertEquals(screens.toString(), RegisterLocationActivity.class, host.top().getClass());
        play(host, "tap ok_location", "allow");
        assertEquals(screens.toString(), RegisterReviewActivity.class, host.top().getClass());
        assertTrue(screens.toString(), last().contains("value_txt \"Turkey\""));
        host.play("tap confirm_btn");
        assertEquals(screens.toString(), MainActivity.class, host.top().getClass());

        Member member = server.members.values().stream().filter(m -> m.get("email").equals("yusuf@example.com"))
                .findFirst().get();
        assertEquals("active", member.get("status"));
        assertEquals("M", member.get("gender"));
        assertEquals("F", member.get("gender_look"));
        assertEquals("TR", member.get("country"));
        assertEquals("2", member.get("city"));
        assertEquals("Yusuf", member.get("username"));
        assertEquals(List.of(5, 7), member.fields.get("langs"));
        assertEquals("10008", ((java.util.Map<?, ?>) member.fields.get("answers")).get("3"));
        assertEquals("true", member.get("reviewed"));
        assertEquals("granted_new_reg", member.settings.get("location_status"));

        // Started again, the splash logs in with the e-mail and password the member registered with.
        AppHost again = launch();
        assertEquals(screens.toString(), MainActivity.class, again.top().getClass());
    }

    @Test
    public void aNewFacebookMemberSignsUpWithTheAccountsEmailAndPassesStepOne() {
        System.setProperty("stub.facebook.token", "fb-leyla");
        System.setProperty("stub.facebook.email", "leyla@example.com");
        try {
            AppHost host = launch();
            play(host, "tap login_fb_btn", "tap continue_btn");
            assertEquals(screens.toString(), RegisterActivity.class, host.top().getClass());
            fillStepOne(host);
            host.play("menu continue_item");
            assertEquals(screens.toString(), RegisterSecondStepActivity.class, host.top().getClass());
            assertTrue(server.members.values().stream().anyMatch(m -> m.get("email").equals("leyla@example.com") && m.get("fb_token").equals("fb-leyla")));
        } finally {
            System.clearProperty("stub.facebook.token");
            System.clearProperty("stub.facebook.email");
        }
    }

    @Test
    public void aMemberAskedToVerifyFirstPassesTheGateOnceHisSelfieIsVerified() throws Exception {
        String face = picture(java.io.File.createTempFile("selfie", ".jpg"), true);
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text yasin@example.com", "type password_edit_text yasin123", "tap login_btn",
                "tap continue_btn");
        fillStepOne(host);
        host.play("menu continue_item");
        assertEquals(screens.toString(), RegisterValidateActivity.class, host.top().getClass());
        play(host, "camera " + face, "tap selfieVerifyBtn", "tap positive_btn", "allow", "tap capture_button");
        assertTrue(last(), last().contains("selfieVerified \"Verified\""));
        host.play("menu continue_item");
        assertEquals(screens.toString(), RegisterSecondStepActivity.class, host.top().getClass());
    }

    @Test
    public void stepOneShowsEachMissingFieldInTurnAndTheCityNeedsACountry() {
        AppHost host = toStepOne("lale@example.com");
        host.play("menu continue_item");
        assertTrue(last(), last().contains("msgTxt \"Please choose your gender.\""));
        play(host, "tap positive_btn", "tap female_toggle", "menu continue_item");
        assertTrue(last(), last().contains("msgTxt \"Please choose whom you are looking for.\""));
        play(host, "tap positive_btn", "tap male_look", "tap city_btn");
        assertTrue(last(), last().contains("msgTxt \"Please select a country first.\""));
        play(host, "tap positive_btn", "menu continue_item");
        assertTrue(last(), last().contains("msgTxt \"Please enter a valid birth date.\""));
        host.play("tap positive_btn");
        assertTrue(last(), last().contains("titleTxt \"Birth date\""));
        play(host, "tap positive_btn", "menu continue_item");
        assertTrue(last(), last().contains("msgTxt \"Please select a country\""));
        play(host, "tap positive_btn", "row 0", "menu continue_item");
        assertTrue(last(), last().contains("msgTxt \"Please select a city\""));
        assertEquals(RegisterActivity.class, host.top().getClass());
    }

    @Test
    public void stepTwoAsksForTheAboutTextTheMandatoryQuestionAndALanguage() {
        AppHost host = toStepOne("cansu@example.com");
        fillStepOne(host);
        host.play("menu continue_item");
        play(host, "type username_edit_txt Ca", "menu continue_item");
        assertTrue(last(), last().contains("msgTxt \"Please choose a username.\""));
        play(host, "tap positive_btn", "type username_edit_txt Canan", "menu continue_item");
        assertTrue(last(), last().contains("msgTxt \"Please write at least 20 characters about yourself.\""));
        play(host, "tap positive_btn", "type about_txt Music, films and travelling with friends.", "menu continue_item");
        assertTrue(last(), last().contains("msgTxt \"Please fill in all required fields.\""));
        play(host, "tap positive_btn", "tap edit_item_btn 0", "row 1", "menu continue_item");
        assertTrue(last(), last().contains("msgTxt \"Please fill in all required fields.\""));
        assertEquals(RegisterSecondStepActivity.class, host.top().getClass());
    }

    @Test
    public void stepTwosLastQuestionTakesItsAnswer() {
        AppHost host = toStepOne("cansu@example.com");
        fillStepOne(host);
        play(host, "menu continue_item", "tap edit_item_btn 9", "row 0");
        assertEquals(screens.toString(), RegisterSecondStepActivity.class, host.top().getClass());
        assertTrue(last(), last().contains("item_name \"Job\"\n  item_value \"Student\""));
    }

    @Test
    public void aTakenUsernameIsRefusedWithSuggestions() {
        AppHost host = toStepOne("mert@example.com");
        fillStepOne(host);
        play(host, "menu continue_item", "type username_edit_txt Selin",
                "type about_txt Football on Sundays and coffee with friends.",
                "tap edit_item_btn 0", "row 0", "tap edit_item_btn 1", "row 0", "tap edit_item_btn 4", "row 1", "menu save_btn",
                "menu continue_item");
        assertEquals(screens.toString(), RegisterSecondStepActivity.class, host.top().getClass());
        assertTrue(last(), last().contains("This username is taken"));
        assertTrue(last(), last().contains("Selin_tr"));
    }

    @Test
    public void aNewAddressWithATooShortPasswordIsRefusedAtLoginAndStepOneTakesTheLongerOne() {
        AppHost host = launch();
        play(host, "tap login_btn", "type email_edit_text aylin@example.com", "type password_edit_text abc", "tap login_btn");
        assertEquals(screens.toString(), LoginLegacyActivity.class, host.top().getClass());
        assertTrue(last(), last().contains("msgTxt \"The password length is not allowed.\""));
        play(host, "tap positive_btn", "type password_edit_text abc123", "tap login_btn", "tap continue_btn",
                "tap female_toggle", "tap male_look", "tap birthday_btn", "tap positive_btn", "tap country_btn", "row 2",
                "tap city_btn", "row 1", "menu continue_item");
        assertEquals(screens.toString(), RegisterSecondStepActivity.class, host.top().getClass());
    }

    @Test
    public void signingOutOfStepOneReturnsToStart() {
        AppHost host = toStepOne("nur@example.com");
        host.play("tap logout_btn");
        assertTrue(last(), last().contains("msgTxt \"Do you want to sign out?\""));
        host.play("tap positive_btn");
        assertEquals(screens.toString(), StartActivity.class, host.top().getClass());
    }

    @Test
    public void refusingTheLocationOnStepOneHidesItsButtonAndTellsTheServer() {
        AppHost host = toStepOne("derya@example.com");
        host.play("tap location_btn");
        assertTrue(last(), last().contains("[permission] android.permission.ACCESS_COARSE_LOCATION"));
        host.play("deny");
        assertFalse(last(), last().contains("location_btn"));
        Member member = server.members.values().stream().filter(m -> m.get("email").equals("derya@example.com"))
                .findFirst().get();
        assertEquals("denied_final", member.settings.get("location_status"));
    }

    /** The phone's geocoding service: every place is in Izmir. */
    @Implements(Geocoder.class)
    public static class IzmirGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setCountryCode("TR");
            address.setLocality("Izmir");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = IzmirGeocoder.class)
    public void useMyLocationFillsTheCountryAndCityTheServerFinds() {
        AppHost host = toStepOne("ecem@example.com");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.42);
        here.setLongitude(27.14);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        play(host, "tap location_btn", "allow");
        assertTrue(last(), last().contains("country_btn \"Turkey\""));
        assertTrue(last(), last().contains("city_btn \"Izmir\""));
    }
}
