package com.sankuai.android.mtpicasso.inf;

public final class R {
}
