/*
 * Holds one API hook description (alias, name, scope, sync and cache flags, JSON params) and makes
 * it Parcelable so it can be passed through an Android Parcel; the static decodingFactory lets the
 * jscore decoder create empty instances and arrays. writeToParcel and CREATOR must handle the
 * fields in the same order, or values land in the wrong fields.
 */
package com.meituan.android.mrn.msi;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dianping.jscore.model.DecodingFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

@Keep
public class MRNApiHookNode implements Parcelable {

  public String aliasName;
  public String name;
  /**
   * These defaults apply whenever a node is built empty, as both factories do before any field is
   * filled.
   */
  public String scope = "default";
  public boolean isSync = false;
  public boolean useCache = true;
  public JsonObject params;

  public static final DecodingFactory<MRNApiHookNode> decodingFactory = new DecodingFactory<MRNApiHookNode>() {
    @Override
    public MRNApiHookNode[] createArray(int size) {
      return new MRNApiHookNode[size];
    }

    @Override
    public MRNApiHookNode createInstance() {
      return new MRNApiHookNode();
    }
  };

  public static final Creator<MRNApiHookNode> CREATOR = new Creator<MRNApiHookNode>() {
    @Override
    public MRNApiHookNode createFromParcel(Parcel in) {
      MRNApiHookNode node = new MRNApiHookNode();
      node.aliasName = in.readString();
      node.name = in.readString();
      node.scope = in.readString();
      // Each boolean travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
      node.isSync = in.readByte() != (byte) 0;
      node.useCache = in.readByte() != (byte) 0;
      // params travels as its JSON text and is reparsed here, so the text must be a JSON object or
      // getAsJsonObject throws.
      node.params = new JsonParser().parse(in.readString()).getAsJsonObject();
      return node;
    }

    @Override
    public MRNApiHookNode[] newArray(int size) {
      return new MRNApiHookNode[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(aliasName);
    dest.writeString(name);
    dest.writeString(scope);
    dest.writeByte((byte) (isSync ? 1 : 0));
    dest.writeByte((byte) (useCache ? 1 : 0));
    dest.writeString(params.toString());
  }
}
