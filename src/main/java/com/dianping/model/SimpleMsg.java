/*
 * Message model that is filled in three ways: through its field-setting constructors, through
 * decode from an Unarchiver stream, and through Android Parcel round trips using CREATOR and
 * writeToParcel. FACTORY supplies blank instances and arrays for archive decoding, and decode then
 * overwrites whichever fields appear in the stream. The no-arg and boolean constructors set the
 * same defaults except for valid.
 */
package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decoding;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;

public class SimpleMsg implements Parcelable, Decoding {
  public static final DecodingFactory<SimpleMsg> FACTORY = new DecodingFactory<SimpleMsg>() {
    @Override // com.dianping.archive.DecodingFactory
    public SimpleMsg[] createArray(int i) {
      return new SimpleMsg[i];
    }

    @Override // com.dianping.archive.DecodingFactory
    public SimpleMsg createInstance(int i) {
      // One hash value yields a default instance with valid true; any other value yields the same
      // defaults with valid false.
      return i == 37021 ? new SimpleMsg() : new SimpleMsg(false);
    }
  };
  public static final Parcelable.Creator<SimpleMsg> CREATOR = new Parcelable.Creator() {
    public SimpleMsg createFromParcel(Parcel parcel) {
      return new SimpleMsg(parcel);
    }

    public SimpleMsg[] newArray(int i) {
      return new SimpleMsg[i];
    }
  };
  public int code;
  public int count;
  public String description;
  public String extra;
  public String json;
  public int limit;
  public int offset;
  public String subtitle;
  public String tag;
  public String title;
  public int total;
  public boolean valid;

  public final int describeContents() {
    return 0;
  }

  /**
   * Sets only title, description and code, with extra empty and valid true; offset, limit, count
   * and total stay 0, and tag and subtitle stay null.
   */
  public SimpleMsg(String title, String description, int code) {
    this.extra = "";
    this.valid = true;
    this.title = title;
    this.description = description;
    this.code = code;
  }

  public SimpleMsg() {
    this.valid = true;
    this.code = 0;
    this.title = "";
    this.description = "";
    this.offset = 0;
    this.limit = 0;
    this.tag = "";
    this.subtitle = "";
    this.count = 0;
    this.total = 0;
    this.extra = "";
  }

  @Override // com.dianping.archive.Decoding
  public final void decode(Unarchiver unarchiver) throws ArchiveException {
    // Reads member hashes until one is zero or negative, which ends the object. Each known hash
    // fills one field, and members absent from the stream leave their earlier values, such as the
    // FACTORY defaults.
    while (true) {
      int b = unarchiver.nextMemberHash();
      if (b > 0) {
        switch (b) {
          case 141:
            this.code = unarchiver.readInt();
            break;
          case 2633: {
            // 'T' is true, 'F' and 'N' are false.
            byte value = unarchiver.buffer.get();
            if (value == 84) {
              this.valid = true;
            } else if (value == 70 || value == 78) {
              this.valid = false;
            } else {
              // Any other byte aborts decoding, and the exception text includes the unarchiver.
              throw new ArchiveException("unable to read boolean: " + unarchiver);
            }
            break;
          }
          case 14057:
            this.title = unarchiver.readString();
            break;
          case 17659:
            this.count = unarchiver.readInt();
            break;
          case 22454:
            this.description = unarchiver.readString();
            break;
          case 25578:
            this.tag = unarchiver.readString();
            break;
          case 29544:
            this.subtitle = unarchiver.readString();
            break;
          case 29613:
            this.limit = unarchiver.readInt();
            break;
          case 36933:
            this.extra = unarchiver.readString();
            break;
          case 45243:
            this.offset = unarchiver.readInt();
            break;
          case 61413:
            this.total = unarchiver.readInt();
            break;
          default:
            // Members with unknown hashes are passed over instead of failing the decode.
            unarchiver.skipAny();
            break;
        }
      } else {
        return;
      }
    }
  }

  public SimpleMsg(boolean z) {
    this.valid = false;
    this.code = 0;
    this.title = "";
    this.description = "";
    this.offset = 0;
    this.limit = 0;
    this.tag = "";
    this.subtitle = "";
    this.count = 0;
    this.total = 0;
    this.extra = "";
  }

  /**
   * Uses fixed code 418, title and description, tagged by the caller; unlike the no-arg
   * constructor, subtitle stays null, and count and total stay 0.
   */
  public SimpleMsg(String tag) {
    this.extra = "";
    this.valid = true;
    this.code = 418;
    this.title = "yoda";
    this.description = "request hit yoda logic";
    this.offset = 0;
    this.limit = 0;
    this.tag = tag;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, so changing one order without the
   * other shifts every later value; valid travels as int 1 or 0.
   */
  public SimpleMsg(Parcel parcel) {
    this.extra = "";
    this.valid = parcel.readInt() == 1;
    this.code = parcel.readInt();
    this.title = parcel.readString();
    this.description = parcel.readString();
    this.offset = parcel.readInt();
    this.limit = parcel.readInt();
    this.tag = parcel.readString();
    this.subtitle = parcel.readString();
    this.count = parcel.readInt();
    this.total = parcel.readInt();
    this.extra = parcel.readString();
  }

  /**
   * For the tag constructor this gives "yoda : request hit yoda logic".
   */
  public final String toString() {
    return this.title + " : " + this.description;
  }

  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(this.valid ? 1 : 0);
    parcel.writeInt(this.code);
    parcel.writeString(this.title);
    parcel.writeString(this.description);
    parcel.writeInt(this.offset);
    parcel.writeInt(this.limit);
    parcel.writeString(this.tag);
    parcel.writeString(this.subtitle);
    parcel.writeInt(this.count);
    parcel.writeInt(this.total);
    parcel.writeString(this.extra);
  }
}
