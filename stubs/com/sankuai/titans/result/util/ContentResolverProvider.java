// Stand-in for Titans' content resolver access: the host's resolver for any provider authority.
package com.sankuai.titans.result.util;

import android.content.ContentResolver;
import android.content.Context;


public class ContentResolverProvider {
    public static ContentResolver getContentResolver(Context context, String fileProviderAuthority) {
        return context.getContentResolver();
    }
}
