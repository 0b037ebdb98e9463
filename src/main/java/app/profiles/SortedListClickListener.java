/*
 * Click handler that opens a filter sheet: kind 0 opens a contact list's country sheet, and any
 * other kind opens a photo gallery's sort sheet. The option list is built at click time from the
 * fragment's values and the items held here, so later changes to either show up on the next click.
 */
package app.profiles;

import android.view.View;

import app.util.AppUtils;

import com.brireza.MainActivityFragments.AbstractContactListFragment;
import com.brireza.MainActivityFragments.BaseAdFragment;
import com.brireza.MainActivityFragments.PhotoGalleryFragment;

import java.util.ArrayList;

public final class SortedListClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseAdFragment fragment;
    public final ArrayList items;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AbstractContactListFragment abstractContactListFragment = (AbstractContactListFragment) this.fragment;
                (abstractContactListFragment.new BottomSheetClickListener<>(abstractContactListFragment.countrySpinner, AppUtils.buildCountryItems(abstractContactListFragment.countryValues, this.items))).onClick(view);
                return;
            default:
                PhotoGalleryFragment photoGalleryFragment = (PhotoGalleryFragment) this.fragment;
                (photoGalleryFragment.new ListBottomSheetClickListener<>(photoGalleryFragment.sortBySpinner, AppUtils.buildIconItems(photoGalleryFragment.sortIds, this.items))).onClick(view);
                return;
        }
    }

    public SortedListClickListener(BaseAdFragment baseAdFragment, ArrayList arrayList, int i) {
        this.kind = i;
        this.fragment = baseAdFragment;
        this.items = arrayList;
    }
}
