/*
 * Holds app-update details and implements Parcelable so a Version can be passed inside an Intent
 * or Bundle. writeToParcel and the Parcel constructor must write and read the same fields, in the
 * same order and with the same types. Any new field needs a matching write and read in both
 * places.
 */
package com.gartavan.app.ui.setting.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Version implements Parcelable{

    public int lastVersion;
    public int minVersion;
    public String updateUrl;
    public String lastVersionName;
    public String updateContext;
    public int isnewdevices;

    public Version(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lastVersion);
        dest.writeInt(this.minVersion);
        dest.writeString(this.updateUrl);
        dest.writeString(this.lastVersionName);
        dest.writeString(this.updateContext);
        dest.writeInt(this.isnewdevices);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A mismatch would shift
     * every later value.
     */
    protected Version(Parcel in) {
        this.lastVersion = in.readInt();
        this.minVersion = in.readInt();
        this.updateUrl = in.readString();
        this.lastVersionName = in.readString();
        this.updateContext = in.readString();
        this.isnewdevices = in.readInt();
    }

    /**
     * Android finds this creator through the static field named CREATOR when it rebuilds a Version
     * from a Parcel.
     */
    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel source) {
            return new Version(source);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
