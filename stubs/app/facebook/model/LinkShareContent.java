// Stand-in for the Facebook SDK ShareLinkContent under the name app/util/AppUtils uses: the link to share.
package app.facebook.model;

import android.net.Uri;

public final class LinkShareContent {
    public final Uri contentUrl;

    public LinkShareContent(Builder builder) {
        contentUrl = builder.contentUrl;
    }

    public static final class Builder {
        public Uri contentUrl;
    }
}
