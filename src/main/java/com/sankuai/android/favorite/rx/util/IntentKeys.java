/*
 * Declares three empty nested classes, one per activity name; none of them holds any members.
 */
package com.sankuai.android.favorite.rx.util;

public class IntentKeys {

    public static final class KeyBuyActivity {
    }

    public static final class KeyCommentAlbumActivity {
    }

    public static final class KeyDealDetailActivity {
    }
}
