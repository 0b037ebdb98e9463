package app.profiles;

import com.brireza.MainActivityFragments.MessagesFragment2;

/**
 * Holds the fragment it was created with; the field is final.
 */
public final class MessagesHolder implements j3.b_2 {
    public final MessagesFragment2 fragment;

    public MessagesHolder(MessagesFragment2 fragment) {
        this.fragment = fragment;
    }
}
