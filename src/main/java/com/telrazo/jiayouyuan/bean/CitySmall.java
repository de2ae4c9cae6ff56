/*
 * Receives a region record as a RopResult, using lowercase field names, and maps it onto the
 * NewCity type.
 */
package com.telrazo.jiayouyuan.bean;

import com.telrazo.jiayouyuan.db.NewCity;
import com.telrazo.net.RopResult;

public class CitySmall extends RopResult{

    public String regionmemo;
    public String regionarea;
    public String regionphonecode;
    public String regionpopulation;
    public String regionpostcode;

    public String nickname;
    public String nicknamespell;
    public String regionlevel;
    public String parentname;
    public int sortindex;
    public double latitude;
    public double longitude;
    public String regionname;
    public long parentcode;
    public long regioncode;
    /**
     * Copies all fifteen fields across, renaming lowercase names to the camel-case NewCity names.
     * The NewCity spelling fields (firstLetter, spell, spellLetter, spellBySpace) are not set here
     * and keep their defaults.
     */
    public NewCity toNewCity(){
        NewCity city = new NewCity();
        city.latitude = this.latitude;
        city.longitude = this.longitude;
        city.parentCode = this.parentcode;
        city.regionArea = this.regionarea;
        city.regionCode = this.regioncode;
        city.regionLevel = this.regionlevel;
        city.regionMemo = this.regionmemo;
        city.regionName = this.regionname;
        city.regionPhoneCode = this.regionphonecode;
        city.regionPopulation = this.regionpopulation;
        city.regionPostCode = this.regionpostcode;
        city.parentName = this.parentname;
        city.nickName = this.nickname;
        city.nickNameSpell = this.nicknamespell;
        city.sortIndex = this.sortindex;
        return city;
    }
}
