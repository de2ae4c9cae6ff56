/*
 * Combines a city record and its spelling data, and flattens the two into one NewCity. Both inner
 * objects must be filled before toNewCity is called.
 */
package com.telrazo.jiayouyuan.bean;

import com.telrazo.jiayouyuan.db.NewCity;

public class NewCityDTO {
    public SpellInner spell;
    public CityInner city;
    /**
     * Uses boxed Long and Double, so missing values can stay null here, unlike the primitive
     * fields in CitySmall.
     */
    public class CityInner{

        public Long parentCode;
        public String regionArea;
        public  String regionLevel;
        public  String regionMemo;
        public String regionPopulation;
        public Long regionCode;
        public  String regionName;
        public  String regionPostCode;
        public  String regionPhoneCode;
        public String nickName;
        public Double latitude;
        public String regionNameSpell;
        public String nickNameSpell;
        public Double longitude;
        public int sortIndex;
    }
    /**
     * Holds the spelling forms for the city's name; only firstLetter, spell and spellLetter are
     * always copied, while spellBySpace is a fallback.
     */
    public class SpellInner{
        public String firstLetter;
        public String spell;
        public String spellLetter;
        public String spellBySpace;
    }
    /**
     * Dereferences both spell and city without checks, so a null in either one throws
     * NullPointerException. Fields are copied one to one, apart from spellBySpace.
     */
    public NewCity toNewCity() {
        NewCity city = new NewCity();
        city.firstLetter = spell.firstLetter;
        city.spell = spell.spell;
        city.spellLetter = spell.spellLetter;
        city.latitude = this.city.latitude;
        city.longitude = this.city.longitude;
        city.parentCode = this.city.parentCode;
        city.regionCode = this.city.regionCode;
        city.regionArea = this.city.regionArea;
        city.regionLevel = this.city.regionLevel;
        city.regionMemo= this.city.regionMemo;
        city.regionPopulation = this.city.regionPopulation;
        city.regionName = this.city.regionName;
        city.regionPostCode = this.city.regionPostCode;
        city.regionPhoneCode = this.city.regionPhoneCode;
        // prefer the region's own spelling over the generated one
        if(this.city.regionNameSpell!=null){
            city.spellBySpace = this.city.regionNameSpell;
        }else{
            city.spellBySpace = spell.spellBySpace;
        }
        city.nickName = this.city.nickName;
        city.sortIndex = this.city.sortIndex;
        city.nickNameSpell = this.city.nickNameSpell;
        return city;
    }
}
