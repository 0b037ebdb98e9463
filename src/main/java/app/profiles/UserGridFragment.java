/*
 * Base for screens that show users in a grid mixed with full-width ad rows. onCreateView sizes the
 * grid by screen width, loads ads and creates the users list. appendAdSlot adds an ad entry when
 * the list length reaches the ad frequency, and refreshAdapter creates or refreshes the adapter.
 * The adapter maps each entry to a view type; the span lookup and the view holders follow that
 * type, and binding near the end of the list calls the onLoadMore hook.
 */
package app.profiles;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.applovin.mediation.ads.MaxAdView;
import com.brireza.MainActivityFragments.BaseAdFragment;
import com.chartboost.sdk.ChartboostBanner;
import com.turkiye.turkiye.R;

import java.util.ArrayList;

import com.brireza.Data.ContactAd2;
import com.brireza.Data.ContactBase;
import com.brireza.Data.ContactAd;
import com.brireza.Data.Contact;

public abstract class UserGridFragment extends BaseAdFragment {
    public RecyclerView userGrid;
    public GridLayoutManager gridLayoutManager;
    public UserAdapter adapter;
    /**
     * Chooses the ad entry appendAdSlot adds next: false gives ContactAd and true gives
     * ContactAd2, and it flips after each add.
     */
    public boolean showAdNext = false;
    /**
     * Created in onCreateView and given to the adapter as the same object, so entries added here
     * appear after refreshAdapter.
     */
    public ArrayList<ContactBase> users;

    /**
     * Layout inflated by onCreateView, which must contain a RecyclerView with id users_grid_view.
     */
    public abstract int getLayoutId();

    @Override
    public final int getAdFrequency() {
        // Five times the span count plus one: with 3 spans this returns 16.
        return (this.gridLayoutManager.getSpanCount() * 5) + 1;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        this.userGrid = (RecyclerView) inflate.findViewById(R.id.users_grid_view);
        getContext();
        Context context = getContext();
        // one column per 115dp of screen width
        int floor = (int) Math.floor((float) (((double) ((((float) context.getResources().getDisplayMetrics().widthPixels) / context.getResources().getDisplayMetrics().density) / 115.0f))));
        UserGridFragment userGridFragment = this;
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, floor);
        userGridFragment.gridLayoutManager = gridLayoutManager2;
        userGridFragment.userGrid.setLayoutManager(gridLayoutManager2);
        this.userGrid.setHasFixedSize(true);
        loadAds();
        this.users = new ArrayList<>();
        return inflate;
    }

    /**
     * Empty hook that subclasses can override. The adapter calls it from onBindViewHolder as
     * binding nears the end of the list.
     */
    public void onLoadMore() {
    }

    /**
     * The first call creates the adapter over the users list and installs the span lookup, and
     * later calls only report a full data change. It needs userGrid and gridLayoutManager, so it
     * must run after onCreateView.
     */
    public final void refreshAdapter() {
        if (this.adapter == null) {
            getContext();
            UserAdapter userAdapter = new UserAdapter(this.users);
            this.adapter = userAdapter;
            this.userGrid.setAdapter(userAdapter);
            // users take one cell, ad slots span the whole row
            this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int i) {
                    int itemViewType = UserGridFragment.this.adapter.getItemViewType(i);
                    if (itemViewType == 0) {
                        return 1;
                    }
                    if (itemViewType != 1 && itemViewType != 2) {
                        return -1;
                    }
                    // With 3 spans, an ad row takes all 3 cells and so fills a row of its own.
                    return UserGridFragment.this.gridLayoutManager.getSpanCount();
                }
            });
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Adds an ad entry when the list size before the add is one less than listingAdFrequency or a
     * multiple of it. With a frequency of 16, sizes 0, 15, 16, 32 and 48 match. Any exception,
     * such as a zero frequency in the modulo, is logged and no ad is added.
     */
    public final void appendAdSlot() {
        try {
            if (adsEnabled) {
                if (this.users.size() == listingAdFrequency - 1 || this.users.size() % listingAdFrequency == 0) {
                    // alternate between native and banner ad slots
                    if (!this.showAdNext) {
                        this.users.add(new ContactAd());
                    } else {
                        this.users.add(new ContactAd2());
                    }
                    this.showAdNext = !this.showAdNext;
                }
            }
        } catch (Exception e) {
            androidx.activity.Reports.logScrollAdException(e);
        }
    }

    /**
     * Holds the inflated user cell and the activity that flag images are loaded with.
     */
    public static final class UserViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public View root;

        public UserViewHolder(FragmentActivity fragmentActivity, View view) {
            super(view);
            this.root = view;
            this.context = fragmentActivity;
        }
    }

    /**
     * Pairs the inflated ad row with the ad view chosen in onCreateViewHolder. adWrap is the
     * container that view is moved into on bind, and adView may be null.
     */
    public static final class AdViewHolder extends RecyclerView.ViewHolder {
        public View adView;
        public RelativeLayout adWrap;

        public AdViewHolder(View view, ViewGroup viewGroup) {
            super(view);
            this.adWrap = (RelativeLayout) view.findViewById(R.id.ad_wrap_inner);
            this.adView = viewGroup;
        }
    }

    /**
     * Adapter over the shared users list. It reads the fragment's ad views when it creates ad
     * rows, and it calls openUserProfile and onLoadMore while binding.
     */
    public final class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<ContactBase> items;

        public UserAdapter(ArrayList<ContactBase> arrayList) {
            this.items = arrayList;
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final int getItemViewType(int i) {
            ContactBase listItem = this.items.get(i);
            if (listItem instanceof Contact) {
                return 0;
            }
            // Only ContactAd2 gives type 2. Any other non-user item is type 1.
            return listItem instanceof ContactAd2 ? 2 : 1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Ad rows pick an ad view by the first provider flag that is set: applovinEnabled,
            // then chartboostEnabled, else the plain adView fields. Type 1 takes the A view and
            // type 2 the B view.
            if (i == 1 || i == 2) {
                ViewGroup viewGroup2 = null;
                BaseAdFragment baseAdFragment = UserGridFragment.this;
                if (baseAdFragment.applovinEnabled) {
                    MaxAdView maxBannerA = baseAdFragment.applovinAdA;
                    if (maxBannerA != null) {
                        MaxAdView maxBannerB = baseAdFragment.applovinAdB;
                        if (maxBannerB != null) {
                            // Type 1 shows A and loads B, and type 2 shows B and loads A. If
                            // either view is null the row gets no ad view.
                            if (i == 1) {
                                maxBannerB.loadAd();
                                viewGroup2 = maxBannerA;
                            } else {
                                maxBannerA.loadAd();
                                viewGroup2 = maxBannerB;
                            }
                        }
                    }
                } else if (baseAdFragment.chartboostEnabled) {
                    // A failing show() is logged, and the row still gets whichever view was
                    // picked, possibly null.
                    try {
                        ChartboostBanner chartboostBanner;
                        if (i == 1) {
                            chartboostBanner = baseAdFragment.chartboostBannerA;
                        } else {
                            chartboostBanner = baseAdFragment.chartboostBannerB;
                        }
                        viewGroup2 = chartboostBanner;
                        chartboostBanner.show();
                    } catch (Exception e) {
                        androidx.activity.Reports.logAdException(e);
                    }
                } else {
                    if (i == 1) {
                        viewGroup2 = baseAdFragment.adViewA;
                    } else {
                        viewGroup2 = baseAdFragment.adViewB;
                    }
                }
                // The ad view is not attached here; onBindViewHolder moves it into the row's
                // adWrap.
                return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_list_admob_item, viewGroup, false), (ViewGroup) viewGroup2);
            }
            return new UserViewHolder(UserGridFragment.this.getActivity(), LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_list_item_layout, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (i > getItemCount()) {
                androidx.activity.Reports.reportException("logOutOfBoundsException", new IndexOutOfBoundsException());
            }
            ContactBase listItem = this.items.get(i);
            if (viewHolder.getItemViewType() == 1 || viewHolder.getItemViewType() == 2) {
                AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
                try {
                    // The wrapper is emptied first so a recycled row keeps no old ad. Every row of
                    // one type shares the same ad view object, which ends up in whichever row was
                    // bound last.
                    adViewHolder.adWrap.removeAllViews();
                    if (adViewHolder.adView != null) {
                        // an ad view can only have one parent, so detach it first
                        if (adViewHolder.adView.getParent() != null) {
                            ((ViewGroup) adViewHolder.adView.getParent()).removeView(adViewHolder.adView);
                        }
                        adViewHolder.adWrap.addView(adViewHolder.adView);
                    }
                } catch (Exception e) {
                    androidx.activity.Reports.logScrollAdException(e);
                }
            } else {
                UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
                Contact userItem = (Contact) listItem;
                ImageView imageView = (ImageView) userViewHolder.root.findViewById(R.id.user_picture);
                // Cleared first so a recycled cell does not keep the previous user's picture.
                imageView.setImageDrawable(null);
                AppUtils.loadImage(userItem.urlSnap, imageView);
                ((TextView) userViewHolder.root.findViewById(R.id.user_name)).setText(userItem.userName);
                TextView textView = (TextView) userViewHolder.root.findViewById(R.id.user_details);
                textView.setText(userItem.title);
                // Without a country, the country row is hidden and the details text gets two
                // lines. With one, each flag is shown only when its flag value is present.
                if (userItem.country == null) {
                    userViewHolder.root.findViewById(R.id.country_wrap).setVisibility(View.GONE);
                    textView.setLines(2);
                } else {
                    ((TextView) userViewHolder.root.findViewById(R.id.user_details_2)).setText(userItem.country);
                    ImageView imageView2 = (ImageView) userViewHolder.root.findViewById(R.id.country_flag);
                    if (userItem.countryFlag != null) {
                        imageView2.setVisibility(View.VISIBLE);
                        imageView2.setImageDrawable(null);
                        AppUtils.setFlagImage(userViewHolder.context, userItem.countryFlag, imageView2);
                    } else {
                        imageView2.setVisibility(View.GONE);
                    }
                    ImageView imageView3 = (ImageView) userViewHolder.root.findViewById(R.id.country_origin_flag);
                    if (userItem.countryOriginFlag != null) {
                        imageView3.setImageDrawable(null);
                        imageView3.setVisibility(View.VISIBLE);
                        AppUtils.setFlagImage(userViewHolder.context, userItem.countryOriginFlag, imageView3);
                    } else {
                        imageView3.setVisibility(View.GONE);
                    }
                }
                userViewHolder.root.findViewById(R.id.online_image).setVisibility(userItem.isOnline ? View.VISIBLE : View.GONE);
                // A new listener is set on each bind, so a click opens the profile of the user
                // bound there now.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // contactId must be a numeric string, or Long.parseLong throws
                        // NumberFormatException. username is used first, and userName when it is
                        // null.
                        long parseLong = Long.parseLong(userItem.contactId);
                        String str = userItem.username;
                        UserGridFragment userGridFragment = UserGridFragment.this;
                        if (str == null) {
                            str = userItem.userName;
                        }
                        userGridFragment.openUserProfile(parseLong, str);
                    }
                });
            }
            // request the next page once two thirds of the list are bound
            if (i >= (getItemCount() * 2) / 3) {
                UserGridFragment.this.onLoadMore();
            }
        }
    }
}
