package app.navigation;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

/** Holds an ordered list of Intents together with the Context they belong to. */
public final class IntentStack implements Iterable<Intent> {

    /** Implemented by screens that can supply the Intent of their parent screen. */
    public interface SupportParentIntentProvider {
        Intent getSupportParentActivityIntent();
    }

    public final Context context;
    /**
     * Keeps insertion order and allows duplicates.
     */
    public final ArrayList<Intent> intents = new ArrayList<>();

    public IntentStack(Context context) {
        this.context = context;
    }

    @Override
    @Deprecated
    public Iterator<Intent> iterator() {
        // Returns the list's own iterator, so remove() alters the stack, and changing the list
        // mid-iteration throws.
        return intents.iterator();
    }
}
