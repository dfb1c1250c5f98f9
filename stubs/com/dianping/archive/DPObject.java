// Stands in for the DPObject archive's object: the bytes of one archived object, read by member hash.
package com.dianping.archive;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

public class DPObject implements Parcelable {
    public static final Parcelable.Creator<DPObject> CREATOR = new Parcelable.Creator<DPObject>() {
        @Override
        public DPObject createFromParcel(Parcel in) {
            byte[] data = in.createByteArray();
            return new DPObject(data, 0, data.length);
        }

        @Override
        public DPObject[] newArray(int size) {
            return new DPObject[size];
        }
    };

    private final byte[] data;

    public DPObject(byte[] bytes, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(bytes, offset, this.data, 0, length);
    }

    public static int hashKey(String key) {
        int h = key.hashCode();
        return ((h & 0xffff) ^ (h >>> 16)) & 0xffff;
    }

    /** An archived array ('A' u16 count, objects) as DPObjects; null when the bytes are no such array. */
    public static DPObject[] decodeArray(byte[] bytes, int length) {
        try {
            Object any = new Unarchiver(bytes, 0, length).readAny();
            if (!(any instanceof Object[])) return null;
            Object[] items = (Object[]) any;
            DPObject[] out = new DPObject[items.length];
            for (int i = 0; i < items.length; i++) out[i] = (DPObject) items[i];
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private Object member(int hash) {
        try {
            Unarchiver u = new Unarchiver(data, 0, data.length);
            u.beginObject();
            int h;
            while ((h = u.nextMemberHash()) > 0) {
                if (h == hash) return u.readAny();
                u.skipAny();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public String getString(int hash) {
        Object v = member(hash);
        return v instanceof String ? (String) v : null;
    }

    public String getString(String name) {
        return getString(hashKey(name));
    }

    public String[] getStringArray(String name) {
        Object v = member(hashKey(name));
        if (!(v instanceof Object[])) return null;
        List<String> out = new ArrayList<>();
        for (Object o : (Object[]) v) out.add(o == null ? null : String.valueOf(o));
        return out.toArray(new String[0]);
    }

    /** Builds a model with the factory (by the object's class hash) and lets it read its members. */
    public Object decode(DecodingFactory<?> factory) throws ArchiveException {
        Unarchiver u = new Unarchiver(data, 0, data.length);
        int classHash = u.beginObject();
        Object model = factory.createInstance(classHash);
        if (model instanceof Decoding) {
            ((Decoding) model).decode(u);
        }
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
