/*
 * Converts an AMap location fix into a plain value object and moves it between components through
 * Android Parcels. amapLocationToMy copies selected fields from the fix, keeping each coordinate
 * both in degrees and as a long scaled by one million. writeToParcel and CREATOR must handle the
 * same fields in the same order, or every value read after the first mismatch lands in the wrong
 * field.
 */
package com.ixlebex.amap;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.AMapLocation;

public class MyAmapLocation implements Parcelable {
	/** 地址 */
	public String address;
	public double altitude;
	public String city;
	public String county;
	/** 定位时间戳（单位秒） */
	public long locateTime;
	/**
	 * Degrees times one million, cut toward zero by the long cast, e.g. 31.5 becomes 31500000;
	 * latitude_d keeps the unscaled value.
	 */
	public long latitude;
	public long longitude;
	public double latitude_d;
	public double longitude_d;
	public String region;
	public String street;
	public String streetNumber;
	public int bid, cellid, sid, lac, mcc, mnc, nid;

	public static MyAmapLocation amapLocationToMy(AMapLocation location) {
		MyAmapLocation myAmapLocation = new MyAmapLocation();
		myAmapLocation.altitude = location.getAltitude();
		// getTime is in milliseconds, and integer division drops the remainder, so 1500 ms becomes
		// 1 second.
		myAmapLocation.locateTime = location.getTime() / 1000;
		myAmapLocation.longitude = (long) (location.getLongitude() * 1e6);
		myAmapLocation.latitude = (long) (location.getLatitude() * 1e6);
		myAmapLocation.longitude_d = location.getLongitude();
		myAmapLocation.latitude_d = location.getLatitude();
		myAmapLocation.city = location.getCity();
		// The province is stored in region, and the district in county.
		myAmapLocation.region = location.getProvince();
		myAmapLocation.county = location.getDistrict();
		// Street fields are not taken from the fix; they are always set to empty strings here.
		myAmapLocation.street = "";
		myAmapLocation.streetNumber = "";
		myAmapLocation.address = location.getAddress();
		return myAmapLocation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		// This write order is the wire format that createFromParcel reads back field by field.
		dest.writeDouble(altitude);
		dest.writeLong(latitude);
		dest.writeLong(longitude);
		dest.writeDouble(latitude_d);
		dest.writeDouble(longitude_d);
		dest.writeLong(locateTime);
		dest.writeString(region);
		dest.writeString(city);
		dest.writeString(county);
		dest.writeString(street);
		dest.writeString(streetNumber);
		dest.writeString(address);
	}

	public static final Parcelable.Creator<MyAmapLocation> CREATOR = new Parcelable.Creator<MyAmapLocation>() {

		@Override
		public MyAmapLocation createFromParcel(Parcel source) {
			MyAmapLocation myAmapLocation = new MyAmapLocation();
			myAmapLocation.altitude = source.readDouble();
			myAmapLocation.latitude = source.readLong();
			myAmapLocation.longitude = source.readLong();
			myAmapLocation.latitude_d = source.readDouble();
			myAmapLocation.longitude_d = source.readDouble();
			myAmapLocation.locateTime = source.readLong();
			myAmapLocation.region = source.readString();
			myAmapLocation.city = source.readString();
			myAmapLocation.county = source.readString();
			myAmapLocation.street = source.readString();
			myAmapLocation.streetNumber = source.readString();
			myAmapLocation.address = source.readString();
			return myAmapLocation;
		}

		@Override
		public MyAmapLocation[] newArray(int size) {
			return new MyAmapLocation[size];
		}
	};
}
