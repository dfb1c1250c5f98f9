// Stand-in for the greenDAO deal model of the bundled model SDK: plain fields that Gson binds and DealDeserializer sets.
package com.sankuai.meituan.model.dao;

public class Deal {
    private Long id;
    private Long endtime;
    private Long starttime;
    private String menu;
    private String mealcount;
    private String terms;
    private String pricecalendar;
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

    public Long getId() { return id; }
    public Long getEndtime() { return endtime; }
    public void setEndtime(Long endtime) { this.endtime = endtime; }
    public Long getStarttime() { return starttime; }
    public void setStarttime(Long starttime) { this.starttime = starttime; }
    public String getMenu() { return menu; }
    public void setMenu(String menu) { this.menu = menu; }
    public String getMealcount() { return mealcount; }
    public void setMealcount(String mealcount) { this.mealcount = mealcount; }
    public String getTerms() { return terms; }
    public void setTerms(String terms) { this.terms = terms; }
    public String getPricecalendar() { return pricecalendar; }
    public void setPricecalendar(String pricecalendar) { this.pricecalendar = pricecalendar; }
    public String getAttrJson() { return attrJson; }
    public void setAttrJson(String attrJson) { this.attrJson = attrJson; }
    public String getNewrating() { return newrating; }
    public void setNewrating(String newrating) { this.newrating = newrating; }
    public String getHowuse() { return howuse; }
    public void setHowuse(String howuse) { this.howuse = howuse; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getKtvplan() { return ktvplan; }
    public void setKtvplan(String ktvplan) { this.ktvplan = ktvplan; }
    public String getNearestPoi() { return nearestPoi; }
    public void setNearestPoi(String nearestPoi) { this.nearestPoi = nearestPoi; }
    public String getCampaigns() { return campaigns; }
    public void setCampaigns(String campaigns) { this.campaigns = campaigns; }
    public String getSecurityinfo() { return securityinfo; }
    public void setSecurityinfo(String securityinfo) { this.securityinfo = securityinfo; }
    public String getOptionalattrs() { return optionalattrs; }
    public void setOptionalattrs(String optionalattrs) { this.optionalattrs = optionalattrs; }
    public String getSalestag() { return salestag; }
    public void setSalestag(String salestag) { this.salestag = salestag; }
    public String getRdploc() { return rdploc; }
    public void setRdploc(String rdploc) { this.rdploc = rdploc; }
    public String getRecommendation() { return recommendation; }
    public void setRecommendation(String recommendation) { this.recommendation = recommendation; }
    public String getPois() { return pois; }
    public void setPois(String pois) { this.pois = pois; }
    public String getPackages() { return packages; }
    public void setPackages(String packages) { this.packages = packages; }
    public String getShike() { return shike; }
    public void setShike(String shike) { this.shike = shike; }
}
