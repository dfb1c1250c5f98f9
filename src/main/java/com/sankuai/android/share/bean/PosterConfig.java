/*
 * Describes a share poster: text fields, image and logo sources, bitmaps held through weak
 * references, and three display flags. Only six strings and the three flags go through the parcel,
 * so imageUrl, posterDesc and both bitmaps come back null after parceling. The bitmap getters
 * return null when no bitmap was set or when the only remaining reference was this weak one and it
 * has been cleared. The flags are transient, which keeps them out of Java serialization but not
 * out of the parcel.
 */
package com.sankuai.android.share.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public class PosterConfig implements Parcelable {
    public static final String KEY_DIRECT_POSTER = "directPoster";
    public static final String KEY_CUSTOM_POSTER = "customPoster";
    private String posterImageString;
    private String posterTitle;
    private String imageUrl; // 海报图片url地址
    private String logoImageUrl;
    private String qrCodeDesc;
    private String qrCodeJumpUrl;
    private String posterMainTitle;
    /**
     * Weak references: the caller must keep its own strong reference for as long as the bitmap
     * should stay available here.
     */
    private WeakReference<Bitmap> posterBitmapWeakRef;
    private WeakReference<Bitmap> logoBitmapWeakRef;
    private String posterDesc;
    /**
     * Transient only keeps these out of Java serialization; writeToParcel still writes all three.
     */
    private transient boolean hidePosterMainTitle;
    private transient boolean customPoster;
    private transient boolean directPoster;

    /**
     * Main title, description, image URL, bitmaps and flags are left unset by this constructor.
     */
    public PosterConfig(String posterStr, String posterTitle, String logoImageUrl, String qrCodeDesc, String qrCodeJumpUrl) {
        this.posterImageString = posterStr;
        this.posterTitle = posterTitle;
        this.logoImageUrl = logoImageUrl;
        this.qrCodeDesc = qrCodeDesc;
        this.qrCodeJumpUrl = qrCodeJumpUrl;
    }

    public PosterConfig() {
    }

    /**
     * Reads in the same order as writeToParcel; fields that are not parceled keep their default
     * null or false.
     */
    public PosterConfig(Parcel in) {
        this.posterImageString = in.readString();
        this.posterTitle = in.readString();
        this.logoImageUrl = in.readString();
        this.qrCodeDesc = in.readString();
        this.qrCodeJumpUrl = in.readString();
        this.posterMainTitle = in.readString();
        // Each flag is one byte, and any nonzero byte means true.
        this.hidePosterMainTitle = in.readByte() != 0;
        this.customPoster = in.readByte() != 0;
        this.directPoster = in.readByte() != 0;
    }


    public void setPosterImageString(String posterImageString) {
        this.posterImageString = posterImageString;
    }

    public void setPosterTitle(String posterTitle) {
        this.posterTitle = posterTitle;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setQrCodeDesc(String qrCodeDesc) {
        this.qrCodeDesc = qrCodeDesc;
    }

    public void setQrCodeJumpUrl(String qrCodeJumpUrl) {
        this.qrCodeJumpUrl = qrCodeJumpUrl;
    }

    public void setPosterBitmap(Bitmap posterBitmap) {
        // Each call wraps the bitmap in a new weak reference; passing null makes getPosterBitmap
        // return null.
        this.posterBitmapWeakRef = new WeakReference<>(posterBitmap);
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmapWeakRef = new WeakReference<>(logoBitmap);
    }

    public void setPosterDesc(String posterDesc) {
        this.posterDesc = posterDesc;
    }

    public void setHidePosterMainTitle(boolean hidePosterMainTitle) {
        this.hidePosterMainTitle = hidePosterMainTitle;
    }

    public void setPosterMainTitle(String posterMainTitle) {
        this.posterMainTitle = posterMainTitle;
    }

    public void setCustomPoster(boolean customPoster) {
        this.customPoster = customPoster;
    }

    public void setDirectPoster(boolean directPoster) {
        this.directPoster = directPoster;
    }

    public String getPosterTitle() {
        return this.posterTitle;
    }

    public String getPosterImageString() {
        return this.posterImageString;
    }

    public String getLogoImageUrl() {
        return this.logoImageUrl;
    }

    public String getQrCodeDesc() {
        return this.qrCodeDesc;
    }

    public String getQrCodeJumpUrl() {
        return this.qrCodeJumpUrl;
    }

    public String getPosterMainTitle() {
        return this.posterMainTitle;
    }

    public Bitmap getPosterBitmap() {
        // Null when no bitmap was set or when the referenced bitmap has been cleared.
        return posterBitmapWeakRef != null ? posterBitmapWeakRef.get() : null;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmapWeakRef != null ? logoBitmapWeakRef.get() : null;
    }

    public String getPosterDesc() {
        return this.posterDesc;
    }

    public boolean isHidePosterMainTitle() {
        return this.hidePosterMainTitle;
    }

    public boolean isCustomPoster() {
        return customPoster;
    }

    public boolean isDirectPoster() {
        return directPoster;
    }

    /**
     * Backed by the imageUrl field, which is not parceled and is empty after a round trip.
     */
    public String getPosterImageUrl() {
        return imageUrl;
    }

    public void setPosterImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings, then three flag bytes; the order must match the Parcel constructor exactly.
        dest.writeString(this.posterImageString);
        dest.writeString(this.posterTitle);
        dest.writeString(this.logoImageUrl);
        dest.writeString(this.qrCodeDesc);
        dest.writeString(this.qrCodeJumpUrl);
        dest.writeString(this.posterMainTitle);
        // Booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.hidePosterMainTitle ? (byte) 1 : 0);
        dest.writeByte(this.customPoster ? (byte) 1 : 0);
        dest.writeByte(this.directPoster ? (byte) 1 : 0);
    }

    public static final Creator<PosterConfig> CREATOR = new Creator<PosterConfig>() {
        @Override
        public PosterConfig createFromParcel(Parcel source) {
            return new PosterConfig(source);
        }

        @Override
        public PosterConfig[] newArray(int size) {
            return new PosterConfig[size];
        }
    };

}
