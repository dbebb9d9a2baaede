/*
 * A labelled option value with a position, which Android can pass between components as a
 * Parcelable.
 */
package de.valvidex.core.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DataOption implements Parcelable {
    public int position;
    public String label;
    public String value;

    public DataOption(int position, String label, String value) {
        this.value = value;
        this.position = position;
        this.label = label;
    }

    /**
     * The text shows position and label but not value.
     */
    public String toString() {
        return "IDnowDataOption{position=" + this.position + ", label='" + this.label + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes value, then position, then label. The Parcel constructor must read them in the same
     * order, or the fields land in the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.value);
        parcel.writeInt(this.position);
        parcel.writeString(this.label);
    }

    /**
     * Leaves position at its default of 0.
     */
    public DataOption(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public DataOption(Parcel in) {
        this.value = in.readString();
        this.position = in.readInt();
        this.label = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays on the receiving
     * side.
     */
    public static final Creator<DataOption> CREATOR = new Creator<DataOption>() {
        @Override
        public DataOption createFromParcel(Parcel in) {
            return new DataOption(in);
        }

        @Override
        public DataOption[] newArray(int size) {
            return new DataOption[size];
        }
    };
}
