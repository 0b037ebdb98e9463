package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of profile information: its position on the screen, a title and a value, the question
 * key it edits, and the country code whose flag the row shows, if any. Kept across activity
 * restarts as a Parcelable.
 */
public final class ListItem2 implements Parcelable {
    public int index;
    public String title;
    public String value;
    public String key;
    public String flagCode;

    public ListItem2(int index, String title, String value, String key) {
        this.index = index;
        this.title = title;
        this.value = value;
        this.key = key;
    }

    public ListItem2(String title, String value, String key) {
        this(0, title, value, key);
    }

    public ListItem2(String title, String value) {
        this(0, title, value, null);
    }

    public static final Creator<ListItem2> CREATOR = new Creator<ListItem2>() {
        @Override
        public ListItem2 createFromParcel(Parcel in) {
            ListItem2 item = new ListItem2(in.readInt(), in.readString(), in.readString(), in.readString());
            item.flagCode = in.readString();
            return item;
        }

        @Override
        public ListItem2[] newArray(int size) {
            return new ListItem2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(index);
        out.writeString(title);
        out.writeString(value);
        out.writeString(key);
        out.writeString(flagCode);
    }
}
