/*
 * Parcelable request parameters sent with INIT_CLIENT: the protection URL as a string, an optional
 * debug key and the biometrics switch.
 */
package com.welrorel.protection.android.ipc;

import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

public class ProtectionParams implements Parcelable {
    public String url;
    public String debugKey;
    public boolean enableBiometrics;

    public static final Parcelable.Creator<ProtectionParams> CREATOR
            = new Parcelable.Creator<ProtectionParams>() {
        public ProtectionParams createFromParcel(Parcel in) {
            // The read order must match writeToParcel: url, debugKey, then the flag as an int.
            String url        = in.readString();
            String debugKey   = in.readString();
            // Only 1 reads as true; any other int gives false.
            boolean biometrics  = in.readInt() == 1 ? true : false;

            // The URL is the one required field. debugKey may be null, which is what Protection
            // passes.
            if (url == null) {
                throw new ParcelFormatException();
            }

            return new ProtectionParams(url, debugKey, biometrics);
        }

        public ProtectionParams[] newArray(int size) {
            return new ProtectionParams[size];
        }
    };

    public ProtectionParams(String url, String debugKey, boolean enableBiometrics) {
        this.url              = url;
        this.debugKey         = debugKey;
        this.enableBiometrics = enableBiometrics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.debugKey);
        dest.writeInt(this.enableBiometrics ? 1 : 0);
    }
}
