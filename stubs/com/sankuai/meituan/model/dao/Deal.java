// Stand-in for the group platform's stored deal record (a greenDAO entity): the fields the deal reader fills.
package com.sankuai.meituan.model.dao;

public class Deal {
    private String menu;
    private String mealcount;
    private String terms;
    private String pricecalendar;
    private Long endtime;
    private Long starttime;
    private String attrJson;
    private String newrating;
    private String howuse;
    private String tag;
    private String ktvplan;
    private String nearestPoi;
    private String campaigns;
    private String securityinfo;
    private String optionalattrs;
    private String salestag;
    private String rdploc;
    private String recommendation;
    private String pois;
    private String packages;
    private String shike;

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public void setMealcount(String mealcount) {
        this.mealcount = mealcount;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setPricecalendar(String pricecalendar) {
        this.pricecalendar = pricecalendar;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }

    public void setAttrJson(String attrJson) {
        this.attrJson = attrJson;
    }

    public void setNewrating(String newrating) {
        this.newrating = newrating;
    }

    public void setHowuse(String howuse) {
        this.howuse = howuse;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setKtvplan(String ktvplan) {
        this.ktvplan = ktvplan;
    }

    public void setNearestPoi(String nearestPoi) {
        this.nearestPoi = nearestPoi;
    }

    public void setCampaigns(String campaigns) {
        this.campaigns = campaigns;
    }

    public void setSecurityinfo(String securityinfo) {
        this.securityinfo = securityinfo;
    }

    public void setOptionalattrs(String optionalattrs) {
        this.optionalattrs = optionalattrs;
    }

    public void setSalestag(String salestag) {
        this.salestag = salestag;
    }

    public void setRdploc(String rdploc) {
        this.rdploc = rdploc;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public void setPois(String pois) {
        this.pois = pois;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setShike(String shike) {
        this.shike = shike;
    }
}
