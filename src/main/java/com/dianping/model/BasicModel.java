/*
 * Android Parcelable and archive Decoding model whose only field, isPresent, uses the Gson name
 * isPresent. decode, writeToParcel and the Parcel constructor read and write nothing, so an
 * instance rebuilt through a parcel or an archive keeps isPresent at its default false.
 */
package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decoding;
import com.dianping.archive.Unarchiver;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class BasicModel implements Parcelable, Decoding {
  static {
    // The configured Gson instance is built but not kept.
    new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues().create();
  }

  public static final Parcelable.Creator<BasicModel> CREATOR = new Parcelable.Creator() {
    public BasicModel createFromParcel(Parcel parcel) {
      return new BasicModel(parcel);
    }

    public BasicModel[] newArray(int i) {
      return new BasicModel[i];
    }
  };
  @SerializedName("isPresent")
  public boolean isPresent;

  /**
   * Zero means the parcel holds no special objects such as file descriptors.
   */
  public final int describeContents() {
    return 0;
  }

  @Override // com.dianping.archive.Decoding
  public final void decode(Unarchiver unarchiver) throws ArchiveException {
  }

  public final void writeToParcel(Parcel parcel, int i) {
  }

  public BasicModel(Parcel parcel) {
  }

  public BasicModel() {
  }
}
