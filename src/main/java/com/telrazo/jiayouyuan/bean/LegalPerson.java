/*
 * Holds a legal person's name, phone and ID card number, plus a list of bank cards, as a
 * RopStatusResult that can be parcelled. The nested BankInfo class is parcelled element by element
 * inside the person's list. As with the other beans, inherited RopStatusResult fields are not
 * written to the parcel.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrazo.net.RopStatusResult;

import java.util.List;

public class LegalPerson extends RopStatusResult implements Parcelable{
    public String name;
    public String phone;
    public String idcard;
    /**
     * Each entry is a BankInfo from the nested class below; the list is parcelled as a whole in
     * writeToParcel.
     */
    public List<BankInfo> bankInfo;

    protected LegalPerson(Parcel in) {
        name = in.readString();
        phone = in.readString();
        idcard = in.readString();
        // writeList records each element's class name, so BankInfo's class loader is needed to
        // recreate the entries; a null list reads back as null.
        bankInfo = in.readArrayList(BankInfo.class.getClassLoader());
    }

    public static final Creator<LegalPerson> CREATOR = new Creator<LegalPerson>() {
        @Override
        public LegalPerson createFromParcel(Parcel in) {
            return new LegalPerson(in);
        }

        @Override
        public LegalPerson[] newArray(int size) {
            return new LegalPerson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // The three strings and then the list must stay in the order the constructor reads
            // them.
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(idcard);
            dest.writeList(bankInfo);
    }


    /**
     * Describes one bank card with bank name, code, two icon URLs, card type and card number; it
     * is static so it can be created without an enclosing LegalPerson, which unparcelling
     * requires.
     */
    public static class BankInfo implements Parcelable {
        public String bankName;
        public String bankCode;
        public String bankIcon;
        public String pcbankIcon;
        public String cardType;
        public String bankCardNumber;

        protected BankInfo(Parcel in) {
            bankName = in.readString();
            bankCode = in.readString();
            bankIcon = in.readString();
            pcbankIcon = in.readString();
            cardType = in.readString();
            bankCardNumber = in.readString();
        }

        public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
            @Override
            public BankInfo createFromParcel(Parcel in) {
                return new BankInfo(in);
            }

            @Override
            public BankInfo[] newArray(int size) {
                return new BankInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * These are six strings whose order is matched by the protected constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bankName);
            dest.writeString(bankCode);
            dest.writeString(bankIcon);
            dest.writeString(pcbankIcon);
            dest.writeString(cardType);
            dest.writeString(bankCardNumber);
        }
    }
}
