/*
 * Plain holder for a custom share entry with seven required text fields and an optional bubble
 * text. isValid checks only the seven required fields, and isBubbleValid checks the bubble on its
 * own.
 */
package com.sankuai.android.share.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

  @Keep
public class PTCustomConfig {
  public String id;
  public String cateId;
  public String cid;
  public String iconUrl;
  public String title;
  public String jumpUrl;
  public String channel;
  public String bubble;

  /**
   * The bubble stays null with this constructor, so isBubbleValid returns false.
   */
  public PTCustomConfig(
      String id,
      String cateId,
      String cid,
      String iconUrl,
      String title,
      String jumpUrl,
      String channel) {
    this.id = id;
    this.cateId = cateId;
    this.cid = cid;
    this.iconUrl = iconUrl;
    this.title = title;
    this.jumpUrl = jumpUrl;
    this.channel = channel;
  }

  public PTCustomConfig(
      String id,
      String cateId,
      String cid,
      String iconUrl,
      String title,
      String jumpUrl,
      String channel,
      String bubble) {
    this.id = id;
    this.cateId = cateId;
    this.cid = cid;
    this.iconUrl = iconUrl;
    this.title = title;
    this.jumpUrl = jumpUrl;
    this.channel = channel;
    this.bubble = bubble;
  }

  /**
   * True only when all seven fields are non-null and non-empty; the bubble is not checked, and one
   * empty field fails the whole config.
   */
  public boolean isValid() {
    return !TextUtils.isEmpty(id)
        && !TextUtils.isEmpty(cateId)
        && !TextUtils.isEmpty(cid)
        && !TextUtils.isEmpty(iconUrl)
        && !TextUtils.isEmpty(title)
        && !TextUtils.isEmpty(jumpUrl)
        && !TextUtils.isEmpty(channel);
  }

  /**
   * True when bubble is non-null and non-empty, independent of isValid.
   */
  public boolean isBubbleValid() {
    return !TextUtils.isEmpty(bubble);
  }
}
