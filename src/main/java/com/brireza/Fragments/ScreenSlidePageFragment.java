/*
 * Renders one intro slide: the "position" argument picks matching entries from two parallel string
 * arrays for the body text and the title.
 */
package com.brireza.Fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireza.R;

public class ScreenSlidePageFragment extends Fragment {

    public ScreenSlidePageFragment() {
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
        // The fragment must have arguments. index must be valid in both splash_text and
        // splash_text_title, so the two arrays need at least index+1 entries each.
        int index = this.getArguments().getInt("position");
        String[] custom_info = getResources().getStringArray(R.array.splash_text);
        TextView splash_text = (TextView) rootView.findViewById(R.id.splash_text);
        splash_text.setText(custom_info[index]);

        String[] custom_text_title = getResources().getStringArray(R.array.splash_text_title);
        TextView splash_text_title = (TextView) rootView.findViewById(R.id.splash_text_title);
        splash_text_title.setText(custom_text_title[index]);

        return rootView;
    }

}
