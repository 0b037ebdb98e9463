/*
 * Grid base for contact listings with ads mixed in. onCreateView sizes the columns from the screen
 * width and sets up listing ads. Subclasses fill contacts, call insertAds as items arrive and
 * refreshAdapter to show them, and the adapter calls loadNextPage once binding gets near the end.
 * The grid gives each contact one cell and each ad a full row, alternating between two ad kinds.
 */
package com.brireza.MainActivityFragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireza.Data.Contact;
import com.brireza.Data.ContactAd;
import com.brireza.Data.ContactAd2;
import com.brireza.Data.ContactBase;
import com.brireza.R;
import com.brireza.helper.Log;
import com.brireza.helper.MyApplication;
import com.brireza.helper.Utilities;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.util.ArrayList;

public abstract class CustomGridViewFragment extends CustomFragment {

    private RecyclerView gridView;
    private GridLayoutManager layoutManager;
    GridAdapter adapter;
    /**
     * Shared with the adapter as the same list object, so changes made here show up after
     * refreshAdapter.
     */
    ArrayList<ContactBase> contacts;
    /**
     * Toggles after each inserted ad, so ContactAd and ContactAd2 alternate.
     */
    private boolean alternateAd = false;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(getLayoutId(), container, false);

        gridView = (RecyclerView) rootView.findViewById(R.id.users_grid_view);
        // One column per 115 dp of width, rounded down. For example, 360 dp gives floor(3.13) = 3
        // columns.
        layoutManager = new GridLayoutManager(getContext(), (int) Math.floor(Utilities.getScreenWidthDP(getContext()) / 115.0F));
        gridView.setLayoutManager(layoutManager);
        gridView.setHasFixedSize(true);

        // Must run after layoutManager is set, because the override of getAdShowCount below reads
        // its span count.
        initListingAds();

        contacts = new ArrayList<>();
        return rootView;
    }

    @Override
    protected int getAdShowCount() {
        // Spaces ads about ten full rows apart. For example, 3 columns give 3 * 10 + 1 = 31. Since
        // this is always positive, the frequency preference does not apply to grids.
        return layoutManager.getSpanCount() * 10 + 1;
    }

    final void insertAds(){
        try {
            if(!adsEnabled) {
                return;
            }
            int count = contacts.size();
            // The list is checked before the next item is appended. With adShowCount 31, an ad is
            // added when the list holds 0, 30, 62, 93 and so on items, which puts one at the very
            // top and then one roughly every full ten rows.
            if(count == adShowCount - 1 || count % adShowCount == 0) {
                if(!alternateAd) {
                    contacts.add(new ContactAd());
                }
                else {
                    contacts.add(new ContactAd2());
                }
                alternateAd = !alternateAd;
            }
        }
        catch (Exception e) {
            Log.logScrollAdException(e);
        }
    }

    final void refreshAdapter(){
        // The adapter and span lookup are set up on the first call only; later calls just redraw
        // the shared list.
        if(adapter == null) {
            getContext();
            adapter = new GridAdapter(contacts);
            gridView.setAdapter(adapter);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Type 0 contacts take one column. Both ad types take the full row, for
                    // example all 3 columns on a 360 dp screen.
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                        case 2:
                            return layoutManager.getSpanCount();
                        default:
                            return -1;
                    }
                }
            });
        }
        else {
            adapter.notifyDataSetChanged();
        }
    }

    abstract int getLayoutId();

    /**
     * Hook for paging subclasses; the default does nothing.
     */
    void loadNextPage() {}

    private final class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<ContactBase> contacts;

        GridAdapter(ArrayList<ContactBase> data) {
            contacts = data;
        }

        @Override
        public final int getItemCount() {
            return contacts.size();
        }

        /**
         * Any item that is neither a Contact nor a ContactAd2, including ContactAd, maps to type
         * 1.
         */
        @Override
        public final int getItemViewType(int position) {
            ContactBase curr = contacts.get(position);
            if(curr instanceof Contact) {
                return 0;
            }
            else if(curr instanceof ContactAd2) {
                return 2;
            }
            else {
                return 1;
            }
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            // AdMob cells and Facebook cells use different layouts, picked by the admobListing
            // flag set in initListingAds.
            if(viewType == 1 || viewType == 2) {
                View view;
                if (admobListing) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_admob_item, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_ad_item, parent, false);
                }
                vh = new GridAdViewHolder(view);
            }
            else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item_layout, parent, false);
                vh = new ContactViewHolder(view);
            }
            return vh;
        }

        //Handling the binding of data
        @Override
        public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            if(position > getItemCount()){
                Log.logOutOfBoundsException(new IndexOutOfBoundsException());
            }
            final ContactBase item = contacts.get(position);
            if(holder.getItemViewType() == 1 || holder.getItemViewType() == 2) {
                if(!admobListing) {
                    try {
                        MyApplication app = (MyApplication) getActivity().getApplication();
                        // With horizontal scroll on, the application supplies a ready scroll ad
                        // view; otherwise a fresh native ad is rendered for this cell.
                        if (horizScroll) {
                            ((GridAdViewHolder) holder).setAdView(app.getScrollAdView(getContext()));
                        }
                        else {
                            NativeAd ad = app.getNextAd();
                            View adView = NativeAdView.render(getContext(), ad, Utilities.getFBAdHeight(getContext()), Utilities.getFBNativeAttributes(getContext()));
                            ((GridAdViewHolder) holder).setAdView(adView);
                        }
                    } catch (Exception e) {
                        // A failed ad leaves the cell's slot empty, since setAdView is never
                        // reached.
                        Log.logScrollAdException(e);
                    }
                }
                else {
                    ((GridAdViewHolder) holder).setAdView(holder.getItemViewType() == 1 ? listingAdSecondary : listingAdPrimary);
                }
            }
            else {
                final ContactViewHolder vh = (ContactViewHolder) holder;
                Contact ci = (Contact) item;
                ImageView profilePic = (ImageView) vh.view.findViewById(R.id.user_picture);
                // The recycled cell's old picture is cleared so it does not show while the new one
                // downloads.
                profilePic.setImageDrawable(null);
                Utilities.downloadImage(ci.urlSnap, profilePic);
                ((TextView) vh.view.findViewById(R.id.user_name)).setText(ci.userName);
                ((TextView) vh.view.findViewById(R.id.user_details)).setText(ci.title);
                vh.view.findViewById(R.id.online_image).setVisibility(ci.isOnline ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // contactId is a string; it must parse as an int or this click throws.
                        openUserProfile(Integer.parseInt(((Contact) item).contactId));
                    }
                });
            }
            // Load the next page once two thirds of the list have been bound
            if (position >= getItemCount() * 2 / 3) {
                // Integer division. For example, with 30 items any position from 20 up triggers
                // it, and so can each later bind, so loadNextPage must cope with repeated calls.
                loadNextPage();
            }
        }

    }

    static final class GridAdViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout adWrap;

        GridAdViewHolder(View cell) {
            super(cell);
            adWrap = (RelativeLayout) cell.findViewById(R.id.ad_wrap_inner);
        }

        /**
         * The same ad view may still belong to another cell, so it is detached first; a null view
         * just leaves the slot empty.
         */
        final void setAdView(View view) {
            try {
                adWrap.removeAllViews();
                if (view != null) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    adWrap.addView(view);
                }
            }
            catch (Exception e){
                Log.logScrollAdException(e);
            }
        }

    }

    static final class ContactViewHolder extends RecyclerView.ViewHolder {
        View view;
        ContactViewHolder(View cell) {
            super(cell);
            this.view = cell;
        }
    }
}
