/*
 * Runs the first sign-up screen, where the user picks gender, the gender they are looking for,
 * birthday, country and city before the account is created. On creation it asks the server for any
 * values it already holds and fills the form from the SIGNUP_1 reply through applyUnfilledData.
 * Country and city come back from a separate list screen through onActivityResult, the birthday
 * comes from a spinner date dialog, and the city can also come from the device's last known
 * location. Server replies are handled in deliverResponse, which branches on the request type. The
 * continue menu item checks the fields in a fixed order and sends SIGNUP_CREATE only when every
 * check passes.
 */
package com.brireza.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.Reports;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.base.DeactivatedRedirectActivity;
import app.base.LogoutCallback;
import app.profiles.DialogClickListener;
import app.profiles.SetTextClickListener;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;
import app.util.DismissClickListener;
import app.util.DialogUtils;
import app.util.LocationHelper;
import app.util.LocationSuccessListener;
import app.util.PrefsUtil;

import com.applovin.impl.mediation.debugger.ui.a.l_2;
import com.applovin.impl.mediation.debugger.ui.a.m_2;
import com.brireza.helper.MyApplication;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.turkiye.turkiye.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import com.brireza.Data.Session;

import pub.devrel.easypermissions.EasyPermissions;

import app.request.ResponseCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.database.RunnableTask;

import app.collections.MapUtils;

import androidx.core.content.ContextCompat;

/**
 * Acts as the callback target for both permission results and server replies, so the location and
 * request flows started here report back into this same instance.
 */
public class RegisterActivity extends DeactivatedRedirectActivity implements EasyPermissions.PermissionCallbacks, ResponseCallback {

    /**
     * These stay hidden after onCreate but still hold the text restored from preferences, and the
     * continue check still validates and submits it.
     */
    public EditText emailEditText, passwordEditText;
    public TextView birthdayTextView, countryTextView, cityTextView, cityLabel;

    public ToggleButton maleToggle, femaleToggle, maleLookToggle, femaleLookToggle, bothLookToggle;

    /**
     * Birthday parts use -1 for "not chosen yet". birthMonth is zero-based like Calendar.MONTH, so
     * March is stored as 2.
     */
    public int birthYear = -1;
    public int birthMonth = -1;
    public int birthDay = -1;
    /**
     * Both stay null until a value comes from the server, the list screens or the location reply.
     * Picking a different country resets cityId to null.
     */
    public String cityId = null;
    public String countryCode = null;
    /**
     * Hold the view id of the checked toggle (for example R.id.male_toggle) rather than a code, or
     * -1 when nothing is chosen. The continue handler maps the id to the letter sent to the
     * server.
     */
    public int selectedGender = -1;
    public int selectedLooking = -1;
    /**
     * Read once in onCreate and sent as is_fb_register, 1 when true and 0 otherwise.
     */
    public boolean isSocialLogin;

    /**
     * Passed to MaterialAlertDialogBuilder as the theme id when the birthday dialog is built.
     */
    public static final int zeroId = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);

        // Records that the user reached this step of sign-up.
        AppUtils.logFirebaseEvent(this, "signup_1");
        setBarTitle(getString(R.string.my_profile_fragment_title));
        // The screen shows no home or up affordance. Any failure while changing the action bar is
        // ignored so that setup can carry on.
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }
        } catch (Exception ignored) {}

        emailEditText = findViewById(R.id.email_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);

        birthdayTextView = findViewById(R.id.birthday_btn);

        countryTextView = findViewById(R.id.country_btn);
        cityTextView = findViewById(R.id.city_btn);
        maleToggle = findViewById(R.id.male_toggle);
        femaleToggle = findViewById(R.id.female_toggle);
        // A checked toggle shows its label with a check mark in front. The unchecked text keeps
        // whatever the layout defines.
        femaleToggle.setTextOn(new StringBuilder().append("✓  ").append(getString(R.string.i_am_female)).toString());
        maleToggle.setTextOn(new StringBuilder().append("✓  ").append(getString(R.string.i_am_male)).toString());
        // One listener instance serves all five toggles and tells them apart by view id, so both
        // groups behave like radio buttons.
        ToggleClickListener toggleClickListener = new ToggleClickListener();
        maleToggle.setOnClickListener(toggleClickListener);
        femaleToggle.setOnClickListener(toggleClickListener);

        maleLookToggle = findViewById(R.id.male_look);
        femaleLookToggle = findViewById(R.id.female_look);
        bothLookToggle = findViewById(R.id.both_look);
        maleLookToggle.setTextOn(new StringBuilder().append("✓  ").append(getString(R.string.males_search)).toString());
        femaleLookToggle.setTextOn(new StringBuilder().append("✓  ").append(getString(R.string.females_search)).toString());
        bothLookToggle.setTextOn(new StringBuilder().append("✓  ").append(getString(R.string.both)).toString());

        maleLookToggle.setOnClickListener(toggleClickListener);
        femaleLookToggle.setOnClickListener(toggleClickListener);
        bothLookToggle.setOnClickListener(toggleClickListener);

        cityLabel = findViewById(R.id.city_txt);

        //buttons
        ViewClickListener myClickListener = new ViewClickListener();
        // Each field and its surrounding wrap share one listener and take the same path in
        // handleViewClick, so a tap anywhere in the row has the same effect.
        birthdayTextView.setOnClickListener(myClickListener);
        countryTextView.setOnClickListener(myClickListener);
        cityTextView.setOnClickListener(myClickListener);
        findViewById(R.id.logout_btn).setOnClickListener(myClickListener);
        findViewById(R.id.location_btn_container).setOnClickListener(myClickListener);
        findViewById(R.id.location_btn).setOnClickListener(myClickListener);

        //set clickable wraps
        findViewById(R.id.city_wrap).setOnClickListener(myClickListener);
        findViewById(R.id.birthday_wrap).setOnClickListener(myClickListener);
        findViewById(R.id.country_wrap).setOnClickListener(myClickListener);

        //restore stored credentials
        emailEditText.setText(PrefsUtil.getString2(this, "email", "session_Prefs"));
        // Fills the credential fields from stored preferences. These values are what the hidden
        // fields later submit.
        passwordEditText.setText(PrefsUtil.getString2(this, "userPassword", null));

        //fetch signup data
        HashMap<String, String> params = new HashMap<>();
        // Adds the session authentication values to the fetch request.
        RequestHelper.addAuthParams(this, params, "14");
        //sign up data request
        new ServerRequestTask(params, this, RequestType.SIGNUP_1).execute();
        // The progress dialog stays up until deliverResponse dismisses it when the reply arrives.
        showProgressDialog();

        // Must be read before the continue action, which turns it into the is_fb_register flag.
        isSocialLogin = PrefsUtil.getBoolean2(getApplicationContext(), "is_social_login", false);

        //hide email and password
        emailEditText.setEnabled(false);
        // Collapsing the height and hiding the view does not clear the text, so the restored email
        // and password still take part in validation.
        emailEditText.setHeight(0);
        emailEditText.setVisibility(View.INVISIBLE);
        passwordEditText.setHeight(0);
        passwordEditText.setVisibility(View.INVISIBLE);

    }

    /**
     * Hide keyboard
     */
    public final void hideKeyboard() {
        // Hides the soft keyboard for each of the two field windows in turn.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
    }

    @Override
    public final void onBackPressed() {
        // Falls through to the normal back handling only when the inherited showHomeUpButton2
        // returns false.
        if (!showHomeUpButton2())
            super.onBackPressed();
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.register_menu);
        // Returning true makes the inflated menu, with its continue item, visible.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it follows the same rule as the back key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.continue_item) {
            // fetch constraints passwords
            int minPassLength;
            // Integer.parseInt throws NumberFormatException for a null or non-numeric string, so a
            // missing or malformed stored bound becomes 0.
            String sMinLen = PrefsUtil.getString2(this, "min_pass_len", null);
            try {
                minPassLength = Integer.parseInt(sMinLen);
            } catch (NumberFormatException e) {
                minPassLength = 0;
            }
            int maxPassLength;
            String sMaxLen = PrefsUtil.getString2(this, "max_pass_len", null);
            try {
                maxPassLength = Integer.parseInt(sMaxLen);
            } catch (NumberFormatException e) {
                maxPassLength = 0;
            }
            // A bound of 0 means "not configured" and falls back to the range 5 to 15. For
            // example, a stored minimum of "8" with no maximum gives 8 to 15.
            if (minPassLength == 0)
                minPassLength = 5;
            if (maxPassLength == 0)
                maxPassLength = 15;
            // Checks run in this order and only the first failing one is reported. Nothing is sent
            // while any check fails, and the item still counts as handled.
            if (selectedGender == -1) {
                DialogUtils.showIconInfo(this, getString(R.string.gender_req), R.drawable.gender);
                AppUtils.logFirebaseEventWithParam(this, "unapproved_m", "signup_1_errors", "gender");
            } else if (selectedLooking == -1 && !getString(R.string.lang).equalsIgnoreCase("de")) {
                DialogUtils.showIconInfo(this, getString(R.string.gender_looking_req), R.drawable.gender);
                AppUtils.logFirebaseEventWithParam(this, "unapproved_m", "signup_1_errors", "looking for gender");
            } else if (emailEditText.getText().toString().isEmpty()) {
                DialogUtils.showInfo(this, getString(R.string.empty_email_error));
            } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
                DialogUtils.showInfo(this, getString(R.string.field_invalid_email));
            } else if (passwordEditText.getText().toString().isEmpty()) {
                DialogUtils.showInfo(this, getString(R.string.password_noblank));
                AppUtils.logFirebaseEventWithParam(this, "unapproved_m", "signup_1_errors", "username");
            } else if (passwordEditText.getText().toString().length() < minPassLength ||
                    passwordEditText.getText().toString().length() > maxPassLength) {
                DialogUtils.showInfo(this, getString(R.string.password_outrange));
            } else if (passwordEditText.getText().toString().equalsIgnoreCase(emailEditText.getText().toString())) {
                DialogUtils.showInfoWithListener(this, getString(R.string.password_same_email), null);
            } else if (birthYear == -1 || birthMonth == -1 || birthDay == -1) {
                // The birthday row turns red until a valid date is picked; setBirthday sets the
                // normal color again.
                birthdayTextView.setTextColor(getResources().getColor(R.color.red_color));
                DialogUtils.showInfoWithIcon(this, getString(R.string.field_invalid_birthday), R.drawable.calendar, new l_2(this, 6));
                AppUtils.logFirebaseEventWithParam(this, "unapproved_m", "signup_1_errors", "birthday");
                hideKeyboard();
            } else if (AppUtils.isNullOrZero(countryCode)) {
                countryTextView.setTextColor(getResources().getColor(R.color.red_color));
                DialogUtils.showInfoWithIcon(this, getString(R.string.please_select_country), R.drawable.globe, new m_2(this, 7));
                AppUtils.logFirebaseEventWithParam(this, "unapproved_m", "signup_1_errors", "country");
                hideKeyboard();
            } else if (cityId == null) {

                // When the country is US the message asks for a state instead of a city, matching
                // the label set by updateCityLabel.
                cityTextView.setTextColor(getResources().getColor(R.color.red_color));
                hideKeyboard();

                DialogUtils.showInfoWithIcon(this, !AppUtils.isNullOrZero(countryCode) && countryCode.equalsIgnoreCase("US") ? getString(R.string.please_select_state) : getString(R.string.please_select_city), 2131231564, new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 6));
                AppUtils.logFirebaseEventWithParam(this, "unapproved_m", "signup_1_errors", "city");

            } else {

                //send signup data
                String gender = selectedGender == R.id.male_toggle ? "M" : "F";
                String genderLook;
                // An empty genderLook is sent only when the looking-for check was skipped for the
                // "de" language.
                if (selectedLooking == R.id.male_look)
                    genderLook = "M";
                else if (selectedLooking == R.id.female_look)
                    genderLook = "F";
                else if (selectedLooking == R.id.both_look)
                    genderLook = "B";
                else
                    genderLook = "";


                // The social-login flag becomes is_fb_register: 1 when true, 0 otherwise.
                int socialMode = isSocialLogin ? 1 : 0;

                String email = emailEditText.getText().toString();
                String pass = passwordEditText.getText().toString();

                HashMap<String, String> params = MapUtils.mapOf("email", email, "pwd", pass);
                params.put("gender", gender);
                params.put("gender_look", genderLook);
                params.put("country", countryCode);
                params.put("city", cityId);
                params.put("y", birthYear + "");
                // Converts the zero-based month for the server. For 1990-03-15, birthMonth is 2
                // and "m" is sent as "3".
                params.put("m", (birthMonth + 1) + "");
                params.put("d", birthDay + "");
                // These are fixed values sent with every create request from this screen.
                params.put("is_updating", "0");
                params.put("is_chat", "1");
                params.put("is_fb_register", socialMode + "");
                // Adds the session authentication values, as the initial fetch in onCreate does.
                RequestHelper.addAuthParams(this, params, "13");

                // Device details are added only when present. The OS release is added without a
                // check.
                String manufacturer = Build.MANUFACTURER;
                if (manufacturer != null)
                    params.put("build_manuf", manufacturer);
                String model = Build.MODEL;
                if (model != null)
                    params.put("build_model", model);
                String release = Build.VERSION.RELEASE;
                params.put("android_version", release);

                //sign up create request
                new ServerRequestTask(params, this, RequestType.SIGNUP_CREATE).execute();
                showProgressDialog();
            }

            // The continue item is reported as handled whether or not the request was sent.
            return true;
        }

        // Returning false lets other menu items take the default handling.
        return false;
    }



    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs the base handling first so that the activity's own bookkeeping still sees the
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions with this activity as the callback target.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Apply unfilled data
     *
     * @param unfilledData
     * @throws JSONException
     */
    public final void applyUnfilledData(JSONObject unfilledData) throws JSONException {

        // country
        String countryCode = null;
        // isNull is true both for a missing key and for a JSON null. Any exception leaves the code
        // null, which takes the "click to select" branch.
        try {
            countryCode = !unfilledData.isNull("country") ? unfilledData.getString("country") : null;
        } catch (Exception ignored) {}
        // A country from the server updates the flag and the city or state label. A country_name
        // of "null", checked without case, keeps the current text.
        if (countryCode != null) {
            setCountry(countryCode);
            updateCityLabel();
            if (unfilledData.has("country_name")) {
                String countryName = unfilledData.getString("country_name");
                if (countryName != null && !countryName.equalsIgnoreCase("null"))
                    countryTextView.setText(countryName);
            }
        } else {
            // With no country in the data, only the label changes; the countryCode field keeps
            // whatever it held before.
            countryTextView.setText(getString(R.string.click_to_select));
        }

        // city
        String cityId = null;
        // Same lookup as for the country. A missing city leaves the field's earlier value in
        // place.
        try {
            cityId = !unfilledData.isNull("city") ? unfilledData.getString("city") : null;
        } catch (Exception ignored) {}
        if (cityId != null)
            this.cityId = cityId;

        // The city label starts at the prompt and is replaced only by a real city_name. The text
        // "null", ignoring case, counts as missing.
        String cityName = getString(R.string.click_to_select);
        if (unfilledData.has("city_name")) {
            String sCityName = unfilledData.getString("city_name");
            if (sCityName != null && !sCityName.equalsIgnoreCase("null"))
                cityName = sCityName;
        }
        cityTextView.setText(cityName);

        // birthday
        boolean hasBirthDate = false;
        // The birthday label is reset first and is overwritten only when setBirthday parses the
        // date.
        birthdayTextView.setText(getString(R.string.click_to_select));
        if (unfilledData.has("birth_date")) {
            String sBirthDate = unfilledData.getString("birth_date");
            // Skips unset values and a value that equals the literal key name "birth_date".
            if (!AppUtils.isNullOrZero(sBirthDate) && !sBirthDate.equalsIgnoreCase("birth_date")) {
                hasBirthDate = true;
                setBirthday(sBirthDate);
            }
        }

        // gender looking for
        if (unfilledData.has("gender_look")) {
            // Only "M", "F" and "B" are recognised. Any other value leaves the toggles and
            // selectedLooking unchanged.
            switch (unfilledData.getString("gender_look")) {
                case "M":
                    maleLookToggle.setChecked(true);
                    selectedLooking = R.id.male_look;
                    break;
                case "F":
                    femaleLookToggle.setChecked(true);
                    selectedLooking = R.id.female_look;
                    break;
                case "B":
                    bothLookToggle.setChecked(true);
                    selectedLooking = R.id.both_look;
                    break;
            }
        }

        // gender
        if (hasBirthDate && unfilledData.has("gender") && !AppUtils.isNullOrZero(unfilledData.getString("gender"))) {
            String gender = unfilledData.getString("gender");
            if (gender != null) {
                // Only "F", ignoring case, selects female. Any other non-empty value selects male.
                if (gender.equalsIgnoreCase("F")) {
                    femaleToggle.setChecked(true);
                    selectedGender = R.id.female_toggle;
                } else {
                    maleToggle.setChecked(true);
                    selectedGender = R.id.male_toggle;
                }
            }
        } else {
            // Also runs when the birth date was missing even if a gender was sent, so the gender
            // must then be chosen by hand.
            maleToggle.setChecked(false);
            femaleToggle.setChecked(false);
            selectedGender = -1;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. On RESULT_OK the intent is read straight away,
        // so the list screen must return data with it.
        if (resultCode == RESULT_OK) {
            // resultKey carries the code or id to store and resultValue the text to display.
            String resultKey = data.getStringExtra("resultKey");
            String resultValue = data.getStringExtra("resultValue");

            // 919 is the request code used when opening the country list. Switching from "US" to
            // "CA" clears the city, reselecting "US" keeps it, and with no earlier country the
            // city is left as it is.
            if (requestCode == 919) {
                if (!AppUtils.isNullOrZero(countryCode) && !countryCode.equals(resultKey)) {
                    cityId = null;
                    cityTextView.setText(getString(R.string.click_to_select));
                }
                // setCountry has to run before updateCityLabel, because the label reads the field
                // that setCountry sets.
                setCountry(resultKey);
                countryTextView.setText(resultValue);
                countryTextView.setTextColor(ContextCompat.getColor(this, R.color.register_action));
                updateCityLabel();
            } else if (requestCode == 818) {
                cityId = resultKey;
                cityTextView.setText(resultValue);
                cityTextView.setTextColor(ContextCompat.getColor(this, R.color.register_action));
            }
        }
    }

    //**************HELPERS
    public final void setBirthday(String birthday) {
        // Parses "yyyy-MM-dd". If parsing fails, the exception is reported and the birthday fields
        // and label stay as they were.
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            c.setTime(df.parse(birthday));

            // For "1990-03-15" this gives year 1990, month 2 (zero-based) and day 15.
            birthYear = c.get(Calendar.YEAR);
            birthMonth = c.get(Calendar.MONTH);
            birthDay = c.get(Calendar.DAY_OF_MONTH);

            // The label shows the date in the device locale's medium style and falls back to the
            // raw input if that formatting fails.
            String dateToDisplay = birthday;
            try {
                SimpleDateFormat baseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date myDate = baseFormat.parse(birthday);
                dateToDisplay = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(myDate);
            } catch (Exception ignore) {}

            birthdayTextView.setText(dateToDisplay);
            birthdayTextView.setTextColor(ContextCompat.getColor(this, R.color.register_action));
        } catch (Exception e) {
            Reports.reportException("", e);
        }
    }

    /**
     * Shows "state" for US and "city" for any other or unset country.
     */
    public final void updateCityLabel() {
        //update city text label
        boolean isUSCountry = !AppUtils.isNullOrZero(countryCode) && countryCode.equalsIgnoreCase("US");
        cityLabel.setText(getString(isUSCountry ? R.string.state : R.string.city));
    }

    /**
     * Stores the code and shows the matching flag. An unset code, null included, hides the flag
     * view.
     */
    public final void setCountry(String countryCode) {
        this.countryCode = countryCode;
        if (!AppUtils.isNullOrZero(this.countryCode)) {
            AppUtils.setFlagImage(RegisterActivity.this, RegisterActivity.this.countryCode, (ImageView) findViewById(R.id.imgview_flag));
            findViewById(R.id.imgview_flag).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imgview_flag).setVisibility(View.GONE);
        }
    }

    /**
     * Sends the address parts and coordinates to the server to resolve a city. A null address, or
     * any failure while building the request, shows a toast asking the user to choose by hand.
     */
    public final void saveLocation(Address addr) {

        if (addr != null) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("country", addr.getCountryCode());
                params.put("adminArea", addr.getAdminArea());
                params.put("locality", addr.getLocality());
                params.put("postalCode", addr.getPostalCode());
                params.put("subAdminArea", addr.getSubAdminArea());
                params.put("lng", String.valueOf(addr.getLongitude()));
                params.put("lat", String.valueOf(addr.getLatitude()));

                // The progress dialog is shown before the request is sent.
                showProgressDialog();
                RequestHelper.sendCityData(this, params);
            } catch (Exception ignored) {
                //let user update manually and show result
                AppUtils.showToast(this, getString(R.string.location_auto_fail));
                Reports.reportProblem("getLastLocation_return_null", "null_location");
            }
        } else {
            //let user update manually and show result
            AppUtils.showToast(RegisterActivity.this, getString(R.string.location_auto_fail));
            Reports.reportProblem("getLastLocation_return_null", "null_location");
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        //update location data
        switch (requestCode) {
            // 101 is the request code passed to LocationHelper.requestLocation in handleViewClick,
            // so a grant continues the same last-location lookup as the location button. Other
            // codes do nothing.
            case 101:
                FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((Context) this);
                if (fusedLocationProviderClient != null) {
                    try {
                        fusedLocationProviderClient.getLastLocation()
                                .addOnSuccessListener(this, new LocationSuccessListener(this, RegisterActivity.this));
                    } catch (SecurityException e) {
                        Reports.logLocationException(e);
                        saveLocation(null);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial that can still be asked again changes nothing. Only a permanent denial of 101
        // hides the location button and reports the final status.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            switch (requestCode) {
                case 101:
                    // Hide loc button if permission denied
                    try {
                        findViewById(R.id.location_btn_container).setVisibility(View.GONE);
                        RequestHelper.sendLocationStatus(this, "denied_final");
                    } catch (Exception ignored) {
                        Reports.logLoginException(ignored);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Forwards the tapped view's id, so buttons and their wraps share the routing in
     * handleViewClick.
     */
    public final class ViewClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            handleViewClick(v.getId());
        }
    }

    /**
     * Routes a tapped view id to the birthday dialog, the country or city list screens, the logout
     * dialog or the location lookup.
     */
    public final void handleViewClick(int myId) {
        if (myId == R.id.birthday_btn || myId == R.id.birthday_wrap) {
            Dialog dialog = null;
            // The picker starts from the stored birthday, or from a random date when none has been
            // chosen.
            int year = birthYear;
            int month = birthMonth;
            int day = birthDay;

            String title = getString(R.string.signup_birthday);


            String posText = getString(R.string.ok_txt);
            String negText = getString(R.string.action_cancel);
            // Only onSelect does anything. It passes the key to setBirthday, which expects
            // "yyyy-MM-dd" text.
            DialogUtils.DialogCallback callback = new DialogUtils.DialogCallback() {
                @Override
                public void onSelect(String text, String key) {

                    setBirthday(key);
                }

                @Override
                public void onError(String string) {

                }

                @Override
                public void onCustom(String key, int type) {

                }

                @Override
                public void onConfirm(String string) {

                }
            };

            // Nothing is built once the activity is finishing, so dialog stays null and the show
            // step below is skipped.
            if (!isFinishing()) {

                View dialogLayout = getLayoutInflater().inflate(R.layout.base_dialog_layout, null);

                if (year == -1) {
                    //Select random date
                    try {
                        ThreadLocalRandom accon = ThreadLocalRandom.current();
                        // nextInt(20) gives 0 to 19, so the year falls between 1980 and 1999
                        // inclusive.
                        year = accon.nextInt(1999 - 1980 + 1) + 1980; //random b/w 1980 & 1999
                        month = accon.nextInt(0, 11); //random b/w 0 & 10
                        day = accon.nextInt(1, 25); //random b/w 1 & 24
                    } catch (Exception ignored) {
                        Reports.logLoginException(ignored);
                        // Fallback date if the random draw fails. Month 1 is zero-based, so this
                        // is February 1, 1980.
                        year = 1980;
                        month = 1;
                        day = 1;
                    }
                }

                DatePicker picker = dialogLayout.findViewById(R.id.date_picker);
                picker.setVisibility(View.VISIBLE);
                // Passing no change listener means the picker is read only when the positive
                // button is tapped.
                picker.init(year, month, day, null);
                picker.setSpinnersShown(true);
                picker.setCalendarViewShown(false);

                final TextView titleText = dialogLayout.findViewById(R.id.titleTxt);

                final TextView messageText = dialogLayout.findViewById(R.id.msgTxt);

                final Button posBtn = dialogLayout.findViewById(R.id.positive_btn);
                final Button negBtn = dialogLayout.findViewById(R.id.negative_btn);


                // Uses zeroId as the theme id for this builder.
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, zeroId);

                LinearLayoutCompat baseLinear = (LinearLayoutCompat) dialogLayout.findViewById(R.id.buttonsContainer);
                //force horizontal
                baseLinear.setOrientation(LinearLayoutCompat.HORIZONTAL);
                DialogUtils.applyButtonLayout(dialogLayout, posBtn, negBtn);

                messageText.setVisibility(View.GONE);

                // Setup title
                if (title != null) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(title);
                }

                //setup pos/neg & click listeners
                if (posText != null && !posText.isEmpty()) {
                    posBtn.setVisibility(View.VISIBLE);
                    posBtn.setText(posText);
                }
                if (negText != null && !negText.isEmpty()) {
                    negBtn.setVisibility(View.VISIBLE);
                    negBtn.setText(negText);
                }

                // The positive button hands the picker and the callback to DialogClickListener.
                // The negative button only dismisses.
                posBtn.setOnClickListener(new DialogClickListener(2, callback, picker));
                negBtn.setOnClickListener(new DismissClickListener());

                MaterialAlertDialogBuilder viewBuilder = dialogBuilder.setView(dialogLayout);

                viewBuilder.setBackground(ContextCompat.getDrawable(this, R.drawable.base_dialog_bg));
                viewBuilder.setCancelable(true);
                AlertDialog createdDialog = dialogBuilder.create();
                createdDialog.show();
                // The dialog is also stored in DialogUtils.currentDialog, and the local variable
                // takes it from there.
                DialogUtils.currentDialog = createdDialog;

                // Dimming can only be set after show(), once the window exists.
                createdDialog.getWindow().setDimAmount(0.7f);
                dialog = DialogUtils.currentDialog;
            }

            if (dialog != null)
                dialog.show();
        } else if (myId == R.id.country_btn || myId == R.id.country_wrap) {
            // Type "100" opens the country list with the current choices. The result returns under
            // 919.
            Intent myIntent = new Intent(RegisterActivity.this, SelectionListActivity.class);
            myIntent.putExtra("selection_type", "100");
            myIntent.putExtra("city", cityId);
            myIntent.putExtra("country", countryCode);
            myIntent.putExtra("title", getString(R.string.country));
            startActivityForResult(myIntent, 919);
        } else if (myId == R.id.city_btn || myId == R.id.city_wrap) {
            // A city can be chosen only after a country; otherwise an info dialog explains this.
            if (AppUtils.isNullOrZero(countryCode))
                DialogUtils.showIconInfo(this, getString(R.string.city_no_country), R.drawable.globe);
            else {
                boolean isUSCountry = !AppUtils.isNullOrZero(countryCode) && countryCode.equalsIgnoreCase("US");

                Intent myIntent = new Intent(RegisterActivity.this, SelectionListActivity.class);
                // Type "101" opens the city list for the chosen country, titled "state" for US.
                // The result returns under 818.
                myIntent.putExtra("selection_type", "101");
                myIntent.putExtra("city", cityId);
                myIntent.putExtra("country", countryCode);
                myIntent.putExtra("title", getString(isUSCountry ? R.string.state : R.string.city));
                startActivityForResult(myIntent, 818);
            }
        } else if (myId == R.id.logout_btn) {
            DialogUtils.showLogoutDialog(this, new com.applovin.impl.a.a.b_2(this, 1));
        } else if (myId == R.id.location_btn || myId == R.id.location_btn_container) {
            // Fetch using last location
            if (LocationHelper.hasLocationPermission(this)) {
                FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((Context) this);
                if (fusedLocationProviderClient != null) {
                    try {
                        fusedLocationProviderClient.getLastLocation()
                                .addOnSuccessListener(this, new LocationSuccessListener(this, RegisterActivity.this));
                    } catch (SecurityException e) {
                        Reports.logLocationException(e);
                        saveLocation(null);
                    }
                }
            } else LocationHelper.requestLocation(101, this, this, this, true, false);
        }
    }

    /**
     * Makes each group act as a single choice. A ToggleButton flips its own state before this
     * runs, so the explicit setChecked(true) keeps the tapped button checked even when it is
     * tapped twice.
     */
    public final class ToggleClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.male_toggle) {
                selectedGender = R.id.male_toggle;
                maleToggle.setChecked(true);
                femaleToggle.setChecked(false);
            } else if (v.getId() == R.id.female_toggle) {
                selectedGender = R.id.female_toggle;
                femaleToggle.setChecked(true);
                maleToggle.setChecked(false);
            } else if (v.getId() == R.id.male_look) {
                selectedLooking = R.id.male_look;
                maleLookToggle.setChecked(true);
                femaleLookToggle.setChecked(false);
                bothLookToggle.setChecked(false);
            } else if (v.getId() == R.id.female_look) {
                selectedLooking = R.id.female_look;
                maleLookToggle.setChecked(false);
                femaleLookToggle.setChecked(true);
                bothLookToggle.setChecked(false);
            } else if (v.getId() == R.id.both_look) {
                selectedLooking = R.id.both_look;
                maleLookToggle.setChecked(false);
                femaleLookToggle.setChecked(false);
                bothLookToggle.setChecked(true);
            }
        }
    }

    @Override
    public final void deliverResponse(Response apiResponse, JSONObject respData) {
        // The progress dialog is dismissed for every reply type before branching.
        dismissProgress();

        // A create reply that is not SUCCESS is ignored.
        if (apiResponse.requestType == RequestType.SIGNUP_CREATE) {
            if (apiResponse.state == ResponseState.SUCCESS) {
                try {

                    // Validation errors are read from apiResponse.data, while the other fields
                    // come from respData. An email suggestion takes priority; otherwise only the
                    // first error is shown.
                    if (apiResponse.data.has("verrors") && apiResponse.data.getJSONArray("verrors").length() != 0) {
                        JSONArray verrors = apiResponse.data.getJSONArray("verrors");

                        if (respData.has("email_suggest") && !respData.getString("email_suggest").equalsIgnoreCase("null")) {
                            String toEmail = respData.getString("email_suggest");
                            DialogUtils.showInfoWithListener(RegisterActivity.this, getText(R.string.field_invalid_email_suggest) + ":\n" + toEmail, new SetTextClickListener(RegisterActivity.this, toEmail, 1));
                        } else
                            DialogUtils.showInfo(RegisterActivity.this, AppUtils.replaceHtmlBreaks(verrors.getString(0)));
                    } else {
                        //save credentials
                        AppUtils.saveLoginState(RegisterActivity.this, respData.getString("sent_username"), respData.getString("sent_password"));

                        // A "validate" object opens the validation screen with it as JSON text.
                        // Without it the user goes straight to the second step. A JSON error
                        // anywhere here is swallowed, so nothing happens.
                        if (respData.has("validate")) {
                            Intent validateActivity = new Intent(RegisterActivity.this, RegisterValidateActivity.class);
                            validateActivity.putExtra("validate", respData.optJSONObject("validate").toString());
                            startActivity(validateActivity);
                        } else
                            startActivity(new Intent(this, RegisterSecondStepActivity.class));
                    }

                } catch (JSONException ignored) {
                }
            }
        } else if (apiResponse.requestType == RequestType.SIGNUP_1) {
            try {
                // Any message shown here does not stop the form from being filled below.
                if (respData.has("auto_delete_msg"))
                    DialogUtils.showInfo(RegisterActivity.this, AppUtils.replaceHtmlBreaks(respData.getString("auto_delete_msg")));
            } catch (Exception e) {
                Reports.reportException("logEmptyException", e);
            }
            try {

                // If the unfilled data is missing or invalid, the form keeps its current state and
                // the error is reported.
                applyUnfilledData(respData.getJSONObject("unfilled_data"));

                /*  clear gender looking in case
                 * unfilled data doesn't contain value
                 */
                if (!respData.getJSONObject("unfilled_data").has("gender_look") || AppUtils.isNullOrZero(respData.getJSONObject("unfilled_data").getString("gender_look"))) {
                    maleLookToggle.setChecked(false);
                    femaleLookToggle.setChecked(false);
                    bothLookToggle.setChecked(false);
                }

            } catch (Exception e) {
                Reports.reportException("logEmptyException", e);
            }

        } else if (apiResponse.requestType == RequestType.LOG_OUT) {
            // Proceed to logout
            boolean hasSignupMode = PrefsUtil.getBoolean2(this, "has_signups", false);
            // Clear current session
            Session.removeUserSession(this);
            // With sign-up mode on, logout finishes through the application's interstitial and
            // LogoutCallback. Otherwise a RunnableTask ends it.
            if (hasSignupMode)
                ((MyApplication) getApplication()).showLogoutInterstitial(this, new LogoutCallback(this));
                // exit
            else new RunnableTask(this, 10).run();

        } else if (apiResponse.requestType == RequestType.GET_CITY) {
            dismissProgress();
            try {
                // Fills the city first and then the country. A missing key stops the remaining
                // updates, so the city can change while the country does not.
                JSONObject selectedCity = respData.getJSONObject("city");

                cityId = selectedCity.getString("city_id");

                cityTextView.setText(selectedCity.getString("city_name"));
                cityTextView.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.register_action));

                // Calling setCountry updates the flag, but updateCityLabel is not called here, so
                // the city or state label does not change.
                setCountry(selectedCity.getString("countrycode"));

                countryTextView.setText(selectedCity.getString("country_name"));
                countryTextView.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.register_action));

            } catch (Exception ignored) {
                Reports.logLoginException(ignored);
            }
        }
    }
}
