/*
 * Runs the profile edit screen: it loads the user's answers and profile data from the server,
 * shows one editable row per question, lets each row be changed in a separate picker activity, and
 * sends everything back on save. RequestHelper.fetchEditData and saveProfileEdit reply through
 * deliverResponse, split by request type. A row's position in questionIds is its index into the
 * three view arrays and its request code when a picker is started, so onActivityResult knows which
 * value to write back. Answers live in questionAnswers and other profile fields in userDataValues;
 * both are rebuilt when the edit data arrives. Save checks the about length, then mandatory
 * questions, then languages, before it submits or starts language detection.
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

import app.base.SessionActivity;
import app.request.RequestHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsUtil;

import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.brireza.CustomDataHolders.Response;
import com.brireza.CustomDataHolders.RequestType;
import com.brireza.CustomDataHolders.ResponseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ListItem2;

import callbacks.ProfileEditDialogListener;
import callbacks.TranslateAboutCallback;
import callbacks.TranslateTitleCallback;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;

public class ProfileEditActivity extends SessionActivity {

  /**
   * Position of "102" in questionIds, the looking-for row. The click listener and onActivityResult
   * also use it as that row's request code.
   */
  public static final int NO_INDEX = 0;
  
  /**
   * Read from the launching intent. It is sent as 1 or 0 with both the fetch and the save, and
   * after a successful save it leads to goToMain instead of finishing with RESULT_OK.
   */
  public boolean afterReview = false;
  
  public ScrollView scrollView;
  
  public EditText headlineText;
  
  public EditText aboutText;
  
  public TextView pendingChangesText;
  
  /**
   * Maps question ids to objects holding fields such as userpref, userpref_text, extsearchhead,
   * options and mandatory. It stays null until GET_EDIT_DATA succeeds.
   */
  public JSONObject userJson;
  
  public JSONArray languageOptions;
  
  /**
   * The order of these ids sets each row's position, and with it the array slot and request code.
   * With the list built in onCreate, "102" is at 0, "100" at 1, "101" at 2, "49" at 6 and "38" at
   * 17.
   */
  public ArrayList<String> questionIds;
  
  /**
   * Filled by populateList at each row's question position. Slots for questions without a row stay
   * null.
   */
  public TextView[] valueViews;
  
  public TextView[] labelViews;
  
  public ImageView[] flagViews;
  
  public boolean showHijab = false;
  
  public boolean showErrors = false;
  
  public LinearLayout dataContainer;
  
  /**
   * Keys look like "questions[<id>]" and hold the userpref code of each answered question.
   */
  public HashMap questionAnswers;
  
  /**
   * Keys look like "user_data[<key>]" and hold every user_data field as a string, including array
   * fields stored as their JSON text.
   */
  public HashMap userDataValues;
  
  /**
   * Row index of the last tapped edit button. onActivityResult writes the picked label into
   * valueViews at this slot.
   */
  public int selectedIndex;

  /**
   * countryIndex and cityIndex are set from questionIds when the edit data arrives. With the list
   * above they are 1 and 2.
   */
  public int countryIndex;
  
  public int cityIndex;
  
  /**
   * Set only when the question loop reaches "49" (position 6). Until then it keeps the int default
   * of 0.
   */
  public int languagesIndex;
  
  /**
   * The last non-hijab row added. Its height serves as the height of one row when save scrolls to
   * a field.
   */
  public View sampleItemView;
  
  public View hijabView;
  
  /**
   * Both translations are passed to saveProfileEdit. They are reset to null before language
   * detection starts, and set to "" when detection is switched off.
   */
  public String translatedTitle = null;
  
  public String translatedAbout = null;
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {    
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_profile_layout);
    setActionBarTitle(getString(R.string.edit_profile));
    showHomeUpButton2();

    scrollView = (ScrollView) findViewById(R.id.scroll_view);
    dataContainer = (LinearLayout) findViewById(R.id.data_container);
    headlineText = (EditText) findViewById(R.id.headline_txt);
    aboutText = (EditText) findViewById(R.id.about_txt);
    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)
      aboutText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    pendingChangesText = (TextView) findViewById(R.id.pending_changes_txt);
    afterReview = getIntent().getBooleanExtra("is_after_review", false);

    // The order below decides row order, which question save reports first, and the fixed
    // positions used by NO_INDEX, countryIndex and cityIndex.
    questionIds = new ArrayList<>();

    questionIds.add("102");
    questionIds.add("100");
    questionIds.add("101");
    questionIds.add("3");
    questionIds.add("1");
    questionIds.add("2");
    questionIds.add("49");
    questionIds.add("48");
    questionIds.add("25");
    questionIds.add("26");
    questionIds.add("5");
    questionIds.add("27");
    questionIds.add("6");
    questionIds.add("20");
    questionIds.add("21");
    questionIds.add("29");
    questionIds.add("28");
    questionIds.add("38");

    // Starts empty so the map exists before the server reply, which replaces it.
    questionAnswers = new HashMap<>();      
      
    showProgressDialog();
    // The answer comes back through deliverResponse as GET_EDIT_DATA and fills the screen.
    RequestHelper.fetchEditData(this, afterReview ? 1 : 0);
  }
  
  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    AppUtils.inflateSingleMenuItem(this, menu, R.menu.generic_save_menu);
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    final int menuId = item.getItemId();

    if (menuId == android.R.id.home) {
      onBackPressed();
      return true;
    }
    
    else if (menuId == R.id.save_btn) {   
      // userJson is null until the edit data has loaded, so a save pressed earlier is reported and
      // otherwise ignored.
      if (userJson == null) {
        androidx.activity.Reports.reportProblem("NullPointerException", "ProfileEditActivity.save");
        return true;
      }
      hideKeyboard();
      
      // Clears any earlier red marking first, so only a check that fails in this pass marks fields
      // again.
      showErrors = false;
      refreshValueColors();

      String title = headlineText.getText().toString().trim();
      // Minimum about-me length from preferences, 100 when not stored. For example, with 100 and
      // an 80-character trimmed text, the dialog shows the message with #NUM replaced by 100 and
      // save stops.
      int minLenAbout = PrefsUtil.getInt2(ProfileEditActivity.this, 100, "profile_about_min");
      String about = aboutText.getText().toString().trim();
      
      if (about.length() < minLenAbout) {
        DialogUtils.showIconDialog(ProfileEditActivity.this,
            getString(R.string.about_me_req).replace("#NUM", "" + minLenAbout),
            R.drawable.profile, 
            getString(R.string.ok_txt),
            null,
            new ProfileEditDialogListener(ProfileEditActivity.this));
        try {
          final View aboutMeLayout = dataContainer.findViewById(R.id.aboutLabelLayout);
          // Posted so the scroll runs after pending layout. It moves the scroll view to the about
          // label's top inside dataContainer.
          scrollView.post(new Runnable() {            
            @Override
            public void run() {
                scrollView.scrollTo(0, aboutMeLayout.getTop());            
            }
          });
        } catch(Exception ex) {
          androidx.activity.Reports.reportException("logScrollToViewException", ex);
        }
        return true;
      }

      
      // Stops at the first question, in questionIds order, whose stored answer is empty or zero
      // and which isMandatoryUnanswered reports.
      for (int i = 0 ; i < questionIds.size() ; i++) {
        if (AppUtils.isNullOrZero((String) questionAnswers.get("questions[" + questionIds.get(i) + "]"))
            && isMandatoryUnanswered(i)) {
          Log.d("debugging", "empty field" + i + "  " + questionIds.get(i));
          DialogUtils.showInfo(ProfileEditActivity.this, getString(R.string.fields_required_not_selected));                    
          showErrors = true;
          refreshValueColors();
          
          // Estimates the row's position as the container height plus i row heights. For example,
          // a 600 px container, 120 px rows and i = 6 scroll to 1320.
          final int scrollToPos = dataContainer.getHeight() + (sampleItemView.getHeight() * i);
          scrollView.scrollTo(0, scrollToPos);
          return true;
        }          
      }
      
      // Languages are checked on their own because the selection is kept in userDataValues under
      // user_data[langs], not in questionAnswers.
      if (isLanguagesEmpty()) {
        DialogUtils.showInfo(ProfileEditActivity.this, getString(R.string.fields_required_not_selected));                    
        showErrors = true;
        refreshValueColors();
        if (languagesIndex >= 0) {
          final int scrollToPos = dataContainer.getHeight() + (sampleItemView.getHeight() * languagesIndex);
          scrollView.scrollTo(0, scrollToPos);
        }
        return true;
      }

      // The trimmed, validated title and about text are written only now, just before submitting.
      userDataValues.put("user_data[profile_title]", title);
      userDataValues.put("user_data[about_me]", about);

      // While question 38 is hidden, its answer is dropped so it is not sent.
      if (!showHijab) {
        questionAnswers.remove("questions[38]"); 
      }
      
      // With ml_lang on (the default), both texts go to AppUtils.detectLanguage with callbacks
      // that receive this activity, and this method returns without submitting.
      if (PrefsUtil.getBoolean2(this, "ml_lang", true)) {
        translatedTitle = null;
        translatedAbout = null;
        AppUtils.detectLanguage(about, new TranslateAboutCallback(this));
        AppUtils.detectLanguage(title, new TranslateTitleCallback(this));
        return true;
      }
      
      translatedTitle = "";
      translatedAbout = "";
      
      submitProfile();
      return true;
    }

    return false;
  }
  

  
  /**
   * Sends both maps and the two translations. The reply comes back to deliverResponse as
   * SAVE_PROFILE_EDIT, which dismisses the progress dialog shown here.
   */
  public final void submitProfile() {
    RequestHelper.saveProfileEdit(this, questionAnswers,
        userDataValues, afterReview ? 1 : 0,
        this.translatedAbout,
        this.translatedTitle);
    showProgressDialog();
  }
  
  /**
   * Returns the field's string when the key is present, and defaultValue when it is absent or
   * getString throws.
   */
  public final String getStringOrDefault(JSONObject json, String fieldName, String defaultValue) {
	    try {
	      if (json.has(fieldName)) {
	        return json.getString(fieldName);
	      }
	    } catch (JSONException e) {      
	      return defaultValue;
	    }
	    return defaultValue;
	  }

/**
 * A value is red only while showErrors is set and its question is both empty and reported by
 * isMandatoryUnanswered; otherwise it is dark grey. Null slots are skipped.
 */
public final void refreshValueColors() {
    if (valueViews == null) return;

    for(int i = 0; i < valueViews.length; ++i) {
        if (valueViews[i] == null) continue;
        if (showErrors) {
            if (AppUtils.isNullOrZero((String) questionAnswers.get("questions[" + questionIds.get(i) + "]"))
                    && isMandatoryUnanswered(i)) {
                valueViews[i].setTextColor(ContextCompat.getColor(this, R.color.red_color));
            } else {
                valueViews[i].setTextColor(ContextCompat.getColor(this, R.color.dark_grey_color));
            }
        } else {
            valueViews[i].setTextColor(ContextCompat.getColor(this, R.color.dark_grey_color));
        }
    }
}
  
  @SuppressLint("SetTextI18n")
  public final void populateList(ArrayList<ListItem2> listValues) {    
    LinearLayout listContainer =
    (LinearLayout) findViewById(R.id.info_list_container);

    ViewGroup.LayoutParams itemLayoutParams =
    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);     
    EditItemClickListener clickListener = new EditItemClickListener();
    // The three view arrays are sized to questionIds and indexed by each item's index.
    valueViews = new TextView[questionIds.size()];
    labelViews = new TextView[questionIds.size()];
    flagViews = new ImageView[questionIds.size()];
    
    // Each row goes into the array slots given by its own index, not by its position in
    // listValues.
    for(int i=0; i<listValues.size(); i++) {
          
    View newItemView = getLayoutInflater().inflate(R.layout.edit_profile_list_item, listContainer, false);
    ListItem2 newItem = listValues.get(i);
    
    TextView itemName = (TextView) newItemView.findViewById(R.id.item_name);
    itemName.setText(newItem.title);
    labelViews[newItem.index] = itemName;
    
    TextView itemValue = (TextView) newItemView.findViewById(R.id.item_value);
    String value = newItem.value;
    // A null, empty or literal "null" value is shown as the tell-later text.
    itemValue.setText(value==null ||
        value.isEmpty() ||
        value.equalsIgnoreCase("null") ? 
          getString(R.string.tell_later) :
            newItem.value);
    try {

    	ImageView icon = (ImageView) newItemView.findViewById(R.id.imgview_flag);
	
    	// Only keys "100" and "48" show a flag. Other keys hide it, and a null key leaves the
    	// layout's default visibility.
    	if (newItem.key!=null) {
          if(newItem.key.equalsIgnoreCase("100") ||
              newItem.key.equalsIgnoreCase("48")) {
	
    		icon.setVisibility(View.VISIBLE);
            AppUtils.setFlagImage(this, newItem.flagCode, icon);
          } else {
            icon.setVisibility(View.GONE);
          }
          
        }
    	flagViews[newItem.index] = icon;
    	
    	// icon
    	int cacheResId = AppUtils.getFilterIcon(this, newItem.key);
        if (cacheResId > 0) {
             ImageView iconView = (ImageView) newItemView.findViewById(com.unity3d.ads.R.id.icon);
             iconView.setImageDrawable(AppCompatResources.getDrawable(this, cacheResId));
             iconView.setVisibility(View.VISIBLE);
        }  
    	
    } catch(Exception e) {
    	
    }
    valueViews[newItem.index] = itemValue;

    Button editBtn = (Button) newItemView.findViewById(R.id.edit_item_btn);
    // The tag carries the row index as a string, which the click listener parses back into the
    // request code.
    editBtn.setTag("" + newItem.index);
    editBtn.setOnClickListener(clickListener);
    
    listContainer.addView(newItemView, itemLayoutParams);
      String question = questionIds.get(newItem.index);
      // The question 38 row is kept as hijabView and hidden unless showHijab is set. Every other
      // row replaces sampleItemView, so the last one added is used as the row height.
      if (question.equalsIgnoreCase("38")) { // question id
        
        hijabView = newItemView;
        if (!showHijab) {
          newItemView.setVisibility(View.GONE);
        }
      } else {
        sampleItemView = newItemView;
      }
    }
  } 
  
  /**
   * For the languages row, this returns true when no language is selected. Otherwise it returns
   * only the question's "mandatory" flag, so callers pair it with an emptiness check. The
   * languagesIndex > 0 test means the languages shortcut only applies once the question loop has
   * set the index.
   */
  public final boolean isMandatoryUnanswered(int i) {
    // languages
    if (languagesIndex > 0 && i == languagesIndex) {
      if (isLanguagesEmpty()) {
        return true;
      }
    }
    
    // A question missing from userJson, or one whose lookup throws, counts as not mandatory.
    String q_mandatory = "";
    try {
    if (userJson.has(questionIds.get(i))) {
      q_mandatory = userJson.getJSONObject(questionIds.get(i)).getString("mandatory");
    }
    } catch(JSONException e) {
      androidx.activity.Reports.logProfileException(e);
    }
    return q_mandatory.equals("Y");
    
  }

  /**
   * Returns true if no languages are selected.
   */
  public final boolean isLanguagesEmpty() {
    
    // null, "" and "[]" count as empty. If the lookup itself throws, for example while
    // userDataValues is still null, the method returns false.
    try {
      String langs = ((String)userDataValues.get("user_data[langs]"));
      if (langs!=null && !langs.isEmpty() && !langs.equals("[]")) {
        return false;
      }
      return true;
    } catch(Exception e) {
      
    }
    
    return false;
  }
  
  /**
   * Each selected id is turned into a string and looked up in the lang_options objects; the first
   * object that has it as a key supplies the name. For example, [3,7] with options
   * [{"3":"English"},{"7":"Turkish"}] gives "English, Turkish". It returns null when either array
   * is null or the JSON cannot be read.
   */
  public final String buildLanguageLabel(JSONArray selectedLanguages) {
    String languageNames = "";
    try {

      if (selectedLanguages != null && languageOptions != null) {
        for (int i = 0 ; i < selectedLanguages.length() ; i++) {
          if (!languageNames.isEmpty()) {
            languageNames += ", ";
          }
          // getInt also accepts numeric strings, so the list of strings from MultiSelectActivity
          // resolves the same way as the server's numbers.
          String langQuestionStr = String.valueOf(selectedLanguages.getInt(i));
          // find label
          for (int j = 0 ; j < languageOptions.length() ; j++) {
            JSONObject optionsObj = languageOptions.getJSONObject(j);
            if (optionsObj.has(langQuestionStr)) {
              languageNames += optionsObj.getString(langQuestionStr);
              break;
            }
          }
        }
        return languageNames;
      }
    } catch(Exception e) {
      return null;
    }
    return null;
  }
  
  @Override
  public final void deliverResponse(Response response,
      JSONObject responseObj) {
    // Dismissed for every response, including failed ones, which then change nothing else.
    dismissProgressDialog();

    if (response.state == ResponseState.SUCCESS) {

      RequestType requestType = response.requestType;      
      if (requestType == RequestType.GET_EDIT_DATA) {
        try {
          // user
          userJson = responseObj.getJSONObject("user");
          
          // user_data
          JSONObject dataJson = responseObj.getJSONObject("user_data");
          
          headlineText.setText(dataJson.getString("profile_title"));
          aboutText.setText(dataJson.getString("about_me"));
          
          if (userJson.has("3")) {
            // The question 3 answer sets showHijab before the rows are built, so populateList can
            // hide the question 38 row at once.
            updateHijabState(userJson.getJSONObject("3").getString("userpref"));
          }


          // has_pendingchanges arrives as a string and is parsed, so only "true" (in any case)
          // turns the texts orange and shows the notice.
          if (dataJson.has("has_pendingchanges")
                  && Boolean.parseBoolean(dataJson.getString("has_pendingchanges"))) {
            headlineText.setTextColor(ContextCompat.getColor(this, R.color.orange_color));
            aboutText.setTextColor(ContextCompat.getColor(this, R.color.orange_color));

            pendingChangesText.setVisibility(View.VISIBLE);
          }
          
          ArrayList<ListItem2> listData = new ArrayList<ListItem2>();


          // The looking-for row is optional; countryIndex and cityIndex follow the questionIds
          // positions whether or not gender_look is present.
          int itemCount=0;
          if (dataJson.has("gender_look")) {
            String looking_for_label =
                    getStringOrDefault(dataJson, "gender_look_string", null);
            ListItem2 lookingForItem = new ListItem2(itemCount, getString(R.string.looking_for), looking_for_label, "102");
            listData.add(lookingForItem);
            itemCount++;
          }
          
          
          // country
          countryIndex = questionIds.indexOf("100");
          String country_label = getStringOrDefault(dataJson, "country_name", getString(R.string.please_select_country));          

          ListItem2 countryItem = new ListItem2(countryIndex, getString(R.string.country), country_label, "100");
          countryItem.flagCode = getStringOrDefault(dataJson, "country", "");
          listData.add(countryItem);

          // city
          cityIndex = questionIds.indexOf("101");
          // For country "US" the city row is labelled and prompted as a state.
          boolean isUS = dataJson.has("country") && dataJson.getString("country").equalsIgnoreCase("US") ? true : false;
          if (isUS) {
            String state_label = getStringOrDefault(dataJson, "city_name", getString(R.string.please_select_state));                        
            int index = cityIndex;
            ListItem2 stateItem = new ListItem2(index, getString(R.string.state), state_label, "101");

            listData.add(stateItem);
          } else {
            String city_label = getStringOrDefault(dataJson, "city_name", getString(R.string.please_select_city));            
            ListItem2 cityItem = new ListItem2(cityIndex, getString(R.string.city), city_label, "101");
            listData.add(cityItem);
            
          }
          
          // Adds the languages row, plus one row for each other id present in userJson with both a
          // heading and an answer text. A JSON error skips only that question.
          for(int i=0; i<questionIds.size(); i++) {
        	  try {

        	   String attribute = questionIds.get(i);
        	   
        	   // languages are labelled from lang_options
        	   if (attribute.equalsIgnoreCase("49")) {
        	     languagesIndex = i;        	     
        	     // lang_options is kept for buildLanguageLabel. If it is missing, the languages
        	     // row is skipped, but languagesIndex has already been set.
        	     languageOptions = dataJson.getJSONArray("lang_options");
                   
        	     JSONArray languages = null;
                 if (dataJson.has("langs")) {
                   languages = dataJson.getJSONArray("langs");
                 }        	     
        	     String languageLabel = buildLanguageLabel(languages);      
        	     int index = languagesIndex;
        	     ListItem2 langItem = new ListItem2(index, getString(R.string.lang_full), languageLabel, "49");
        	     listData.add(langItem);
        	   } else if (userJson.has(attribute)) {
        			   JSONObject attrObject = userJson.getJSONObject(attribute);
        			   if (attrObject.has("extsearchhead") &&
        				   attrObject.has("userpref_text")) {

        				   String question = attrObject.getString("extsearchhead");
        				   String answer = attrObject.getString("userpref_text");

        				   ListItem2 newItem = new ListItem2(i, question, answer, attribute);
        				   if (attribute.equalsIgnoreCase("48")) {
        					   // For question 48 the answer code is also the flag code shown
        					   // beside the row.
        					   newItem.flagCode = attrObject.getString("userpref");
        				   }

        				   listData.add(newItem);		          
        			   }
        	   }
        	  } catch(JSONException e) {
        	    androidx.activity.Reports.logProfileException(e);
        	  }
          }
            
          
          populateList(listData);
          
          // Rebuilt from each question's userpref, so the stored answers match what the server
          // sent.
          questionAnswers = new HashMap<String, String>();
          for(String question: questionIds) {
            try {          
              if (userJson.has(question)) {
                JSONObject questionObj = userJson.getJSONObject(question);
                questionAnswers.put("questions[" + question + "]",
                        questionObj.getString("userpref"));
              }
            } catch(JSONException e) {
              androidx.activity.Reports.logProfileException(e);
            }
          }
          
          userDataValues = new HashMap<String, String>();

          // getString turns array and object fields into their JSON text, so langs, lang_options
          // and gender_options are stored as strings that the pickers and isLanguagesEmpty later
          // read.
          Iterator<String> keyIterator = dataJson.keys();
          while(keyIterator.hasNext()) {
            try {

              String key = keyIterator.next();
              // exclude these JSON objects
              if (key.equalsIgnoreCase("country_options")
                      || key.equalsIgnoreCase("country_name")
                      || key.equalsIgnoreCase("city_name")) {
                continue;
              }

              userDataValues.put("user_data[" + key + "]", dataJson.getString(key));
            } catch(JSONException e) {
              androidx.activity.Reports.logProfileException(e);
            }
          }
          
        } catch (JSONException je) {
          androidx.activity.Reports.logProfileException(je);
        }
        
      } else if (requestType == RequestType.SAVE_PROFILE_EDIT) {
        
        try {
          // Only the first validation error is shown. With no errors the save counts as done.
          if (response.data.has("verrors") &&
              response.data.getJSONArray("verrors").length() > 0) {            
            DialogUtils.showInfo(this, AppUtils.replaceHtmlBreaks(
                response.data.getJSONArray("verrors").get(0).toString()));
          } else {
            if (afterReview) {
              goToMain();
              return;
            }
            
            setResult(RESULT_OK);
            this.finish();
          }
        } catch (JSONException je) {
          androidx.activity.Reports.logProfileException(je);
        }

      }
    }
  }
  
  /**
   * Decides whether the hijab question (38) is shown for the given answer to question 3.
   * @param hijabState answer to question 3
   */
  public final void updateHijabState(String hijabState) {
    // When the resource flag is off, question 38 is never shown.
    boolean has_hijab_question = getResources().getBoolean(R.bool.has_hijab_question);
    if (!has_hijab_question) {
      showHijab = false;
      return;
    }
    int religion;
    try {
      // A missing or non-numeric answer hides question 38.
      religion = Integer.parseInt(hijabState);
    } catch (NumberFormatException e) {
      showHijab = false;
      return;
    }
    String gender = PrefsUtil.getString2(ProfileEditActivity.this, "gender", "session_Prefs");      

    // Shown only when the stored session gender is "F" and the answer is one of the listed codes.
    showHijab = gender.equalsIgnoreCase("F") &&
        (religion == 10008 ||
        religion == 10080 ||
        religion == 10081 ||
        religion == 10083 ||
        religion == 90);     
  }

/**
 * Starts the picker that matches the tapped row. The row index is both the request code and the
 * value stored in selectedIndex, which onActivityResult relies on.
 */
public final class EditItemClickListener implements View.OnClickListener {
	    
	    @Override
		public final void onClick(View v) {	      
	      int listIndex = Integer.parseInt((String) v.getTag());
	      selectedIndex = listIndex;
	      // Row 0 is the looking-for row; its options and current choice come from the user_data
	      // strings, not from userJson.
	      if (listIndex == NO_INDEX) {
	        Intent intent = new Intent(ProfileEditActivity.this, SelectionListActivity.class);
	        intent.putExtra("selection_type", questionIds.get(listIndex));
	        intent.putExtra("is_search", false);
            intent.putExtra("title", getString(R.string.looking_for));
	        String genderOptions = (String) userDataValues.get("user_data[" + "gender_options" + "]");
	        intent.putExtra("options_list", genderOptions);
            String selectedOption = (String) userDataValues.get("user_data[" + "gender_look" + "]");
            intent.putExtra("selected_item", selectedOption);
	        startActivityForResult(intent, listIndex);
	      } else if (listIndex == languagesIndex) {
	        Intent intent = new Intent(ProfileEditActivity.this, MultiSelectActivity.class);             
	        intent.putExtra("selection_type", questionIds.get(listIndex));
	        intent.putExtra("is_search", false);
	            intent.putExtra("title", getString(R.string.languages));
	        String langOptions = (String) userDataValues.get("user_data[" + "lang_options" + "]");
	        intent.putExtra("options_list", langOptions);

	            String selectedOption = (String) userDataValues.get("user_data[langs]");

	        intent.putExtra("selected_item", selectedOption);
	        startActivityForResult(intent, listIndex);  
	      } else if (listIndex == countryIndex || listIndex == cityIndex) {
	        
	        Intent intent = new Intent(ProfileEditActivity.this, SelectionListActivity.class);
	        
	        intent.putExtra("selection_type", questionIds.get(listIndex));
	        intent.putExtra("city",
	        (String) userDataValues.get("user_data[" + "city" + "]"));
            intent.putExtra("country",
        		(String) userDataValues.get("user_data[" + "country" + "]"));
	        
	        
	        if (listIndex == countryIndex) {
	          intent.putExtra("title", getString(R.string.country));
	        } else {
	          // The title follows the current stored country: state for "US", city otherwise.
	          boolean isUS = userDataValues.get("user_data[" + "country" + "]") != null &&
	              ((String)userDataValues.get("user_data[" + "country" + "]")).equalsIgnoreCase("US") ? true : false;
	          intent.putExtra("title", getString(isUS ? R.string.state : R.string.city));
	        }
	        startActivityForResult(intent, listIndex);        
	      }
	      else {
	        try {
	          JSONObject attributeJson =
	              userJson.getJSONObject(questionIds.get(listIndex));

	          String options = attributeJson.getJSONArray("options").toString();

	          String selectedOption = (String) questionAnswers.get("questions[" + questionIds.get(listIndex) + "]");

	          Intent intent;
	          // Question "1" opens ChangeMaritalActivity instead. can_change is true when absent,
	          // and pending_change is false when absent. The change is refused only when it is not
	          // allowed and nothing is pending.
	          if (questionIds.get(listIndex).equalsIgnoreCase("1")) {
	            // can change?, pending change?
	            boolean can_change = attributeJson.has("can_change") ? 
	                (attributeJson.has("can_change") ? 
	                    attributeJson.getBoolean("can_change") : false) : true;
	            boolean pending_change = attributeJson.has("pending_change") ? 
	                    (attributeJson.getBoolean("pending_change")) : false;
	            if (!can_change && !pending_change) {
	              DialogUtils.showInfo(ProfileEditActivity.this, getString(R.string.marital_change_already_done));
	              return;
	            }
	            intent = new Intent(ProfileEditActivity.this, ChangeMaritalActivity.class);
	            intent.putExtra("can_change", can_change);
	            intent.putExtra("pending_change", pending_change);
	          } else {
	            intent = new Intent(ProfileEditActivity.this, SelectionListActivity.class);
	          }
	          intent.putExtra("selection_type", questionIds.get(listIndex));
	          intent.putExtra("options_list", options);
	          intent.putExtra("selected_item", selectedOption);
	          intent.putExtra("title", userJson.getJSONObject(questionIds.get(listIndex)).getString("extsearchhead"));
	          intent.putExtra("is_search", false);
	          startActivityForResult(intent, listIndex);

	        } catch (JSONException je) {
	          androidx.activity.Reports.logProfileException(je);
	        }
	      }

	    }
	  }

  
  @SuppressLint("SetTextI18n")
@Override
  public final void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    // Cancelled or failed pickers leave all values unchanged.
    if (resultCode != RESULT_OK) {      
      return;
    }

    // A cancelled marital change clears question 1's flags locally, so the next tap opens
    // ChangeMaritalActivity again.
    if (data.getBooleanExtra("isCancelMarital", false)) {
    	try {
            if (userJson.has("1")) {
        
              JSONObject json = userJson.getJSONObject("1");
              json.put("can_change", true);
              json.put("pending_change", false);
	          } 	          
        	} catch(Exception e) {
        		androidx.activity.Reports.logProfileException(e);
        	}
        	refreshValueColors();
        	
   }
    
    
    // The languages result is a list of ids, stored as the list's text, for example "[3, 7]", and
    // the label is rebuilt from it.
    if (requestCode == languagesIndex) {
      ArrayList<String> optionsList =
          (ArrayList<String>) data.getSerializableExtra("resultValue");  

      userDataValues.put("user_data[" + "langs" + "]", optionsList.toString());
      valueViews[selectedIndex].setText(buildLanguageLabel(new JSONArray(optionsList)));    
      refreshValueColors();
      return;
    }
    
    final String resultKey =
      data.getStringExtra("resultKey");
    
    // Without a resultKey nothing is stored or relabelled.
    if (resultKey != null) {
      
      if (requestCode == NO_INDEX) {
        
         userDataValues.put("user_data[" + "gender_look" + "]", resultKey);         

        
      } else if (requestCode == countryIndex) {
        // Only an actual country change clears the stored city and resets the city row's prompt;
        // picking the same country keeps both.
        final String oldCountry = (String) userDataValues.get("user_data[" + "country" + "]");
        if (!resultKey.equalsIgnoreCase(oldCountry)) {
          userDataValues.put("user_data[" + "country" + "]", resultKey);
          userDataValues.remove("user_data[" + "city" + "]");
          boolean isUs = resultKey.equalsIgnoreCase("US") ? true : false;
          valueViews[cityIndex].setText(isUs ? getString(R.string.please_select_state) :
            getString(R.string.please_select_city));          
        }
      }
      
      else if (requestCode == cityIndex) {        
        userDataValues.put("user_data[" + "city" + "]", resultKey);        
      } else {
    	String id = questionIds.get(requestCode);
        questionAnswers.put("questions[" + id + "]", resultKey);
      }

      // The chosen label comes from resultValue and goes into the slot of the tapped row.
      valueViews[selectedIndex].setText(data.getStringExtra("resultValue"));
      // A new question 3 answer re-evaluates showHijab and shows or hides the question 38 row to
      // match.
      if (questionIds.get(requestCode).equalsIgnoreCase("3")) {
        updateHijabState((String) questionAnswers.get("questions[" + "3" + "]"));          
        
        if (showHijab && hijabView != null && hijabView.getVisibility() == View.GONE) {
          hijabView.setVisibility(View.VISIBLE);
        } else if (!showHijab){
          if (hijabView != null && hijabView.getVisibility() == View.VISIBLE) {
            hijabView.setVisibility(View.GONE);
          }
        }
      }
      
      // Country and question 48 answers are flag codes, so the row's flag is updated with the new
      // key.
      if (questionIds.get(requestCode).equalsIgnoreCase("100")
              || questionIds.get(requestCode).equalsIgnoreCase("48")) {
        // show the flag for the selected value
        AppUtils.setFlagImage(this, resultKey, flagViews[selectedIndex]);
      }
      
      refreshValueColors();
      
    }
  }
  
  
}
