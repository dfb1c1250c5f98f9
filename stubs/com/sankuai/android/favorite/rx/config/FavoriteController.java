// Stand-in for the favorites SDK's controller (favorites live on the maker's server): holds its collaborators and hands the city
// controller to FavoriteSingleton.
package com.sankuai.android.favorite.rx.config;

import android.content.Context;

import com.meituan.passport.UserCenter;
import com.sankuai.model.AccountProvider;

public class FavoriteController {
    public static final Object lock = new Object();
    public final Context context;
    public final UserCenter userCenter;
    public final IFavoriteCityController cityController;
    public final AccountProvider accountProvider;

    public FavoriteController(Context context, UserCenter userCenter, IFavoriteCityController cityController, AccountProvider accountProvider) {
        this.context = context;
        this.userCenter = userCenter;
        this.cityController = cityController;
        this.accountProvider = accountProvider;
        FavoriteSingleton.cityController = cityController;
    }
}
