/*
 * Carries one store's details from a request result and lets them travel through an Android
 * Parcel. Site(Parcel) reads back the same thirteen fields in the exact order writeToParcel writes
 * them, and CREATOR routes unparcelling through that constructor. Only Site's own fields are
 * parcelled, not anything held by RopResult.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.net.RopResult;

public class Site extends RopResult implements Parcelable{
		public String storeid;
		public int status;//1:营业中
		public String storeaddress;
		public String storename;
		public String linkerphone;
		public String licenseurl;
		public String storefronturl;
		public int servicetype;
        public double lon;
        public double lat;
        public String qrcode;
        public String qrinfo;
        public int role;
        
    /**
     * True only for status 1; any other value, including the default 0, counts as not open.
     */
    public boolean isopen(){
    	return status==1;
    }
    
		public Site(){
			super();
		}
		
        /**
         * Reads fields by position, so adding or reordering a field here needs the matching change
         * in writeToParcel, or every later value comes back shifted.
         */
        protected Site(Parcel in) {
        	storeid=in.readString();
        	storeaddress=in.readString();
        	storename=in.readString();
        	linkerphone=in.readString();
        	licenseurl=in.readString();
        	storefronturl=in.readString();
        	servicetype=in.readInt();
            lon=in.readDouble();
            lat=in.readDouble();
            status=in.readInt();
            role=in.readInt();
            qrcode=in.readString();
            qrinfo=in.readString();
        }

        /**
         * Required by Parcelable; newArray returns an array of nulls of the requested size.
         */
        public static final Creator<Site> CREATOR = new Creator<Site>() {
            @Override
            public Site createFromParcel(Parcel in) {
                return new Site(in);
            }

            @Override
            public Site[] newArray(int size) {
                return new Site[size];
            }
        };

        @Override
        public int describeContents() {
            // No special contents such as file descriptors are written, so this is 0.
            return 0;
        }

        /**
         * Order must mirror Site(Parcel): six strings, then servicetype, lon, lat, status, role, qrcode, qrinfo.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        	dest.writeString(storeid);
        	dest.writeString(storeaddress);
        	dest.writeString(storename);
        	dest.writeString(linkerphone);
        	dest.writeString(licenseurl);
        	dest.writeString(storefronturl);
        	dest.writeInt(servicetype);
            dest.writeDouble(lon);
            dest.writeDouble(lat);
            dest.writeInt(status);
            dest.writeInt(role);
            dest.writeString(qrcode);
            dest.writeString(qrinfo);
        }
	}
