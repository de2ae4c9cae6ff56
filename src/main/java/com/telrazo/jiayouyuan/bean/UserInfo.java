/*
 * Holds one employee's fields as public members, with getters plus setters for the session id and
 * password. Parcelling writes the fields in a fixed order, and the Parcel constructor reads them
 * back in that same order, with the manager flag carried as one byte.
 */
package com.telrazo.jiayouyuan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Employee record: parsed with Gson from the replies ("employee", "employeelist", "list"), passed
 * between screens as a Parcelable and stored by UserInfoDao as the logged-in user, with the
 * session id and password set locally after login.
 */
public class UserInfo implements Parcelable {
    public String employeeid;
    public String employeename;
    public String employeemobile;
    public boolean manager;
    public int employeeroler;//站长角色值为2，员工为3
    public String qrCode;
    public String sessionid;
    public String pwd;

    public UserInfo() {
    }

    public UserInfo(String employeeid, String employeename, String employeemobile, boolean manager,
                    int employeeroler, String qrCode, String sessionid, String pwd) {
        this.employeeid = employeeid;
        this.employeename = employeename;
        this.employeemobile = employeemobile;
        this.manager = manager;
        this.employeeroler = employeeroler;
        this.qrCode = qrCode;
        this.sessionid = sessionid;
        this.pwd = pwd;
    }

    protected UserInfo(Parcel in) {
        // Arguments are evaluated left to right, so the reads match writeToParcel: three strings,
        // a byte, an int, then three strings. Changing one side alone shifts every later field.
        this(in.readString(), in.readString(), in.readString(), in.readByte() != 0, in.readInt(),
                in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeeid);
        dest.writeString(employeename);
        dest.writeString(employeemobile);
        // Written as 1 or 0; on reading, any nonzero byte becomes true.
        dest.writeByte((byte) (manager ? 1 : 0));
        dest.writeInt(employeeroler);
        dest.writeString(qrCode);
        dest.writeString(sessionid);
        dest.writeString(pwd);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this by the public static final name CREATOR when rebuilding a UserInfo from a
     * Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new UserInfo[size];
        }
    };

    public String getEmployeeid() {
        return employeeid;
    }

    public String getEmployeename() {
        return employeename;
    }

    public String getEmployeemobile() {
        return employeemobile;
    }

    public boolean getManager() {
        return manager;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
