/*
 * Holds a company's profile as returned in a RopResult. This covers contact and bank details,
 * business and oil licence data, the owner's ID data and image URLs, and an authentication status
 * code with its text. It can be parcelled between Android components. Only the fields declared
 * here go into the parcel, so anything inherited from RopResult is not carried through a round
 * trip.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.net.RopResult;

public class Company extends RopResult implements Parcelable{
    public String companyid;
    public String companyname;
    public String companylinker;
    public String companyphone;
    public String address;
    public String bankaccountname;
    public String bankname;
    public String bankaccount;

    public String licenseurl;
    public String oillicenseurl;
    public String licensenum;
    public long licensebegintime;
    public long licenseendtime;
    public String mastername;
    public String masteridcode;
    public long masteridbegintime;
    public long masteridendtime;
    public String masteridimagefronturl;
    public String masteridimagebackurl;
    public int authstatus;
    public String authstatusdesc;

    /**
     * Reads fields in the order writeToParcel writes them, which is not the declaration order;
     * both lists must change together or later values land in the wrong fields.
     */
    protected Company(Parcel in) {
        companyid = in.readString();
        companyname = in.readString();
        licensenum = in.readString();
        licensebegintime = in.readLong();
        licenseendtime = in.readLong();
        mastername = in.readString();
        masteridcode = in.readString();
        masteridbegintime = in.readLong();
        masteridendtime = in.readLong();
        address = in.readString();
        licenseurl = in.readString();
        masteridimagefronturl = in.readString();
        masteridimagebackurl = in.readString();
        oillicenseurl = in.readString();
        companylinker = in.readString();
        companyphone = in.readString();
        bankaccountname = in.readString();
        bankname = in.readString();
        bankaccount = in.readString();
        // authstatus is read as an int and its text form right after it, matching the last two
        // writes.
        authstatus = in.readInt();
        authstatusdesc = in.readString();
    }

    /**
     * This is the only public path to a parcel-built Company, because the Parcel constructor is
     * protected.
     */
    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There are nineteen strings, four longs and one int, in a fixed sequence; the protected
     * constructor relies on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyid);
        dest.writeString(companyname);
        dest.writeString(licensenum);
        dest.writeLong(licensebegintime);
        dest.writeLong(licenseendtime);
        dest.writeString(mastername);
        dest.writeString(masteridcode);
        dest.writeLong(masteridbegintime);
        dest.writeLong(masteridendtime);
        dest.writeString(address);
        dest.writeString(licenseurl);
        dest.writeString(masteridimagefronturl);
        dest.writeString(masteridimagebackurl);
        dest.writeString(oillicenseurl);
        dest.writeString(companylinker);
        dest.writeString(companyphone);
        dest.writeString(bankaccountname);
        dest.writeString(bankname);
        dest.writeString(bankaccount);
        dest.writeInt(authstatus);
        dest.writeString(authstatusdesc);
    }
}
