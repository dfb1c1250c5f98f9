// Stand-in for the favorites SDK's favorite item (what was collected, of which type, with its details).
package com.sankuai.android.favorite.rx.model;

public class Favorite {
    public long collectId;
    public String collectType;
    public String title;
    public String imageUrl;
    public long collectTime;
}
