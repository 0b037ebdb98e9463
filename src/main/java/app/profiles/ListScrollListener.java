package app.profiles;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Pauses image loads while a member list flings and resumes them once it settles; the next page
 * itself is requested by the adapter's bind.
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(recyclerView.getContext()).pauseRequests();
        } else {
            Glide.with(recyclerView.getContext()).resumeRequests();
        }
    }
}
