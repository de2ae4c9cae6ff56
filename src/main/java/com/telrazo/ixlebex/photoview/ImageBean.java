/*
 * Carries one picture's source (a local file path or a network url), its caption text, its grid
 * index and display size limits between screens as a Parcelable. The creator reads fields back in
 * exactly the order writeToParcel writes them, so both lists must change together. isChoiced is
 * not written, so an unparceled copy always starts unchosen.
 */
package com.telrazo.ixlebex.photoview;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {

    public String path;//本地图片路径
    public String url;// 网络图片地址
    public boolean isLocal;//是否是本地图片
    public boolean isChoiced = false;//是否被选择
    public String name;
    public String time;
    public String address;
    public int index;//序号
    public int maxWidth;
    public int maxHeight;

    public long lastModifyTime;


    static public Parcelable.Creator<ImageBean> CREATOR = new Creator<ImageBean>() {

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }

        @Override
        public ImageBean createFromParcel(Parcel source) {
            ImageBean img = new ImageBean();
            img.path = source.readString();
            img.url = source.readString();
            // isLocal travels inverted: 0 means local, which matches the write below.
            img.isLocal = source.readInt() == 0;
            img.name = source.readString();
            img.time = source.readString();
            img.address = source.readString();
            img.index = source.readInt();
            img.maxWidth = source.readInt();
            img.maxHeight = source.readInt();
            img.lastModifyTime = source.readLong();
            return img;
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(url);
        dest.writeInt(isLocal ? 0 : 1);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(address);
        dest.writeInt(index);
        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeLong(lastModifyTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal when paths match ignoring case, otherwise by identity. A null own path or a
     * non-ImageBean argument throws inside the try, so the result is false.
     */
    public boolean equals(Object o) {
        try {
            ImageBean img = (ImageBean) o;
            if (path.equalsIgnoreCase(img.path)) {
                return true;
            } else {
                return super.equals(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
