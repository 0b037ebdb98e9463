/*
 * Base for the non-cancelable rules dialogs. Subclasses supply the page count, text, image name
 * and yes/no marks, and the inner adapter turns each position into a RuleFragment. Next/Previous
 * taps and swipes all go through one PagerNavigationListener, which moves the pager and refreshes
 * the buttons through updateNavigation. Next on the last page removes the dialog, and on dismiss
 * the host activity receives dismissResult if it implements OnRulesDismissListener.
 */
package app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialogs.BaseNumberFragment;

import com.turkiye.turkiye.R;

public abstract class RulesPagerFragment extends DialogFragment {

    public ViewPager pager;
    public TextView nextButton;
    public TextView previousButton;
    /**
     * Nothing here changes it, so the listener receives -1 unless a subclass sets it.
     */
    public int dismissResult = -1;

    public abstract String getPageDetails(int position);

    public abstract String getPageImageName(int position);

    public boolean hasYesOption(int position) {
        return false;
    }

    public boolean hasNoOption(int position) {
        return false;
    }

    /**
     * Read when the adapter is built and on every navigation, so it must be valid by onCreateView
     * and stay fixed afterwards.
     */
    public abstract int getPageCount();

    public interface OnRulesDismissListener {
        void onDismissResult(int result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rules, container, false);
        nextButton = rootView.findViewById(R.id.next_btn);
        previousButton = rootView.findViewById(R.id.previous_btn);
        // The pager starts on page 0, where Previous is hidden.
        previousButton.setVisibility(View.GONE);
        pager = rootView.findViewById(R.id.pager);
        pager.setVisibility(View.VISIBLE);
        // The child fragment manager is used because the pages live inside this dialog.
        RulesPagerAdapter adapter = new RulesPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        PagerNavigationListener navigationListener = new PagerNavigationListener();
        nextButton.setOnClickListener(navigationListener);
        previousButton.setOnClickListener(navigationListener);
        // One listener serves both the taps and the swipes.
        pager.addOnPageChangeListener(navigationListener);

        return rootView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // Only an activity implementing the interface is notified.
        if (activity instanceof OnRulesDismissListener) {
            ((OnRulesDismissListener) activity).onDismissResult(dismissResult);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set in onStart so a back press or an outside tap cannot close the dialog; only Next on
        // the last page closes it.
        setCancelable(false);
    }

    public static void updateNavigation(RulesPagerFragment dialog) {
        int currentItem = dialog.pager.getCurrentItem();
        // With 8 pages, for example, page 7 shows the close label and page 0 hides Previous.
        dialog.nextButton.setText(currentItem == (dialog.getPageCount() - 1) ? R.string.close_txt : R.string.exo_controls_next_description);
        dialog.previousButton.setVisibility(currentItem == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Handles the Next and Previous taps. Its onPageSelected callback also refreshes the buttons
     * after swipes.
     */
    public final class PagerNavigationListener implements View.OnClickListener, ViewPager.OnPageChangeListener {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.next_btn) {
                int currentItem = pager.getCurrentItem();
                // Advances while not on the last page; on the last page it removes the dialog
                // through the parent manager instead.
                if (currentItem < (getPageCount() - 1)) {
                    pager.setCurrentItem(currentItem + 1);
                } else {
                    FragmentManager fm = getParentFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(RulesPagerFragment.this);
                    ft.commit();
                }
                // Also runs after removal, using the pager and buttons that still exist.
                updateNavigation(RulesPagerFragment.this);
            } else if (v.getId() == R.id.previous_btn) {
                int currentItem = pager.getCurrentItem();
                // On page 0 the tap only refreshes the buttons.
                if (currentItem != 0) {
                    pager.setCurrentItem(currentItem - 1);
                }
                updateNavigation(RulesPagerFragment.this);
            }
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageScrollStateChanged(int position) {

        }

        @Override
        public final void onPageSelected(int state) {
            // Keeps the buttons right after a swipe, which does not go through onClick.
            updateNavigation(RulesPagerFragment.this);
        }
    }

    public final class RulesPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * One slot per page, sized from getPageCount when the adapter is built.
         */
        public BaseNumberFragment[] fragmentCache;

        public RulesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragmentCache = new BaseNumberFragment[getCount()];
        }

        @Override
        public final int getCount() {
            return getPageCount();
        }

        @Override
        public final Fragment getItem(int position) {
            // Each position builds its RuleFragment once, and later calls return the same
            // instance. The bundle keys match the ones RuleFragment reads in onCreate.
            if (fragmentCache[position] == null) {
                String textDetails = getPageDetails(position);
                String imageName = getPageImageName(position);
                boolean hasYes = hasYesOption(position);
                boolean hasNo = hasNoOption(position);
                RuleFragment fr = new RuleFragment();
                Bundle bn = new Bundle();
                bn.putString("details", textDetails);
                bn.putString("imageName", imageName);
                bn.putBoolean("has_yes", hasYes);
                bn.putBoolean("has_no", hasNo);
                fr.setArguments(bn);
                fragmentCache[position] = fr;
            }
            return fragmentCache[position];
        }
    }
}
