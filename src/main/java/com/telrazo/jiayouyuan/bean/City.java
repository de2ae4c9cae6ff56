/*
 * Holds one region record with codes, name, level, area, population, postal and phone codes,
 * coordinates and a list of child regions. It can be parcelled between Android components. It
 * converts to and from NewCity, copying only the code, name, coordinates, parent name and nickname
 * each way.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.jiayouyuan.db.NewCity;

import java.util.List;

public class City implements Parcelable{

    public String parentCode;
    public String regionCode;
    public String regionName;
    public String regionLevel;
    public double regionArea;
    public double regionPopulation;
    public String regionPostCode;
    public String regionPhoneCode;
    public String regionMemo;

    public String parentName;
    public String nickName;

    public List<City> city;
    public double latitude;
    public double longitude;

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Android calls this to rebuild a City from a parcel through the private constructor, and to
     * size arrays when unparcelling City arrays.
     */
    public static Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    /**
     * The write order (regionCode before parentCode, unlike the field order) is the wire format;
     * the private Parcel constructor must read the fields in exactly this sequence and with the
     * same types, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionCode);
        dest.writeString(regionName);
        dest.writeString(regionLevel);
        dest.writeString(parentCode);
        dest.writeDouble(regionArea);
        dest.writeDouble(regionPopulation);
        dest.writeString(regionPostCode);
        dest.writeString(regionPhoneCode);
        dest.writeString(regionMemo);
        dest.writeString(parentName);
        dest.writeString(nickName);
        // The child list is written element by element, each with its class name, which is why the
        // reader passes City's class loader; a null list comes back as null and an empty list as
        // empty.
        dest.writeList(city);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public City() {
        super();
    }
    /**
     * This mirrors writeToParcel field for field; adding a field means adding it at the same
     * position in both methods.
     */
    private City(Parcel in) {
        this.regionCode = in.readString();
        this.regionName = in.readString();
        this.regionLevel = in.readString();
        this.parentCode = in.readString();
        this.regionArea = in.readDouble();
        this.regionPopulation = in.readDouble();
        this.regionPostCode = in.readString();
        this.regionPhoneCode = in.readString();
        this.regionMemo = in.readString();
        this.parentName = in.readString();
        this.nickName = in.readString();
        this.city = in.readArrayList(City.class.getClassLoader());
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }
    /**
     * Copies only six fields from the NewCity; the numeric region code is turned into text by
     * string concatenation (e.g. 110000 becomes "110000"), and everything else stays at its
     * default null or zero.
     */
    public City(NewCity newcity){
        this.regionCode = newcity.regionCode + "";
        this.regionName = newcity.regionName;
        this.latitude = newcity.latitude;
        this.longitude = newcity.longitude;
        this.parentName = newcity.parentName;
        this.nickName = newcity.nickName;
    }
    /**
     * This is the reverse of the NewCity constructor for the same six fields. Long.parseLong
     * throws NumberFormatException when regionCode is null or not purely numeric.
     */
    public NewCity toNewCity(){
        NewCity city  = new NewCity();
        city.regionCode = Long.parseLong(regionCode);
        city.regionName = regionName;
        city.latitude = latitude;
        city.longitude = longitude;
        city.parentName = parentName;
        city.nickName = nickName;
        return city;
    }


}
