/*
 * Shows a single-choice list of age limits, an "any" row followed by ages 0 to 50, and returns the
 * chosen value to the caller. onCreate reads the current selection and a mode from the intent
 * extras, flags the matching AgeChoice row and hands the rows to AgeItemAdapter. A tap stores the
 * value in selectedValue. Every exit (tap, back or home) goes through finishWithResult, which
 * turns that field into the activity result.
 */
package com.brireza.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base.SessionActivity;

import com.turkiye.turkiye.R;

import java.util.ArrayList;

public class ContactFilterAgeSelectActivity extends SessionActivity {

    /**
     * -2 means nothing chosen, -1 is the "any" row and 0 to 50 are ages. onCreate overwrites it
     * from the "selected_item" extra. Bundle.getInt yields 0 when that key is absent, which would
     * preselect age 0.
     */
    public int selectedValue = -2;

    /**
     * Any value other than -2 gives RESULT_OK with "resultValue". Because selectedValue starts
     * from the intent, pressing back without tapping still returns OK with the value the caller
     * passed in, unless that value was -2.
     */
    public final void finishWithResult() {
        if (selectedValue != -2) {
            Intent result = new Intent();
            result.putExtra("resultValue", selectedValue);
            setResult(RESULT_OK, result);
        }
        else {
            Intent result = new Intent();
            setResult(RESULT_CANCELED, result);
        }

        finish();
    }

    @Override
    public final void onBackPressed() {
        finishWithResult();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selection_list_layout);

        showHomeUpButton2();

        selectedValue = getIntent().getExtras().getInt("selected_item");

        int mode = getIntent().getExtras().getInt("mode");

        // Mode 0 uses the contactfilter_younger title and every other mode value uses the
        // contactfilter_older title. The list itself is the same for both.
        if (mode == 0) {
            setActionBarTitle(getString(R.string.contactfilter_younger));
        }
        else {
            setActionBarTitle(getString(R.string.contactfilter_older));
        }

        ArrayList<AgeChoice> ageChoices = new ArrayList<AgeChoice>();

        // The first entry stands for any age (-1)
        AgeChoice ageOption = new AgeChoice(getString(R.string.any_txt));
        ageOption.selected = selectedValue == -1;
        ageChoices.add(ageOption);

        // Adds 51 rows, for ages 0 to 50 inclusive. With the "any" row at position 0, list
        // position p always stands for value p - 1.
        for (int age = 0; age <= 50; age++) {
            ageOption = new AgeChoice(age + "");
            ageOption.selected = selectedValue == age;
            ageChoices.add(ageOption);
        }

        ListView listView = (ListView)findViewById(R.id.list_view);
        AgeItemAdapter adapter = new AgeItemAdapter(this, ageChoices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AgeItemClickListener());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
            return true;
        }

        return false;
    }

    public final class AgeChoice {
        public String label;

        public boolean selected;

        public AgeChoice(String name) {
            this.label = name;
            selected = false;
        }
    }

    public final class AgeItemAdapter extends ArrayAdapter<AgeChoice> {

        public AgeItemAdapter(Context context, ArrayList<AgeChoice> list) {
            super(context, R.layout.selection_list_item, list);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;

            if (itemView == null) {
                LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
                itemView = inflater.inflate(R.layout.selection_list_item, parent, false);
            }

            AgeChoice item = getItem(position);

            TextView text = (TextView)itemView.findViewById(com.unity3d.ads.R.id.text);
            text.setText(item.label);

            ImageView selectedFlag = (ImageView)itemView.findViewById(R.id.selected_indecator);

            if (item.selected) {
                selectedFlag.setVisibility(View.VISIBLE);
            }
            else {
                selectedFlag.setVisibility(View.INVISIBLE);
            }

            return itemView;
        }
    }

    public final class AgeItemClickListener implements ListView.OnItemClickListener {

        @Override
        public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

            // Position 0 gives -1, the "any" value, and position 5 gives age 4. The row's flag is
            // not redrawn because the activity finishes straight away.
            ContactFilterAgeSelectActivity.this.selectedValue = position - 1;

            finishWithResult();
        }
    }
}
