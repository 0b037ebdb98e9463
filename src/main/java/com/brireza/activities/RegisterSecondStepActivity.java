/*
 * Runs the second registration step, which collects a username, an about text and answers to a
 * fixed list of profile questions, then submits them. onCreate fixes the order of questionKeys and
 * requests the edit data. On GET_EDIT_DATA, deliverResponse fills the text fields, builds one row
 * per available question and seeds formAnswers and userDataValues from the server. A row's edit
 * button launches a picker whose request code is the question index, and onActivityResult writes
 * the choice back and relabels the row through rowForQuestion. The continue item validates and
 * then saves; a SAVE_PROFILE_EDIT response either shows server errors or starts
 * RegisterThirdStepActivity.
 */
package com.brireza.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.Reports;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import app.base.SessionActivity;
import app.conversion.ConversionReporter;
import app.listeners.TokenSuccessListener;
import app.profiles.PositionClickListener;
import app.request.RequestHelper;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ListItem2;
import com.brireza.Data.Session;

import listeners.AboutErrorListener;
import listeners.HeadlineErrorListener;
import listeners.LanguageDetectListener;
import listeners.UsernameErrorListener;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;

public class RegisterSecondStepActivity extends SessionActivity {

    public static final int INDEX_NONE = 0;

    /**
     * Adapter of plain strings for the server-error choice dialog. Each row is a CheckedTextView
     * whose clicks go to a PositionClickListener that carries the row position.
     */
    public static final class AlertSelectionAdapter extends DialogUtils.ChoiceAdapter {
        public static final int ADAPTER_INDEX_NONE = 0;

        public AlertSelectionAdapter(Context context, ArrayList<String> list) {
            super(context, list);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is supplied and inflates only when convertView is
            // null.
            if (convertView == null) {
                convertView = ((Activity) getContext())
                        .getLayoutInflater()
                        .inflate(R.layout.alert_list_item, parent, false);
            }
            CheckedTextView checkedTextView = (CheckedTextView) convertView.findViewById(R.id.name_txt);
            checkedTextView.setText(getItem(position));
            // A new listener is attached on every bind so the stored position always matches the
            // row currently shown, even after recycling.
            checkedTextView.setOnClickListener(new PositionClickListener(position, 1, this));
            return convertView;
        }
    }

    /**
     * Keeps the username at 20 characters, which matches the upper bound checked when continuing.
     */
    public final class UsernameLengthWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, pasting 25 characters keeps the first 20 and puts the cursor at 20. The
            // setText call re-enters onTextChanged with length 20, which fails this test and so
            // stops the recursion.
            if (s.length() > 20) {
                usernameField.setText(s.subSequence(0, 20));
                usernameField.setSelection(20);
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }
    }

    /**
     * Handles every row's edit button. The tag is the question index, meaning the position in
     * questionKeys, not the row position.
     */
    public final class ItemClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            int questionIndex = Integer.parseInt((String) v.getTag());

            // Saved so that onActivityResult can find the row to relabel, since the result only
            // carries the request code.
            clickedIndex = questionIndex;
            try {

                // Languages keep their selection and options as strings in userDataValues and use
                // a multi-select picker. Every other question takes its options from userObject
                // and uses a single-choice list.
                if (questionIndex == languagesIndex) {
                    String selectedItem = (String) userDataValues.get("user_data[langs]");
                    String optionsList = ((String) userDataValues.get("user_data[lang_options]")).toString();

                    Intent intent = new Intent(RegisterSecondStepActivity.this, MultiSelectActivity.class);
                    intent.putExtra("selection_type", questionKeys.get(questionIndex));
                    intent.putExtra("is_search", false);
                    intent.putExtra("title", getString(R.string.languages));
                    intent.putExtra("options_list", optionsList);
                    intent.putExtra("selected_item", selectedItem);
                    // The request code is the question index; onActivityResult uses it to look up
                    // the key with questionKeys.get(requestCode).
                    startActivityForResult(intent, questionIndex);
                } else {

                    JSONObject questionObject =
                            userObject.getJSONObject(questionKeys.get(questionIndex));
                    String optionsList = questionObject.getJSONArray("options").toString();
                    // Null when the question has no answer yet, so the picker opens with nothing
                    // selected.
                    String selectedOption = (String) formAnswers.get("questions[" + questionKeys.get(questionIndex) + "]");

                    Intent intent =
                            new Intent(RegisterSecondStepActivity.this, SelectionListActivity.class);
                    intent.putExtra("selection_type", questionKeys.get(questionIndex));
                    intent.putExtra("options_list", optionsList);
                    intent.putExtra("selected_item", selectedOption);
                    intent.putExtra(
                            "title",
                            userObject
                                    .getJSONObject(questionKeys.get(questionIndex))
                                    .getString("extsearchhead"));
                    intent.putExtra("is_register", true);
                    startActivityForResult(intent, questionIndex);
                }
            } catch (JSONException e) {
                // If the question is missing from userObject, the JSON error is reported and no
                // picker opens.
                Reports.reportException("", e);
            }
        }
    }

    public ScrollView scrollView;
    public LinearLayout dataContainer;
    public EditText usernameField;
    public EditText headlineField;
    public EditText aboutField;
    public View usernameGeneratedView;
    /**
     * Indexed by row order, which can differ from question order; rowQuestionIndexes maps between
     * the two.
     */
    public TextView[] itemValueViews;
    public View lastItemView;
    /**
     * Set to TRUE in onCreate. While it is true, the headline is hidden, keys 26, 21 and 20 are
     * left out, and the headline length check is skipped.
     */
    public Boolean headlineDisabled;
    public TextView[] itemNameViews;
    public ImageView[] flagViews;
    public RegisterSecondStepActivity.AlertSelectionAdapter selectionAdapter;
    /**
     * The order of this list defines the question index used as button tag, request code and
     * ListItem2 index.
     */
    public ArrayList<String> questionKeys;
    public JSONObject userObject;
    /**
     * Maps "questions[<key>]" to the chosen option id. Only answered questions have an entry, so
     * null means unanswered.
     */
    public HashMap formAnswers;
    /**
     * Maps "user_data[<field>]" to a string value. The map is sent with the save and also holds
     * the language selection and options.
     */
    public HashMap userDataValues;
    public boolean validationFailed = false;
    public int clickedIndex;
    /**
     * The position of "49" in questionKeys. With the current list 3, 1, 2, 48, 49 it is 4, and it
     * is -1 if the key is absent.
     */
    public int languagesIndex;
    /**
     * An array of objects, each keyed by a language id with the name as value; joinLanguageNames
     * uses it to turn ids into names.
     */
    public JSONArray languageOptions;
    /**
     * rowQuestionIndexes[row] holds the question index shown in that row.
     */
    private int[] rowQuestionIndexes;

    /**
     * One row is inflated per item. The value, name and flag arrays are indexed by list order,
     * while each row's edit button is tagged with item.index.
     */
    @SuppressLint("SetTextI18n")
    public final void buildInfoRows(ArrayList<ListItem2> items) {
        LinearLayout parent = (LinearLayout) findViewById(R.id.info_list_container);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ItemClickListener itemClickListener = new ItemClickListener();

        itemValueViews = new TextView[items.size()];
        itemNameViews = new TextView[items.size()];
        flagViews = new ImageView[items.size()];
        rowQuestionIndexes = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            View wrapper =
                    getLayoutInflater().inflate(R.layout.edit_profile_list_item, parent, false);
            ListItem2 item = items.get(i);
            TextView itemNameView = (TextView) wrapper.findViewById(R.id.item_name);
            itemNameView.setText(item.title);
            itemNameViews[i] = itemNameView;
            TextView itemView = (TextView) wrapper.findViewById(R.id.item_value);
            // Shows the placeholder when the value is null, empty or the literal text "null".
            itemView.setText(
                    item.value == null || item.value.isEmpty() || item.value.equalsIgnoreCase("null")
                            ? getString(R.string.click_to_select)
                            : item.value);
            try {
                ImageView flagImageView = (ImageView) wrapper.findViewById(R.id.imgview_flag);
                if (item.key != null) {
                    // Only keys 100 and 48 show a flag, drawn from item.flagCode. deliverResponse
                    // fills flagCode only for key 48.
                    if (item.key.equalsIgnoreCase("100") || item.key.equalsIgnoreCase("48")) {
                        flagImageView.setVisibility(View.VISIBLE);
                        AppUtils.setFlagImage(RegisterSecondStepActivity.this, item.flagCode, flagImageView);
                    } else {
                        flagImageView.setVisibility(View.GONE);
                    }
                }
                // Stored even when the flag is hidden, so that onActivityResult can set the flag
                // image later through the same row index.
                flagViews[i] = flagImageView;
            } catch (Exception e) {
                Reports.reportException("flagException", e);
            }
            try {
                int resource = AppUtils.getFilterIcon(this, item.key);
                // The icon stays hidden unless AppUtils returns a positive resource id.
                if (resource > 0) {
                    ImageView imgThumb = (ImageView) wrapper.findViewById(com.unity3d.ads.R.id.icon);
                    imgThumb.setImageDrawable(ContextCompat.getDrawable(this, resource));
                    imgThumb.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Reports.reportException("logIconsException", e);
            }
            itemValueViews[i] = itemView;
            rowQuestionIndexes[i] = item.index;
            Button editButton = (Button) wrapper.findViewById(R.id.edit_item_btn);
            editButton.setTag(item.index + "");
            editButton.setOnClickListener(itemClickListener);
            parent.addView(wrapper, params);
            // Ends as the last row inflated. Its height stands in for every row height in the
            // scroll estimates made when continuing.
            lastItemView = wrapper;
        }
    }

    /**
     * Treats the languages as missing when the value is absent, empty or "[]", which is what
     * ArrayList.toString gives for an empty selection. Any exception, such as userDataValues still
     * being null before the data loads, returns false.
     */
    public final boolean isLanguagesEmpty() {
        try {
            String langs = (String) userDataValues.get("user_data[langs]");
            return langs == null || langs.isEmpty() || langs.equals("[]");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For each id in the array, scans languageOptions for the object that has that id as a key and
     * appends its name, separated by ", ". For example, ids [2,5] with options
     * [{"2":"English"},{"5":"German"}] give "English, German". Returns null when either array is
     * null or on a JSON error.
     */
    public final String joinLanguageNames(JSONArray languagesJSONArray) {
        try {

            if (languagesJSONArray != null && languageOptions != null) {
                String names = "";
                for (int x = 0; x < languagesJSONArray.length(); x++) {
                    if (!names.isEmpty()) {
                        names += ", ";
                    }
                    String languageID = String.valueOf(languagesJSONArray.getInt(x));

                    for (int y = 0; y < languageOptions.length(); y++) {
                        JSONObject languageObject = languageOptions.getJSONObject(y);
                        if (languageObject.has(languageID)) {
                            names += languageObject.getString(languageID);
                            break;
                        }
                    }
                }
                return names;
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Linear search from question index to row. Returns -1 when the question got no row because
     * deliverResponse skipped it.
     */
    private int rowForQuestion(int questionIndex) {
        for (int row = 0; row < rowQuestionIndexes.length; row++) {
            if (rowQuestionIndexes[row] == questionIndex) {
                return row;
            }
        }
        return -1;
    }

    /**
     * Looks the view up inside dataContainer and posts the scroll so it runs after pending layout
     * passes.
     */
    public final void scrollToView(final int viewId) {

        try {
            final View view = dataContainer.findViewById(viewId);

            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Scroll to the view
                    scrollView.requestChildFocus(dataContainer, view);
                }
            });
        } catch (Exception e) {
            Reports.reportException("logScrollToViewException", e);
        }
    }

    /**
     * Marks unanswered rows red only after a failed continue; otherwise every row is reset to dark
     * grey. Each row's question index selects its key in questionKeys.
     */
    public final void updateFieldColors() {

        for (int i = 0; i < itemValueViews.length; i++) {
            int q = rowQuestionIndexes[i];

            if (validationFailed) {


                // The languages answer lives in userDataValues, not formAnswers, so that row is
                // judged by isLanguagesEmpty instead of by the map lookup.
                String answer = languagesIndex > 0 && q == languagesIndex ? null
                        : (String) formAnswers.get("questions[" + questionKeys.get(q) + "]");

                if (languagesIndex > 0 && q == languagesIndex ? isLanguagesEmpty() : answer == null) {

                    itemValueViews[i].setTextColor(ContextCompat.getColor(this, R.color.red_color));

                } else {
                    itemValueViews[i].setTextColor(ContextCompat.getColor(this, R.color.dark_grey_color));
                }
            } else {

                itemValueViews[i].setTextColor(ContextCompat.getColor(this, R.color.dark_grey_color));

            }

        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both a cancelled and any other non-OK result leave the form unchanged.
        if (resultCode == RESULT_CANCELED) { /* indicates nothing happened */
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }

        String questionOptionResultKey = null;
        try {
            // resultKey is the chosen option id. It is read before branching, but only
            // single-choice questions use it.
            questionOptionResultKey = data.getStringExtra("resultKey");
        } catch (Exception e) {
            Reports.logLoginException(e);
        }
        // The request code equals the question index, so this branch is the languages picker.
        if (requestCode == languagesIndex) {
            try {
                // Only reports the case where resultValue arrives as a String. The cast below
                // still expects a list of integers.
                Object v = data.getSerializableExtra("resultValue");
                if (v instanceof String) {

                    Reports.reportProblem("NullPointerException", "RegisterSecondStepActivityException : " + v.toString() + "/" + String.valueOf(languagesIndex));
                }
            } catch (Exception e) {
                Reports.reportException("RegisterSecondStepActivityException2", e);
            }
            ArrayList<Integer> selections =
                    (ArrayList<Integer>) data.getSerializableExtra("resultValue");
            // Stored as the list's toString, for example "[2, 5]". isLanguagesEmpty compares this
            // form with "[]".
            userDataValues.put("user_data[langs]", selections.toString());
            JSONArray selectedLanguages = new JSONArray(selections);
            itemValueViews[rowForQuestion(clickedIndex)].setText(joinLanguageNames(selectedLanguages));
            updateFieldColors();
            return;
        }

        // formAnswers is null until the edit data has arrived; results coming back before that are
        // dropped.
        if (questionOptionResultKey != null && formAnswers != null) {

            formAnswers.put(
                    "questions[" + questionKeys.get(requestCode) + "]", questionOptionResultKey);
            itemValueViews[rowForQuestion(clickedIndex)].setText(data.getStringExtra("resultValue"));
            // Keys 100 and 48 redraw the flag, using the chosen option id as the flag code.
            if (questionKeys.get(requestCode).equalsIgnoreCase("100")
                    || questionKeys.get(requestCode).equalsIgnoreCase("48")) {
                AppUtils.setFlagImage(this, questionOptionResultKey, flagViews[rowForQuestion(clickedIndex)]);
            }
            // Recolours the rows so a row marked red after a failed continue turns grey once it is
            // answered.
            updateFieldColors();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_layout);
        AppUtils.logFirebaseEvent(this, "signup_2");
        setActionBarTitle(getString(R.string.my_profile_fragment_title));
        showHomeUpButton2();

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        dataContainer = (LinearLayout) findViewById(R.id.data_container);

        usernameField = (EditText) findViewById(R.id.username_edit_txt);
        headlineField = (EditText) findViewById(R.id.headline_txt);
        aboutField = (EditText) findViewById(R.id.about_txt);

        // software layer for the about field on API 26 and 27
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            aboutField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        findViewById(R.id.username_txt).setVisibility(View.VISIBLE);
        usernameField.setVisibility(View.VISIBLE);

        usernameField.addTextChangedListener(new UsernameLengthWatcher());

        findViewById(R.id.username_help).setVisibility(View.VISIBLE);
        findViewById(R.id.about_help).setVisibility(View.VISIBLE);
        usernameGeneratedView = findViewById(R.id.username_generated);
        usernameGeneratedView.setVisibility(View.VISIBLE);

        findViewById(R.id.username_help)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.showInfo(RegisterSecondStepActivity.this, getString(R.string.username_info));
                            }
                        });

        findViewById(R.id.about_help)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.showInfo(RegisterSecondStepActivity.this, getString(R.string.about_info));
                            }
                        });

        // Reports the conversion at most once per install. should_convert is cleared after the
        // first attempt even when the id or label resource is empty.
        try {
            SharedPreferences preferences = getSharedPreferences("persist", MODE_PRIVATE);
            boolean shouldConvert = preferences.getBoolean("should_convert", true);
            if (shouldConvert) {
                String conversionId = getString(R.string.adwords_conversion_id);
                String conversionLabel = getString(R.string.adwords_conversion_label);
                if (conversionId.length() > 0 && conversionLabel.length() > 0) {
                    ConversionReporter.reportConversion(
                            getApplicationContext(), conversionId, conversionLabel);
                }
                Session.setPersistPrefBool(this, "should_convert", false);
            }
        } catch (Exception e) {
            Reports.reportException("", e);
        }

        // The headline title and field are hidden, and the key list below is built with this
        // value.
        headlineDisabled = Boolean.TRUE;
        findViewById(R.id.headline_title_txt).setVisibility(View.GONE);
        headlineField.setVisibility(View.GONE);

        questionKeys = new ArrayList<String>();
        questionKeys.add("3");
        questionKeys.add("1");
        questionKeys.add("2");
        questionKeys.add("48");
        questionKeys.add("49");
        questionKeys.add("25");
        // The headline-dependent keys are added only when the headline is enabled, so the question
        // indexes shift if this flag changes.
        if (!headlineDisabled) {
            questionKeys.add("26");
        }
        questionKeys.add("5");
        questionKeys.add("27");
        questionKeys.add("6");
        questionKeys.add("29");
        // Key 28 is included only when AppUtils.isMale returns true.
        if (AppUtils.isMale(this)) {
            questionKeys.add("28");
        }
        if (!headlineDisabled) {
            questionKeys.add("21");
            questionKeys.add("20");
        }
        // Must run after the list is final, because any key added later would shift the indexes.
        languagesIndex = questionKeys.indexOf("49");
        // The answer arrives in deliverResponse, which also dismisses the progress dialog shown
        // next.
        RequestHelper.fetchEditData(this, 1);
        showProgressDialog();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.register_menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.continue_item) {
            // Continue does nothing until the edit data has loaded and userObject is set.
            if (userObject == null) {
                Reports.reportProblem("NullPointerException", "RegisterSecondStepActivity.continueAction");
                return true;
            }
            hideKeyboard();
            // Clears earlier red marks before validating again; they come back only if a required
            // question is still unanswered.
            validationFailed = false;
            updateFieldColors();
            String username = usernameField.getText().toString().trim();
            // Accepts 3 to 20 characters after trimming. For example, "  ab " trims to "ab" and is
            // rejected.
            if (username.length() < 3 || username.length() > 20) {
                DialogUtils.showIconDialog(
                        this,
                        getString(R.string.username_req),
                        R.drawable.profile,
                        getString(R.string.ok_txt),
                        null,
                        new UsernameErrorListener(this));
                scrollToView(R.id.userNameLabelLayout);
                AppUtils.logFirebaseEventWithParam(this, "unapproved_m", "signup_2_errors", "username");
                return true;
            }

            // The minimum comes from PrefsUtil, and #NUM in the message is replaced with that
            // number.
            int minLength = PrefsUtil.getInt2(this, 5, "profile_title_min");
            String headline = headlineField.getText().toString().trim();
            if (!headlineDisabled && headline.length() < minLength) {
                DialogUtils.showIconDialog(
                        this,
                        getString(R.string.prof_title_req).replace("#NUM", minLength + ""),
                        R.drawable.document,
                        getString(R.string.ok_txt),
                        null,
                        new HeadlineErrorListener(this));
                scrollToView(R.id.headline_title_txt);
                return true;
            }
            minLength = PrefsUtil.getInt2(this, 25, "profile_about_min");
            String about = aboutField.getText().toString().trim();
            if (about.length() < minLength) {
                DialogUtils.showIconDialog(
                        this,
                        getString(R.string.about_me_req).replace("#NUM", minLength + ""),
                        R.drawable.document,
                        getString(R.string.ok_txt),
                        null,
                        new AboutErrorListener(this));
                scrollToView(R.id.aboutLabelLayout);
                AppUtils.logFirebaseEventWithParam(this, "unapproved_m", "signup_2_errors", "about");
                return true;
            }

            // i is the question index. A question counts as mandatory only when userObject marks
            // it with "Y".
            for (int i = 0; i < questionKeys.size(); i++) {

                String mandatory = "";
                try {
                    String key = questionKeys.get(i);
                    if (userObject.has(key)) {
                        JSONObject questionObject = userObject.getJSONObject(key);
                        mandatory = questionObject.getString("mandatory");
                    }
                } catch (org.json.JSONException e) {
                    Reports.reportException("", e);
                }

                // An empty language selection makes the languages question mandatory whatever
                // userObject says.
                if (languagesIndex > 0 && i == languagesIndex && isLanguagesEmpty()) {

                    mandatory = "Y";
                }
                if (formAnswers.get("questions[" + questionKeys.get(i) + "]") == null && mandatory.equals("Y")) {

                    DialogUtils.showInfo(this, getString(R.string.fields_required_not_selected));
                    validationFailed = true;
                    updateFieldColors();

                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);

                    // Estimates the offset as the container height plus the row height times the
                    // question index. For example, 800 + 120 × 3 = 1160.
                    int infoBarHeight = dataContainer.getHeight();
                    int y = infoBarHeight + (lastItemView.getHeight() * i);
                    scrollView.scrollTo(0, y);

                    AppUtils.logFirebaseEventWithParam(this, "unapproved_m", "signup_2_errors", "questions");

                    return true;
                }
            }

            // Also catches an empty language selection when languagesIndex is 0 or the loop did
            // not flag it.
            if (isLanguagesEmpty()) {

                DialogUtils.showInfo(this, getString(R.string.fields_required_not_selected));
                validationFailed = true;
                updateFieldColors();

                int y;
                // Scrolls only when "49" was found in questionKeys.
                if (languagesIndex >= 0) {
                    int infoBarHeight = dataContainer.getHeight();
                    y = infoBarHeight + (lastItemView.getHeight() * languagesIndex);
                    scrollView.scrollTo(0, y);
                }
                return true;
            }

            // The headline is stored even while hidden; it holds whatever text the server
            // pre-filled.
            userDataValues.put("user_data[profile_title]", headline);
            userDataValues.put("user_data[about_me]", about);
            userDataValues.put("user_data[username]", username);
            // When the ml_lang flag is true, the about text first goes to language detection
            // through LanguageDetectListener; otherwise the profile is saved at once.
            if (PrefsUtil.getBoolean2(this, "ml_lang", true)) {
                LanguageDetectListener languageDetectListener = new LanguageDetectListener(this);
                AppUtils.detectLanguage(about, languageDetectListener);
            } else {
                RequestHelper.saveProfileEdit(
                        this, formAnswers, userDataValues, 1, "", "");
                showProgressDialog();
            }
            return true;
        }
        // Returning false lets other menu items take their default handling.
        return false;
    }

    @Override
    public final void deliverResponse(Response response, JSONObject data) {
        // The progress dialog is dismissed for every response. Failed responses are then ignored
        // without any message.
        dismissProgressDialog();
        if (response.state != ResponseState.SUCCESS) {
            return;
        }
        if (response.requestType == RequestType.GET_EDIT_DATA) {
            try {
                userObject = data.getJSONObject("user");
                JSONObject userDataObject = data.getJSONObject("user_data");
                try {
                    // The username_generated view stays visible only when the server sends that
                    // field.
                    if (!userDataObject.has("username_generated")) {
                        usernameGeneratedView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Reports.logLoginException(e);
                }

                try {
                    // The server may send the text "null"; such values leave the field unchanged.
                    if (userDataObject.has("profile_title")
                            && !userDataObject.getString("profile_title").equalsIgnoreCase("null")) {
                        headlineField.setText(userDataObject.getString("profile_title"));
                    }
                    if (userDataObject.has("about_me")
                            && !userDataObject.getString("about_me").equalsIgnoreCase("null")) {
                        aboutField.setText(userDataObject.getString("about_me"));
                    }
                    if (userDataObject.has("username")
                            && !userDataObject.getString("username").equalsIgnoreCase("null")) {
                        usernameField.setText(userDataObject.getString("username"));
                    }
                } catch (JSONException e) {
                    Reports.logLoginException(e);
                }
                ArrayList<ListItem2> mainList = new ArrayList<>();

                // Rows follow questionKeys order. Questions missing from userObject, or lacking
                // extsearchhead or userpref_text, get no row, so row positions can differ from
                // question indexes.
                for (int i = 0; i < questionKeys.size(); i++) {
                    try {
                        String questionKey = questionKeys.get(i);

                        if (questionKey != null && questionKey.equalsIgnoreCase("49")) {
                            languageOptions = userDataObject.getJSONArray("lang_options");

                            JSONArray selectedLangs =
                                    userDataObject.has("langs") ? userDataObject.getJSONArray("langs") : null;
                            String item1 = getString(R.string.lang_full);
                            String item2 = joinLanguageNames(selectedLangs);
                            // For the languages row, languagesIndex equals i here, so its tag
                            // matches the request code that onActivityResult checks.
                            mainList.add(new ListItem2(languagesIndex, item1, item2, "49"));
                        } else if (userObject.has(questionKey)) {
                            JSONObject questionObject = userObject.getJSONObject(questionKey);
                            if (questionObject.has("extsearchhead")
                                    && questionObject.has("userpref_text")) {
                                String item1 = questionObject.getString("extsearchhead");
                                String item2 = questionObject.getString("userpref_text");
                                ListItem2 listItem = new ListItem2(i, item1, item2, questionKey);
                                if (questionKey.equalsIgnoreCase("48")) {
                                    // The stored answer for key 48 also serves as its flag code.
                                    listItem.flagCode = questionObject.getString("userpref");
                                }
                                mainList.add(listItem);
                            }
                        }
                    } catch (org.json.JSONException e) {
                        Reports.logLoginException(e);
                    }
                }

                // Rows are built before formAnswers and userDataValues are created. A row tapped
                // meanwhile would meet null maps.
                buildInfoRows(mainList);

                formAnswers = new HashMap();
                for (String questionKey : questionKeys) {
                    try {
                        if (userObject.has(questionKey)) {
                            JSONObject questionObject = userObject.getJSONObject(questionKey);
                            String option = questionObject.getString("userpref");
                            // "null", empty and "0" all count as unanswered, so no entry is made
                            // and continue treats the question as missing.
                            if (option != null
                                    && !option.equalsIgnoreCase("null")
                                    && !option.isEmpty()
                                    && !option.equalsIgnoreCase("0")) {
                                formAnswers.put(
                                        "questions[" + questionKey + "]", questionObject.getString("userpref"));
                            }
                        }
                    } catch (org.json.JSONException e) {
                        Reports.reportException("", e);
                    }
                }
                userDataValues = new HashMap();
                Iterator<String> i = userDataObject.keys();
                while (i.hasNext()) {
                    try {
                        String key = i.next();
                        // These three keys are left out, so they are not sent back on save.
                        if (!key.equalsIgnoreCase("country_options")
                                && !key.equalsIgnoreCase("country_name")
                                && !key.equalsIgnoreCase("city_name")) {
                            // Each value is kept as a string. This is where
                            // user_data[lang_options] and user_data[langs] come from for the
                            // languages picker.
                            userDataValues.put("user_data[" + key + "]", userDataObject.getString(key));
                        }
                    } catch (org.json.JSONException e) {
                        Reports.reportException("", e);
                    }
                }
            } catch (org.json.JSONException e) {
                Reports.reportException("", e);
            }
        } else if (response.requestType == RequestType.SAVE_PROFILE_EDIT) {
            try {

                // verrors holds the message at position 0 and, optionally, an array of choices at
                // position 1.
                if (response.data.has("verrors") && response.data.getJSONArray("verrors").length() > 0) {
                    JSONArray errorArray = response.data.getJSONArray("verrors");
                    selectionAdapter = null;
                    if (errorArray.length() > 1 && errorArray.get(1) instanceof JSONArray) {
                        JSONArray errorOptions = errorArray.getJSONArray(1);
                        ArrayList<String> adapterOptions = new ArrayList<String>(2);
                        for (int i = 0; i < errorOptions.length(); i++) {
                            adapterOptions.add(errorOptions.getString(i));
                        }
                        selectionAdapter = new RegisterSecondStepActivity.AlertSelectionAdapter(this, adapterOptions);
                    }
                    String errorMessage = AppUtils.replaceHtmlBreaks(errorArray.getString(0));

                    // Without choices, the message is shown as a plain info dialog.
                    if (selectionAdapter == null || selectionAdapter.isEmpty()) {
                        DialogUtils.showInfo(this, errorMessage);
                        return;
                    }
                    try {
                        DialogUtils.showListDialog(
                                this,
                                errorMessage,
                                selectionAdapter,
                                getString(R.string.ok_txt),
                                new TokenSuccessListener(this, 3),
                                (dialog, which) -> dialog.dismiss());
                        // After the choice dialog opens, the view scrolls to the username label.
                        scrollToView(R.id.userNameLabelLayout);
                    } catch (Exception e) {
                        Reports.logLoginException(e);
                        DialogUtils.showInfo(this, errorMessage);
                    }
                } else {
                    // An empty or missing verrors means the save succeeded, so registration moves
                    // to the next step.
                    startActivity(new Intent(this, RegisterThirdStepActivity.class));
                }
            } catch (org.json.JSONException e) {
                Reports.reportException("", e);
            }
        }
    }

}
