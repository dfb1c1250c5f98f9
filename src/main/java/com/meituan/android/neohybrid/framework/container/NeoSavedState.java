/*
 * View saved state that adds one Bundle to the parent's state. The bundle is written after the
 * parent's data with writeValue and read back in the same order using this class's class loader.
 */
package com.meituan.android.neohybrid.framework.container;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

public class NeoSavedState extends View.BaseSavedState {
    public Bundle state;
    /**
     * Parcel-based recreation needs this creator; its arrays are typed as NeoSavedState.
     */
    public static final Parcelable.Creator<NeoSavedState> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new NeoSavedState(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return new NeoSavedState[size];
        }
    };

    public NeoSavedState(Parcelable parcel) {
        super(parcel);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeValue(this.state);
    }

    public NeoSavedState(Parcel in) {
        super(in);
        this.state = (Bundle) in.readValue(getClass().getClassLoader());
    }

    @NonNull
    @Override
    public final String toString() {
        // Requires state to be set; a null bundle throws here.
        return this.state.toString();
    }
}
