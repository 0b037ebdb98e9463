/*
 * Shows a profile edit form (a headline, an about text and a list of question rows) and sends
 * edits back through RequestHelper. onCreate fixes the questionKeys order, then restores state
 * from the bundle or requests the edit data. deliverResponse parses the reply into userQuestions,
 * the row models and the outgoing maps questionAnswers and userDataMap, and populateInfoList
 * inflates the rows. A tapped row starts a chooser with its question index as request code, and
 * onActivityResult stores the choice and relabels the row. Saving checks the about length,
 * mandatory questions and language first. Positions in questionKeys double as row tags and request
 * codes.
 */
package com.brireza.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.Reports;

import app.base.SessionActivity;
import app.request.RequestHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.brireza.NetworkStateReceiver;
import com.turkiye.turkiye.R;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import model.ListItem2;

import listeners.AboutMissingClickListener;
import listeners.AboutLanguageCallback;
import listeners.TitleLanguageCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;

public class ProfileEditStateCompatibleActivity
        extends SessionActivity
{
    public static final int DEFAULT_REQUEST_CODE = 0;
    public LinearLayout dataContainer;
    public ScrollView scrollView;
    public EditText headlineText;
    public EditText aboutText;
    public TextView pendingChangesText;
    public LinearLayout infoListContainer;
    /**
     * Set once a successful GET_EDIT_DATA response arrives and kept across recreation, so onCreate
     * only requests the edit data while it is still false.
     */
    public boolean fetchEditDataCalled;
    /**
     * The "user" object of the edit data, keyed by question key; entries are read for userpref,
     * userpref_text, extsearchhead, options and mandatory, and entry "1" also for can_change and
     * pending_change. It is saved as a string and parsed back on restore.
     */
    public JSONObject userQuestions;
    /**
     * The lang_options array: each element is an object mapping a language index string to its
     * display name, scanned by getLanguageNames.
     */
    public JSONArray langOptions;
    /**
     * Fixed order of 18 question keys built in onCreate; a position in this list is the row's
     * index, the edit button's tag and the request code of its chooser, so reordering it moves all
     * three together.
     */
    public ArrayList<String> questionKeys;
    /**
     * Answers to send, keyed as "questions[<key>]" with the raw userpref code as value.
     */
    public Map<String, String> questionAnswers;
    /**
     * Profile fields to send, keyed as "user_data[<key>]" with string values; list-valued fields
     * such as langs are held as their JSON text.
     */
    public Map<String, String> userDataMap;
    /**
     * Row models in the same order as the rows in infoListContainer; updateItemValue relies on
     * that order to find a model by child position.
     */
    public ArrayList<ListItem2> uiQuestionsList;
    /**
     * Positions in questionKeys for the rows whose values live in userDataMap rather than
     * questionAnswers; deliverResponse sets sameSexIndex to -1 when no looking-for row is built,
     * so no tag can match it.
     */
    public int sameSexIndex, countryIndex, cityIndex, languageIndex;
    /**
     * hijabItemView is the row for key "38", shown or hidden when gender changes; sampleItemView
     * is the last other row built, and its height serves as the row height when scrolling to a
     * failed field.
     */
    public View hijabItemView, sampleItemView;
    public boolean hasHijabQuestion = false;
    /**
     * When true, refreshItemColors paints unanswered mandatory rows red; a failed save check sets
     * it and each new save attempt clears it first.
     */
    public boolean highlightEmptyFields = false;
    /**
     * Index of the row whose chooser was opened last, used by onActivityResult to find the row to
     * relabel; it is saved in the bundle so a recreated instance still knows the row when the
     * result arrives.
     */
    public int lastSelectedTag;
    /**
     * Both are null while language detection runs after a save and empty strings when detection is
     * off; saveProfile passes them on as they are.
     */
    public String aboutTranslation = null;
    public String titleTranslation = null;
    /**
     * Taken from the "is_after_review" intent extra and sent as 1 or 0 with fetch and save; after
     * a clean save it sends the user to goToMain instead of finishing with RESULT_OK.
     */
    public boolean isFromReview = false;
    
    /**
     * Inflates one edit_profile_list_item row per model into info_list_container and keeps the
     * list as uiQuestionsList. Rows are appended to whatever the container already holds. A null
     * or empty value, or the text "null", shows the tell_later string instead of the value.
     */
    @SuppressLint("SetTextI18n")
    public final void populateInfoList(ArrayList<ListItem2> questions)
    {
        uiQuestionsList = questions;
        infoListContainer = findViewById(R.id.info_list_container);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One listener serves every row and tells rows apart by the button tag.
        EditItemClickListener clickHandler = new EditItemClickListener();
        for (int i = 0; i < questions.size(); i++)
        {
            View itemView;
            itemView = getLayoutInflater().inflate(R.layout.edit_profile_list_item, infoListContainer, false);
            ListItem2 item = questions.get(i);
            TextView listName = itemView.findViewById(R.id.item_name);
            listName.setText(item.title);
            TextView listValue = itemView.findViewById(R.id.item_value);
            if (item.value == null || item.value.isEmpty() || item.value.equalsIgnoreCase("null"))
            {
                listValue.setText(getString(R.string.tell_later));
            }
            else
            {
                listValue.setText(item.value);
            }
            /*
             * set item icon
             */
            try
            {
                // Only the country (100) and key 48 rows show a flag, drawn from the model's
                // flagCode; other keyed rows hide the flag view, and a null key leaves it as
                // inflated.
                ImageView iconFlag = itemView.findViewById(R.id.imgview_flag);
                if (item.key != null)
                {
                    if (item.key.equalsIgnoreCase("100") || item.key.equalsIgnoreCase("48"))
                    {
                        iconFlag.setVisibility(View.VISIBLE);
                        AppUtils.setFlagImage(this, item.flagCode, iconFlag);
                    }
                    else
                    {
                        iconFlag.setVisibility(View.GONE);
                    }
                }
                // A positive resource id means an icon exists for this key; otherwise the icon
                // view stays as inflated. Any failure in this block is swallowed so the row is
                // still added.
                int icon = AppUtils.getFilterIcon(this, item.key);
                if (icon > 0)
                {
                    ImageView imageView = itemView.findViewById(com.unity3d.ads.R.id.icon);
                    imageView.setImageDrawable(AppCompatResources.getDrawable(this, icon));
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                
            }
            /*
             * set item icon finish
             */
            Button editBtn = itemView.findViewById(R.id.edit_item_btn);
            // The button carries the index as a String, which EditItemClickListener parses back to
            // an int; index 6 becomes "6".
            editBtn.setTag(item.index + "");
            editBtn.setOnClickListener(clickHandler);
            // The row is tagged with its Integer question index, not the question key.
            // findViewWithTag matches with equals, so lookups must pass an int or Integer, never
            // the String key.
            itemView.setTag(item.index);
            infoListContainer.addView(itemView, params);
            // The key "38" row is kept so gender changes can show or hide it; it starts hidden
            // unless hasHijabQuestion is already set, which deliverResponse does before building
            // rows.
            if (questionKeys.get(item.index).equalsIgnoreCase("38"))
            {
                hijabItemView = itemView;
                if (!hasHijabQuestion)
                {
                    itemView.setVisibility(View.GONE);
                }
            }
            else
            {
                // Overwritten on each non-hijab row, so it ends as the last such row.
                sampleItemView = itemView;
            }
        }
    }
    
    /**
     * Returns the string at key, or defaultValue when the key is absent or getString throws. A
     * stored JSON null is not absent, so it comes back as getString's text for it, not the
     * default; populateInfoList treats the text "null" as empty.
     */
    public final String getStringOrDefault(JSONObject json, String key, String defaultValue)
    {
        String result = defaultValue;
        try
        {
            if (json.has(key))
            {
                result = json.getString(key);
            }
        }
        catch (JSONException e)
        {
            //ignore
        }
        return result;
    }
    
    /**
     * True when the question at position must be answered before saving. The language row counts
     * as mandatory whenever no language is set. Any other row is mandatory only if its
     * userQuestions entry has "mandatory" equal to "Y". A key missing from userQuestions gives
     * false, and so does an entry without "mandatory", after a logged JSONException. The language
     * branch needs languageIndex above zero.
     */
    public final boolean isMandatoryUnanswered(int position)
    {
        if (languageIndex > 0 && position == languageIndex && isLanguageUnset())
        {
            //language is mandatory
            return true;
        }
        else
        {
            String mandatory = "";
            try
            {
                if (userQuestions.has(questionKeys.get(position)))
                {
                    JSONObject item = userQuestions.getJSONObject(questionKeys.get(position));
                    mandatory = item.getString("mandatory");
                }
            }
            catch (JSONException e)
            {
                Reports.logProfileException(e);
            }
            return mandatory.equals("Y");
        }
    }
    
    /**
     * Unset means the stored langs text is null, empty or "[]". Both stored forms fit this test:
     * the server's JSON text "[]" and ArrayList.toString of an empty list, which is also "[]". Any
     * exception leaves the result false.
     */
    public final boolean isLanguageUnset()
    {
        boolean unset = false;
        try
        {
            String langs = userDataMap.get("user_data[langs]");
            if (langs == null || langs.isEmpty() || langs.equals("[]"))
            {
                //language is not selected
                unset = true;
            }
            else
            {
                unset = false;
            }
        }
        catch (Exception e)
        {
            //ignore
        }
        return unset;
    }
    
    /**
     * Turns an array of language indexes into a comma-separated display string by looking up each
     * index in langOptions. For example, indexes [2,5] with options
     * [{"2":"English"},{"5":"French"}] give "English, French". Returns null when either array is
     * null or any lookup throws, and an empty string for an empty array.
     */
    public final String getLanguageNames(JSONArray langsIndex)
    {
        String languages = null;
        try
        {
            if (langsIndex != null && langOptions != null)
            {
                languages = "";
                for (int i = 0; i
                        < langsIndex.length(); i++)
                {
                    if (!languages.isEmpty())
                    {
                        languages += ", ";
                    }
                    //selected language
                    String langIndex = String.valueOf(langsIndex.getInt(i));
                    //searching for selected item
                    for (int j = 0; j
                            < langOptions.length(); j++)
                    {
                        JSONObject item = langOptions.getJSONObject(j);
                        // Options are scanned in order and the first element with the index as a
                        // key supplies the name.
                        if (item.has(langIndex))
                        {
                            languages += item.getString(langIndex);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            languages = null;
        }
        return languages;
    }
    
    /**
     * Sends both maps, the review flag and the two translations, then shows the progress dialog,
     * which deliverResponse dismisses when the SAVE_PROFILE_EDIT reply is handled.
     */
    public final void saveProfile()
    {
        /*
         * send updated data to server
         */
        int isAfterReview = isFromReview ? 1 : 0;
        RequestHelper.saveProfileEdit(this, questionAnswers, userDataMap, isAfterReview, titleTranslation, aboutTranslation);
        showProgressDialog();
    }
    
    /**
     * Sets only hasHijabQuestion, from the gender answer code and the session gender; callers show
     * or hide the hijab row themselves afterwards.
     */
    public final void updateHijabVisibility(String gender)
    {
        if (getResources().getBoolean(R.bool.has_hijab_question))
        {
            // An unanswered gender (null, empty or "null") gives no hijab row; any other value
            // must be a numeric string. The hijab row applies only when the resource flag is on,
            // the session gender is "F" and the code is one of those listed.
            int genderCode = (gender == null || gender.isEmpty() || gender.equalsIgnoreCase("null")) ? 0 : Integer.parseInt(gender);
            // The session gender is read from the "gender" entry of the session_Prefs store.
            hasHijabQuestion = (PrefsUtil.getString2(this, "gender", "session_Prefs")
                    .equalsIgnoreCase("F")) && (genderCode == 10008 || genderCode == 10080 || genderCode == 10081 || genderCode == 10083 || genderCode == 90);
            
        }
        else
        {
            
            hasHijabQuestion = false;
            
        }
    }
    
    /**
     * Recolours the value text of every row: red only when highlightEmptyFields is on and the
     * row's question is both unanswered and mandatory, dark grey otherwise. Returns early when no
     * rows have been built yet.
     */
    public final void refreshItemColors()
    {
        if (infoListContainer == null)
        {
            return;
        }
        for (int i = 0; i
                < infoListContainer.getChildCount(); i++)
        {
            View row = infoListContainer.getChildAt(i);
            // Every child was added by populateInfoList with an Integer tag, which is what the
            // cast expects.
            int q = (Integer) row.getTag();
            if (highlightEmptyFields)
            {
                // The answer is looked up as "questions[<key>]", for example "questions[2]" for
                // index 5. Country or city rows, whose values sit in userDataMap, turn red only if
                // userQuestions has a mandatory entry for their key.
                if (AppUtils.isNullOrZero(questionAnswers.get("questions[" + questionKeys.get(q) + "]")) && isMandatoryUnanswered(q))
                {
                    // Reads the row's Integer question index tag and uses it as the questionKeys
                    // index.
                    TextView listValue = row.findViewById(R.id.item_value);
                    listValue.setTextColor(ContextCompat.getColor(this, R.color.red_color));
                }
                else
                {
                    TextView listValue = row.findViewById(R.id.item_value);
                    listValue.setTextColor(ContextCompat.getColor(this, R.color.dark_grey_color));
                }
            }
            else
            { //default
                TextView listValue = row.findViewById(R.id.item_value);
                listValue.setTextColor(ContextCompat.getColor(this, R.color.dark_grey_color));
                
            }
        }
    }
    
    /**
     * Puts value on the row tagged with itemIndex and copies it into the matching ListItem2, so a
     * later onSaveInstanceState stores the new text. The int is boxed to Integer for
     * findViewWithTag. When no row has that tag, findViewWithTag returns null and the resulting
     * exception is reported and swallowed.
     */
    public final void updateItemValue(int itemIndex, String value)
    {
        try
        {
            View row = infoListContainer.findViewWithTag(itemIndex);
            TextView listValue = row.findViewById(R.id.item_value);
            listValue.setText(value);
            // Uses the child position, not itemIndex, because model indexes can skip: without a
            // looking-for row the country model has index 1 but sits at position 0.
            uiQuestionsList.get(infoListContainer.indexOfChild(row)).value = value;
        }
        catch (Exception e)
        {
            Reports.reportException("logProfileEditUpdateQuestionException", e);
        }
    }
    
    /**
     * Receives a chooser's result; the request code is the row's question index set in
     * EditItemClickListener. Any result other than RESULT_OK is ignored.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
        {
            return;
        }
        // Missing state is only reported here; the steps below still run.
        if (userDataMap == null || questionAnswers == null || userQuestions == null || questionKeys == null)
        {
            NullPointerException error = new NullPointerException();
            Reports.reportException("userDataMap is null: " + (userDataMap == null) + " , questions is null: " + (questionAnswers == null) + " , userQuestions is null: " + (userQuestions == null) + " , items is null: "
                    + (questionKeys == null), error);
        }
        /******when the marital status change was cancelled*/
        if (data.getBooleanExtra("isCancelMarital", false))
        {
            // The marital screen reports a cancelled change by resetting entry "1" to changeable
            // and not pending, so a later tap on that row opens ChangeMaritalActivity again.
            try
            {
                if (userQuestions.has("1"))
                {
                    JSONObject maritalStatusItem = userQuestions.getJSONObject("1");
                    maritalStatusItem.put("can_change", true);
                    maritalStatusItem.put("pending_change", false);
                }
            }
            catch (Exception e)
            {
                Reports.logProfileException(e);
            }
            refreshItemColors();
        }
        /******when user selected new value*/
        if (requestCode == languageIndex)
        {
            // The language chooser returns a list of index strings. Its toString, such as "[2,
            // 5]", is stored as langs, and the row text is rebuilt from langOptions. This path
            // returns before the single-choice handling below.
            ArrayList<String> languages = (ArrayList<String>) data.getSerializableExtra("resultValue");
            userDataMap.put("user_data[langs]", languages.toString());
            updateItemValue(lastSelectedTag, getLanguageNames(new JSONArray(languages)));
            refreshItemColors();
            return;
        }
        // Single-choice screens return the chosen code as resultKey and its label as resultValue;
        // without a resultKey nothing changes.
        String selectedItem = data.getStringExtra("resultKey");
        if (selectedItem != null)
        {
            // Looking-for, country and city go into userDataMap; any other index is stored as the
            // answer to its questionKeys entry.
            if (requestCode == sameSexIndex)
            {
                userDataMap.put("user_data[gender_look]", selectedItem);
            }
            else if (requestCode == countryIndex)
            {
                // A missing stored country counts as a change. Choosing the same
                // country leaves the city alone, while a different one clears the city and resets
                // its row to the state prompt for "US" or the city prompt otherwise.
                if (!selectedItem.equalsIgnoreCase(userDataMap.get("user_data[country]")))
                {
                    //reset city
                    userDataMap.put("user_data[country]", selectedItem);
                    userDataMap.remove("user_data[city]");
                    boolean isUSA = selectedItem.equalsIgnoreCase("US");
                    updateItemValue(cityIndex, getString(isUSA ? R.string.please_select_state : R.string.please_select_city));
                    
                }
            }
            else if (requestCode == cityIndex)
            {
                userDataMap.put("user_data[city]", selectedItem);
            }
            else
            {
                // For example, request code 5 stores the chosen code under "questions[2]".
                questionAnswers.put("questions[" + questionKeys.get(requestCode) + "]", selectedItem);
            }
            // The row to relabel is found by lastSelectedTag; for a country change this runs after
            // the city row was reset to its prompt.
            updateItemValue(lastSelectedTag, data.getStringExtra("resultValue"));
            // The key "3" answer drives updateHijabVisibility, and the hijab row's visibility is
            // switched only when it disagrees with the new flag.
            if (questionKeys.get(requestCode).equalsIgnoreCase("3"))
            {
                String currGender = questionAnswers.get("questions[3]");
                updateHijabVisibility(currGender);
                
                //update hijab visibility
                if (hasHijabQuestion && hijabItemView != null && hijabItemView.getVisibility() == View.GONE)
                {
                    hijabItemView.setVisibility(View.VISIBLE);
                }
                else if (!hasHijabQuestion && hijabItemView != null && hijabItemView.getVisibility() == View.VISIBLE)
                {
                    hijabItemView.setVisibility(View.GONE);
                }
            }
            /*
             * handle changing flag image
             */
            if (questionKeys.get(requestCode).equalsIgnoreCase("100") || questionKeys.get(requestCode).equalsIgnoreCase("48"))
            {
                try
                {
                    View row = infoListContainer.findViewWithTag(lastSelectedTag);
                    ImageView icon = row.findViewById(R.id.imgview_flag);
                    AppUtils.setFlagImage(this, selectedItem, icon);
                    uiQuestionsList.get(infoListContainer.indexOfChild(row)).flagCode = selectedItem;
                }
                catch (Exception e)
                {
                    Reports.reportException("logProfileEditUpdateFlagException", e);
                }
            }
            // Repainting lets a newly answered field lose its red highlight.
            refreshItemColors();
        }
    }
    
    /**
     * Sets up the view references and the fixed questionKeys list, then either restores state from
     * the bundle or starts the edit-data request. The bundle keys read here are the ones
     * onSaveInstanceState writes.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_layout);
        setActionBarTitle(getString(R.string.edit_profile));
        showHomeUpButton2();
        /*
         * declare views
         */
        scrollView = findViewById(R.id.scroll_view);
        dataContainer = findViewById(R.id.data_container);
        headlineText = findViewById(R.id.headline_txt);
        aboutText = findViewById(R.id.about_txt);
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27)
        {
            
            aboutText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            
        }
        pendingChangesText = findViewById(R.id.pending_changes_txt);
        // Read from the intent first, then overwritten by the saved value when a bundle exists.
        isFromReview = getIntent().getBooleanExtra("is_after_review", false);
        /*
         * add question keys
         */
        questionKeys = new ArrayList<>();
        // This order fixes each question's index: 0 looking for, 1 country, 2 city, 6 language, 17
        // hijab. deliverResponse, the row tags and the request codes all depend on it.
        questionKeys.add("102");//looking for
        questionKeys.add("100");//country
        questionKeys.add("101");//city/state
        
        questionKeys.add("3");
        questionKeys.add("1");//marital status
        
        questionKeys.add("2");
        questionKeys.add("49");//lang
        questionKeys.add("48");
        
        questionKeys.add("25");
        questionKeys.add("26");
        questionKeys.add("5");
        questionKeys.add("27");
        questionKeys.add("6");
        
        questionKeys.add("20");
        questionKeys.add("21");
        questionKeys.add("29");
        questionKeys.add("28");
        
        questionKeys.add("38");//hijab
        // Starts as an empty map and is replaced by the restored map or by deliverResponse.
        questionAnswers = new HashMap<>();
        // On recreation the state is restored from the bundle. If the restore throws, or the
        // edit data had not arrived yet, the data is fetched again instead.
        if (savedInstanceState != null)
        {
            /*
             * restoring saved instance
             */
            try
            {
                fetchEditDataCalled = savedInstanceState.getBoolean("fetchEditDataCalled", false);
                
                Serializable questions = savedInstanceState.getSerializable("questions");
                
                // The instanceof checks leave the field unchanged when the entry is absent or of
                // another type; userDataMap then stays null.
                if (questions instanceof Map)
                {
                    questionAnswers = (Map<String, String>) questions;
                }
                Serializable data = savedInstanceState.getSerializable("userDataMap");
                
                if (data instanceof Map)
                {
                    userDataMap = (Map<String, String>) data;
                }
                String userQuestionsTemp = savedInstanceState.getString("userQuestions");
                if (userQuestionsTemp != null)
                {
                    try
                    {
                        // A parse failure only prints the stack trace and leaves the field null.
                        userQuestions = new JSONObject(userQuestionsTemp);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                String langOptionsTemp = savedInstanceState.getString("langOptions");
                if (langOptionsTemp != null)
                {
                    try
                    {
                        langOptions = new JSONArray(langOptionsTemp);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                isFromReview = savedInstanceState.getBoolean("isFromReview", false);
                hasHijabQuestion = savedInstanceState.getBoolean("hasHijabQuestion", false);
                highlightEmptyFields = savedInstanceState.getBoolean("highlightEmptyFields", false);
                lastSelectedTag = savedInstanceState.getInt("lastSelectedTag", 0);
                sameSexIndex = savedInstanceState.getInt("sameSexIndex", -1);
                countryIndex = savedInstanceState.getInt("countryIndex", -1);
                cityIndex = savedInstanceState.getInt("cityIndex", -1);
                languageIndex = savedInstanceState.getInt("languageIndex", -1);
                String profileTitle = savedInstanceState.getString("profileTitleTxt");
                headlineText.setText(profileTitle);
                String about = savedInstanceState.getString("aboutTxt");
                aboutText.setText(about);
                String pendingChanges = savedInstanceState.getString("pendingChangesTxt");
                pendingChangesText.setText(pendingChanges);
                ArrayList<ListItem2> items = savedInstanceState.getParcelableArrayList("uiQuestionsList");
                // An empty restored list rebuilds no rows; it is refetched only if the edit data
                // had not arrived yet.
                if (items != null && !items.isEmpty())
                {
                    uiQuestionsList = items;
                    populateInfoList(items);
                }
                else if (!fetchEditDataCalled)
                {
                    int isAfterReview = isFromReview ? 1 : 0;
                    showProgressDialog();
                    RequestHelper.fetchEditData(this, isAfterReview);
                }
            }
            catch (Exception e)
            {
                Reports.reportException("logProfileEditRestoringStateException", e);
                /*
                 * restoring failed, fetch the data again
                 */
                int isAfterReview = isFromReview ? 1 : 0;
                showProgressDialog();
                RequestHelper.fetchEditData(this, isAfterReview);
            }
        }
        else if (!fetchEditDataCalled)
        {
            // On a fresh start the flag is still false, so the edit data is requested here.
            int isAfterReview = isFromReview ? 1 : 0;
            showProgressDialog();
            RequestHelper.fetchEditData(this, isAfterReview);
        }
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu holds the single save item handled in onOptionsItemSelected.
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.generic_save_menu);
        return true;
    }
    
    /**
     * Up goes back. Save checks in order (about length, then each mandatory question in
     * questionKeys order, then the language) and stops at the first failure with a dialog and a
     * scroll towards the field. Only when all pass are the texts stored and the save started. Any
     * other item returns false.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        /*
         * if home menu clicked
         */
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        else if (item.getItemId() == R.id.save_btn)
        {
            // Without edit data there is nothing to check or send, so the problem is reported and
            // the tap does nothing else.
            if (userQuestions == null)
            {
                Reports.reportProblem("NullPointerException", "ProfileEditActivity.save");
            }
            else
            {
                hideKeyboard();
                // Highlighting is cleared first, so rows marked in an earlier failed attempt go
                // back to grey unless they fail again.
                highlightEmptyFields = false;
                refreshItemColors();
                String aboutTitle = headlineText.getText().toString().trim();
                // The minimum comes from PrefsUtil under "profile_about_min"; if it is 100, an
                // about text of 80 characters after trimming is rejected.
                int minAbout = PrefsUtil.getInt2(this, 100, "profile_about_min");
                String aboutMe = aboutText.getText().toString().trim();
                if (aboutMe.length() >= minAbout)
                { // check mandatory fields
                    for (int i = 0; i
                            < questionKeys.size(); i++)
                    {
                        // The first unanswered mandatory question in questionKeys order stops the
                        // save, and its index i sets the scroll target.
                        if (AppUtils.isNullOrZero(questionAnswers.get("questions[" + questionKeys.get(i) + "]")) && isMandatoryUnanswered(i))
                        {
                            Log.d("debugging", "empty field" + i + "  " + questionKeys.get(i));
                            DialogUtils.showInfo(this, getString(R.string.fields_required_not_selected));
                            // show items
                            highlightEmptyFields = true;
                            refreshItemColors();
                            // The offset adds i row heights to the container height: rows 120 px
                            // tall, i = 4 and a container 900 px tall give 4*120+900 = 1380.
                            int containerHeight = dataContainer.getHeight();
                            int scrollPos = sampleItemView.getHeight() * i + containerHeight;
                            scrollView.scrollTo(0, scrollPos);
                            return true;
                        }
                    }
                    /* check language */
                    if (isLanguageUnset())
                    {
                        // The language value lives in userDataMap as user_data[langs], so it is
                        // tested separately through isLanguageUnset.
                        DialogUtils.showInfo(this, getString(R.string.fields_required_not_selected));
                        // show items
                        highlightEmptyFields = true;
                        refreshItemColors();
                        final int langIndex = languageIndex;
                        if (langIndex >= 0)
                        {
                            /*
                             * scroll to language item
                             */
                            int containerHeight = dataContainer.getHeight();
                            int scrollPos = sampleItemView.getHeight() * langIndex + containerHeight;
                            scrollView.scrollTo(0, scrollPos);
                        }
                        return true;
                    }
                    
                    // The title and about text enter userDataMap only after every check has
                    // passed.
                    userDataMap.put("user_data[profile_title]", aboutTitle);
                    userDataMap.put("user_data[about_me]", aboutMe);
                    // Without a hijab row, its answer is left out of the request.
                    if (!hasHijabQuestion)
                    {
                        questionAnswers.remove("questions[38]");
                        
                    }
                    // With "ml_lang" on, the two detections start and this method does not call
                    // saveProfile itself. The translations are reset to null first so values from
                    // an earlier attempt are not sent.
                    if (PrefsUtil.getBoolean2(this, "ml_lang", true))
                    {
                        /*
                         * check about and title language
                         */
                        aboutTranslation = null;
                        titleTranslation = null;
                        AppUtils.detectLanguage(aboutMe, new AboutLanguageCallback(this));
                        
                        AppUtils.detectLanguage(aboutTitle, new TitleLanguageCallback(this));
                        
                    }
                    else
                    {
                        /*
                         * no about or title translation
                         */
                        aboutTranslation = "";
                        titleTranslation = "";
                        saveProfile();
                    }
                }
                else
                {
                    // min error
                    // show error of about me not enough
                    DialogUtils.showIconDialog(this, getString(R.string.about_me_req).replace("#NUM", minAbout + ""), R.drawable.profile, getString(R.string.ok_txt), null, new AboutMissingClickListener(this));
                    // The "#NUM" placeholder in the message is replaced by the minimum. The scroll
                    // to the about label's top is posted, so it runs on a later pass of the UI
                    // thread's queue.
                    try
                    {
                        final View abeoutMe = dataContainer.findViewById(R.id.aboutLabelLayout);
                        scrollView.post(() -> scrollView.scrollTo(0, abeoutMe.getTop()));
                    }
                    catch (Exception e)
                    {
                        Reports.reportException("logScrollToViewException", e);
                    }
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Writes everything onCreate reads back: the JSON as strings, the two maps as HashMap copies,
     * the row models as a parcelable list, and the indexes, flags and texts. A missing
     * userQuestions, langOptions or userDataMap is reported along with the connection state, and
     * the rest is still saved. An exception is reported, and the bundle keeps what was written
     * before it.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        try
        {
            if (userQuestions == null || langOptions == null || userDataMap == null)
            {
                boolean isConnected = NetworkStateReceiver.isConnected(this);
                Exception exception = new Exception(
                        "connected to internet: " + isConnected + " ,userQuestionsNull: " + (userQuestions == null) + " ,langOptionsNull: " + (langOptions == null) + " ,userDataMapNull: " + (userDataMap == null));
                Reports.reportException("logEditProfileOnSaveInstanceException", exception);
            }
            if (userQuestions != null)
            {
                outState.putString("userQuestions", userQuestions.toString());
            }
            if (langOptions != null)
            {
                outState.putString("langOptions", langOptions.toString());
            }
            outState.putBoolean("fetchEditDataCalled", fetchEditDataCalled);
            outState.putBoolean("isFromReview", isFromReview);
            outState.putBoolean("hasHijabQuestion", hasHijabQuestion);
            outState.putBoolean("highlightEmptyFields", highlightEmptyFields);
            outState.putInt("lastSelectedTag", lastSelectedTag);
            outState.putInt("sameSexIndex", sameSexIndex);
            outState.putInt("countryIndex", countryIndex);
            outState.putInt("cityIndex", cityIndex);
            outState.putInt("languageIndex", languageIndex);
            /*
             * save views
             */
            outState.putString("profileTitleTxt", headlineText.getText().toString());
            outState.putString("aboutTxt", aboutText.getText().toString());
            outState.putString("pendingChangesTxt", pendingChangesText.getText().toString());
            outState.putParcelableArrayList("uiQuestionsList", uiQuestionsList);
            if (questionAnswers != null)
            {
                // A HashMap copy is Serializable whatever Map type the field holds.
                outState.putSerializable("questions", new HashMap<String, String>(questionAnswers));
            }
            if (userDataMap != null)
            {
                outState.putSerializable("userDataMap", new HashMap<String, String>(userDataMap));
            }
        }
        catch (Exception e)
        {
            Reports.reportException("logProfileEditSavingStateException", e);
        }
    }
    
    /**
     * Deliver any response based on the request type
     */
    @Override
    public final void deliverResponse(Response response, JSONObject resultJson)
    {
        // The progress dialog from a fetch or save is closed first for every outcome. A failed
        // request is only reported, as one message joining request type, state, error message and
        // connection status. If building or sending that message throws, a second report carrying
        // the exception text is tried.
        dismissProgressDialog();
        //if request failed, log it and stop
        if (response.state != ResponseState.SUCCESS)
        {
            try
            {
                boolean isConnected = NetworkStateReceiver.isConnected(this);
                String dataError = "requestType: " + response.requestType.toString() + " ,request state: " + response.state + " ,error message: " + response.errorMessage + " ,connected to internet: "
                        + isConnected;
                try
                {
                    Reports.reportException("logEditProfileResponseFailedException", new Exception(dataError));
                }
                catch (Exception e)
                {
                    Reports.reportException("logEditProfileResponseFailedException", e);
                }
            }
            catch (Exception e)
            {
                String extraError = "can't log data when request failed: " + e.getMessage();
                try
                {
                    Reports.reportException("logEditProfileResponseFailedException", new Exception(extraError));
                }
                catch (Exception e2)
                {
                    Reports.reportException("logEditProfileResponseFailedException", e2);
                }
            }
            return;
        }
        // A successful edit-data reply fills userQuestions, the texts, the rows, questionAnswers
        // and userDataMap. A JSONException from a required part such as "user" or "user_data"
        // stops the rest and is logged.
        if (response.requestType == RequestType.GET_EDIT_DATA)
        {
            try
            {
                // Set before parsing, so once a success reply has arrived onCreate's restore path
                // will not request the data again, whatever the parse below does.
                fetchEditDataCalled = true;
                userQuestions = resultJson.getJSONObject("user");
                JSONObject userData = resultJson.getJSONObject("user_data");
                headlineText.setText(userData.getString("profile_title"));
                aboutText.setText(userData.getString("about_me"));
                if (userQuestions.has("3"))
                {
                    JSONObject genderItem = userQuestions.getJSONObject("3");
                    // The hijab flag must be known before populateInfoList runs so the hijab row
                    // starts with the right visibility.
                    updateHijabVisibility(genderItem.getString("userpref"));
                }
                // The flag arrives as text; Boolean.parseBoolean accepts "true" in any case and
                // treats anything else as false.
                if (userData.has("has_pendingchanges") && Boolean.parseBoolean(userData.getString("has_pendingchanges")))
                { // set highligh pending changes
                    headlineText.setTextColor(ContextCompat.getColor(this, R.color.orange_color));
                    aboutText.setTextColor(ContextCompat.getColor(this, R.color.orange_color));
                    pendingChangesText.setVisibility(View.VISIBLE);
                }
                /*
                 * populate UI question list
                 */
                ArrayList<ListItem2> itemsList = new ArrayList<>();
                int index = 0;
                //looking for
                if (userData.has("gender_look"))
                {
                    // Index fields match positions in questionKeys: 0, 1, 2. Without gender_look
                    // the looking-for slot is skipped and sameSexIndex is -1. Clicks and results
                    // compare tags against these fields before falling back to questionKeys.
                    sameSexIndex = index++;
                    String gender = getString(R.string.looking_for);
                    String genderVal = getStringOrDefault(userData, "gender_look_string", null);
                    ListItem2 item = new ListItem2(sameSexIndex, gender, genderVal, questionKeys.get(sameSexIndex));
                    itemsList.add(item);
                }
                else
                {
                    sameSexIndex = -1;
                    index++;
                }
                //country
                countryIndex = index++;
                String countryText = getStringOrDefault(userData, "country_name", getString(R.string.please_select_country));
                ListItem2 countryItem = new ListItem2(countryIndex, getString(R.string.country), countryText, "100");
                // The country code also serves as the flag code; an absent code gives an empty
                // string.
                countryItem.flagCode = getStringOrDefault(userData, "country", "");
                itemsList.add(countryItem);
                //city or state
                cityIndex = index++;
                // A "US" country switches the third row to the state title and prompt.
                boolean isUSA = userData.has("country") &&
                        userData.getString("country").equalsIgnoreCase("US");
                if (isUSA)
                {
                    //if country is USA
                    String stateText = getStringOrDefault(userData, "city_name", getString(R.string.please_select_state));
                    itemsList.add(new ListItem2(cityIndex, getString(R.string.state), stateText, "101"));
                }
                else
                {
                    //if country is not USA
                    String cityText = getStringOrDefault(userData, "city_name", getString(R.string.please_select_city));
                    itemsList.add(new ListItem2(cityIndex, getString(R.string.city), cityText, "101"));
                }
                //add questions
                for (int i = 0; i
                        < questionKeys.size(); i++)
                {
                    // Each key is tried on its own, so one bad entry is logged without stopping
                    // the rest. Key "49" becomes the language row from lang_options and langs.
                    // Other keys get a row only when userQuestions has them with both
                    // extsearchhead and userpref_text.
                    try
                    {
                        String date;
                        String key = questionKeys.get(i);
                        if (key.equalsIgnoreCase("49"))
                        {
                            // The position of "49" in questionKeys, 6 with the order built in
                            // onCreate.
                            languageIndex = i;
                            //language
                            langOptions = userData.getJSONArray("lang_options");
                            // Without langs the row value is null, which populateInfoList shows as
                            // tell_later.
                            JSONArray langs = userData.has("langs") ? userData.getJSONArray("langs") : null;
                            ListItem2 langItem = new ListItem2(languageIndex, getString(R.string.lang_full), getLanguageNames(langs), questionKeys.get(languageIndex));
                            itemsList.add(langItem);
                        }
                        else if (userQuestions.has(key))
                        {
                            JSONObject item = userQuestions.getJSONObject(key);
                            if (item.has("extsearchhead") && item.has("userpref_text"))
                            {
                                date = item.getString("extsearchhead");
                                String value = item.getString("userpref_text");
                                ListItem2 listItem = new ListItem2(i, date, value, key);
                                // Key 48's userpref code is used as its flag code, as with the
                                // country row.
                                if (key.equalsIgnoreCase("48"))
                                {
                                    listItem.flagCode = item.getString("userpref");
                                }
                                itemsList.add(listItem);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        Reports.logProfileException(e);
                    }
                }
                // Rows are built before the maps, so they reflect the reply even if a map step
                // below logs errors.
                populateInfoList(itemsList);
                /*
                 * add the questions together with their pref value
                 */
                questionAnswers = new HashMap<>();
                for (String key : questionKeys)
                {
                    try
                    {
                        if (userQuestions.has(key))
                        {
                            JSONObject item = userQuestions.getJSONObject(key);
                            questionAnswers.put("questions[" + key + "]", item.getString("userpref"));
                        }
                    }
                    catch (JSONException e)
                    {
                        Reports.logProfileException(e);
                    }
                }
                /*
                 * add user data together with user selected pref
                 */
                userDataMap = new HashMap<>();
                // Every user_data field except country_options, country_name and city_name is kept
                // as text. A langs array [2,5] becomes the text "[2,5]", which isLanguageUnset and
                // the language chooser read.
                for (Iterator<String> iter = userData.keys(); iter.hasNext(); )
                {
                    try
                    {
                        String key = iter.next();
                        if (key.equalsIgnoreCase("country_options") ||
                                key.equalsIgnoreCase("country_name") ||
                                key.equalsIgnoreCase("city_name"))
                        {
                            continue;
                        }
                        userDataMap.put("user_data[" + key + "]", userData.getString(key));
                    }
                    catch (JSONException e)
                    {
                        Reports.logProfileException(e);
                    }
                }
            }
            catch (JSONException e)
            {
                Reports.logProfileException(e);
            }
        }
        else if (response.requestType == RequestType.SAVE_PROFILE_EDIT)
        {
            try
            {
                // Validation errors come back as a non-empty "verrors" array; only the first is
                // shown, and the screen stays open for another attempt.
                if (response.data.has("verrors") && response.data.getJSONArray("verrors").length() > 0)
                {
                    DialogUtils.showInfo(this, AppUtils.replaceHtmlBreaks(response.data.getJSONArray("verrors").get(0).toString()));
                }
                else
                {
                    // After a clean save, the review flow goes to goToMain; otherwise the activity
                    // returns RESULT_OK to its caller and closes.
                    if (isFromReview)
                    {
                        goToMain();
                    }
                    else
                    {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
            catch (JSONException e)
            {
                Reports.logProfileException(e);
            }
        }
    }
    
    /**
     * Opens the chooser for a tapped row and expects its result with the row index as request
     * code. Looking-for, language, country and city rows take their extras from userDataMap. Every
     * other row reads its options and title from userQuestions and its current answer from
     * questionAnswers.
     */
    public final class EditItemClickListener
            implements View.OnClickListener
    {
        @Override
        public final void onClick(View v)
        {
            // The button's String tag holds the question index set in populateInfoList.
            int tag = Integer.parseInt((String) v.getTag());
            // Kept so onActivityResult relabels this row.
            lastSelectedTag = tag;
            Intent intent;
            if (tag == sameSexIndex)
            {
                intent = new Intent(ProfileEditStateCompatibleActivity.this, SelectionListActivity.class);
                intent.putExtra("selection_type", questionKeys.get(tag));
                intent.putExtra("is_search", false);
                intent.putExtra("title", getString(R.string.looking_for));
                // gender_options and lang_options are JSON texts copied from user_data in
                // deliverResponse.
                intent.putExtra("options_list", userDataMap.get("user_data[gender_options]"));
                intent.putExtra("selected_item", userDataMap.get("user_data[gender_look]"));
                startActivityForResult(intent, tag);
            }
            else if (tag == languageIndex)
            {
                intent = new Intent(ProfileEditStateCompatibleActivity.this, MultiSelectActivity.class);
                intent.putExtra("selection_type", questionKeys.get(tag));
                intent.putExtra("is_search", false);
                intent.putExtra("title", getString(R.string.languages));
                intent.putExtra("options_list", userDataMap.get("user_data[lang_options]"));
                intent.putExtra("selected_item", userDataMap.get("user_data[langs]"));
                startActivityForResult(intent, tag);
            }
            else if (tag == countryIndex || tag == cityIndex)
            {
                intent = new Intent(ProfileEditStateCompatibleActivity.this, SelectionListActivity.class);
                intent.putExtra("selection_type", questionKeys.get(tag));
                intent.putExtra("city", userDataMap.get("user_data[city]"));
                intent.putExtra("country", userDataMap.get("user_data[country]"));
                if (tag == countryIndex)
                {
                    intent.putExtra("title", getString(R.string.country));
                }
                else
                {
                    // A missing country counts as not "US", so the title falls back to city.
                    boolean isUSA = userDataMap.get("user_data[country]") != null && userDataMap.get("user_data[country]").equalsIgnoreCase("US");
                    //control selection list for cities/states
                    intent.putExtra("title", getString(isUSA ? R.string.state : R.string.city));
                }
                startActivityForResult(intent, tag);
            }
            else
            {
                try
                {
                    // If the key is missing from userQuestions, or its entry has no "options" or
                    // "extsearchhead", a JSONException is thrown; it is logged and no screen
                    // opens.
                    JSONObject item = userQuestions.getJSONObject(questionKeys.get(tag));
                    String options = item.getJSONArray("options").toString();
                    String selectedItem = questionAnswers.get("questions[" + questionKeys.get(tag) + "]");
                    if (questionKeys.get(tag).equalsIgnoreCase("1")){
                        //marital status
                        boolean canChange = !item.has("can_change") || item.getBoolean("can_change");
                        boolean isPending = item.has("pending_change") && item.getBoolean("pending_change");
                        if (canChange || isPending){
                            intent = new Intent(ProfileEditStateCompatibleActivity.this, ChangeMaritalActivity.class); // change marital status intent
                            intent.putExtra("can_change", canChange);
                            intent.putExtra("pending_change", isPending);
                        } else {
                            DialogUtils.showInfo(ProfileEditStateCompatibleActivity.this, getString(R.string.marital_change_already_done));
                            return;
                        }
                    }else{
                        intent = new Intent(ProfileEditStateCompatibleActivity.this, SelectionListActivity.class);
                    }
                    intent.putExtra("selection_type", questionKeys.get(tag));
                    intent.putExtra("options_list", options);
                    intent.putExtra("selected_item", selectedItem);
                    intent.putExtra("title", userQuestions.getJSONObject(questionKeys.get(tag)).getString("extsearchhead"));
                    intent.putExtra("is_search", false);
                    startActivityForResult(intent, tag);
                }
                catch (JSONException e)
                {
                    Reports.logProfileException(e);
                }
            }
        }
    }
}
