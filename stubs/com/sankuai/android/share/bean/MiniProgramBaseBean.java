// Stand-in for the share SDK's WeChat mini-program card content (deal, hotel or place).
package com.sankuai.android.share.bean;

public class MiniProgramBaseBean {
    public String imageUrl;
    public String dealPoiName;
    public String dealGroupName;
    public String dealGroupPrice;
    public String dealMarketPrice;
    public String addressName;
    public String landMarkName;
    public String hotelScore;
    public String hotelLevel;
    public String hotelDescription;
    public String hotelArea;
    public float poiStar;
    public String poiPerPrice;
    public String poiCategory;
    public String poiPhone;
    public String movieName;
    public String filmName;
    public String filmType;
    public String movieDuration;
    public String moviePlayer;
    public String movieLanguageType;
    public String moviePlayTime;
    public String movieScoreOrHeat;
}
