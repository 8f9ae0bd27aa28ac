/*
 * Parcelable carrying a token string with its creation time and lifetime in milliseconds.
 * TokenReceiver reads these package-private fields directly and checks expiry with them.
 */
package com.welrorel.protection.android.ipc;

import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

public class ParcelableToken implements Parcelable {
    public static final Parcelable.Creator<ParcelableToken> CREATOR
            = new Parcelable.Creator<ParcelableToken>() {
        public ParcelableToken createFromParcel(Parcel in) {
            String token = in.readString();
            long created = in.readLong();
            long lifetime = in.readLong();

            // A null token, or a zero creation time or lifetime, is rejected with
            // ParcelFormatException instead of producing a token that would read as already
            // expired.
            if (token == null || created == 0 || lifetime == 0) {
                throw new ParcelFormatException();
            }

            return new ParcelableToken(token, created, lifetime);
        }

        public ParcelableToken[] newArray(int size) {
            return new ParcelableToken[size];
        }
    };

    String token;
    long created;
    long lifetime;

    public ParcelableToken(String token, long created, long lifetime) {
        this.token    = token;
        this.created  = created;
        this.lifetime = lifetime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeLong(created);
        dest.writeLong(lifetime);
    }
}
