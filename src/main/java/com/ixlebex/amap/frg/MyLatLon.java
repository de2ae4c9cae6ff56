/*
 * Holds a latitude, a longitude and a text label, and passes them through Android Parcels. CREATOR
 * reads the two doubles and then the string in the same order that writeToParcel writes them, so
 * the two methods must be changed together.
 */
package com.ixlebex.amap.frg;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLatLon implements Parcelable {

	public double lat;
	public double lon;
	public String content;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeString(content);
	}

	public static final Parcelable.Creator<MyLatLon> CREATOR = new Parcelable.Creator<MyLatLon>() {

		@Override
		public MyLatLon createFromParcel(Parcel source) {
			MyLatLon myAmapLocation = new MyLatLon();
			myAmapLocation.lat = source.readDouble();
			myAmapLocation.lon = source.readDouble();
			myAmapLocation.content = source.readString();
			return myAmapLocation;
		}

		@Override
		public MyLatLon[] newArray(int size) {
			return new MyLatLon[size];
		}
	};
}
