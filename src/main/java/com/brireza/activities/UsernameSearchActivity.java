/*
 * Lets the user type a username and opens UsernameSearchResultsActivity with it. onCreate inflates
 * the layout, sets the bar title and attaches an inner click listener to the search button. That
 * listener reads the usernameInput field held by the activity. The home button returns to the
 * previous screen.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.turkiye.turkiye.R;

import app.base.SessionActivity;

public class UsernameSearchActivity extends SessionActivity {
    public EditText usernameInput;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.username_search_layout);
        setActionBarTitle(getString(R.string.username_search));
        showHomeUpButton2();

        usernameInput = findViewById(R.id.username_edit_txt);
        Button searchButton = findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new SearchClickListener());
    }

    public final class SearchClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.search_btn) {
                // The text is trimmed before its length is checked. So "  ab  " counts as two
                // characters and is not searched, while " alice " is sent as "alice".
                String text = usernameInput.getText().toString().trim();
                // only search with at least three characters
                if (text.length() >= 3) {
                    Intent intent = new Intent(UsernameSearchActivity.this, UsernameSearchResultsActivity.class);
                    // UsernameSearchResultsActivity reads this same "username" key to fill its
                    // fragment.
                    intent.putExtra("username", text);
                    UsernameSearchActivity.this.startActivity(intent);
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the home press as handled. Any other item returns false, so it
            // is left unconsumed.
            return true;
        }
        return false;
    }
}
