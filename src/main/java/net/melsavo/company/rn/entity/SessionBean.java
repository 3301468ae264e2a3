/*
 * Conversation summary holder that can travel in Intents and Bundles as a Parcelable, written and
 * read field by field in a fixed order.
 */
package net.melsavo.company.rn.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionBean implements Parcelable{
    public String subTitle;
    public String time;
    public String convId;
    public int convType;
    public String unRead;
    public String title;
    public String head;

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; a new field
        // has to be added at the same position in both.
        dest.writeString(this.subTitle);
        dest.writeString(this.time);
        dest.writeString(this.convId);
        dest.writeInt(this.convType);
        dest.writeString(this.unRead);
        dest.writeString(this.title);
        dest.writeString(this.head);
    }

    public SessionBean() {
    }

    protected SessionBean(Parcel in) {
        this.subTitle = in.readString();
        this.time = in.readString();
        this.convId = in.readString();
        this.convType = in.readInt();
        this.unRead = in.readString();
        this.title = in.readString();
        this.head = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SessionBean> CREATOR = new Creator<SessionBean>() {
        @Override
        public SessionBean createFromParcel(Parcel source) {
            return new SessionBean(source);
        }

        @Override
        public SessionBean[] newArray(int size) {
            return new SessionBean[size];
        }
    };
}
