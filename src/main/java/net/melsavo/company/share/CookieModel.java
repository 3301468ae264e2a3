/*
 * An empty Parcelable: writeToParcel writes nothing and CREATOR rebuilds each instance with the
 * no-argument constructor, so a parceled CookieModel carries no state across the boundary.
 */
package net.melsavo.company.share;

import android.os.Parcel;
import android.os.Parcelable;

public class CookieModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }

    public static final Creator<CookieModel> CREATOR = new Creator<CookieModel>() {
        @Override
        public CookieModel createFromParcel(Parcel parcel) {
            return new CookieModel();
        }

        @Override
        public CookieModel[] newArray(int size) {
            return new CookieModel[size];
        }
    };
}
