/*
 * Holds a region row with names, codes, coordinates and spelled forms, and turns a search key into
 * highlighted display text. getIndex finds where a key matches and returns a start and end pair.
 * getSpannableString takes that pair, from the parent city when one is linked, adds the parent
 * name as a prefix and colours the range. Both cache their result against the shared keyword
 * field, and only getSpannableString sets that field, so a repeated key returns the cached value.
 * toCity and cloneCity copy fields into a City or a new NewCity, ordering is by regionCode, and
 * equality is identity.
 */
package com.telrazo.jiayouyuan.db;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.telrazo.jiayouyuan.bean.City;

public class NewCity implements Comparable<NewCity> {
    public long id;

    public String regionArea;

    public String regionName;

    public double latitude;

    /**
     * Compared whole against the key in getIndex, so it must be non-null whenever spell is set.
     */
    public String firstLetter;

    public String spell;//可能null

    public String spellLetter;

    public String spellBySpace;//逗号相隔

    public double longitude;

    public long parentCode;

    public String parentName;

    public long regionCode;

    public String regionLevel;

    public String regionMemo;

    public String regionPhoneCode;

    public String regionPopulation;

    public String regionPostCode;
    
    public  String  nickName;
    
    public  int  sortIndex;
    
    public  String  nickNameSpell;
   
    public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickNameSpell() {
		return nickNameSpell;
	}
	public void setNickNameSpell(String nickNameSpell) {
		this.nickNameSpell = nickNameSpell;
	}
	public int getSortIndex() {
		return sortIndex;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

    /**
     * When set, getSpannableString matches the key against this parent instead of against this
     * city.
     */
    public NewCity parentCity;
    /**
     * The key that the cached indexs and spannableString belong to; it is set and cleared only by
     * getSpannableString.
     */
    public String keyword;
    /**
     * The last computed match range, as start and end; it is handed out only as clones, so callers
     * may shift the values without touching the cache.
     */
    private int[] indexs;
    /**
     * Returns {start, end} for where key matches, or null when nothing matches; key must be
     * non-null. The checks run in order: a null spell gives {0, key length}, and a firstLetter
     * equal to the key gives {0, 1}. After that, a substring hit in spellLetter, then in
     * regionName, gives offsets within that string.
     */
    public int[] getIndex(String key) {
        // The range is reused only after getSpannableString has stored this same key as keyword.
        if (indexs != null && key.equals(keyword)) {
            return indexs.clone();
        }
        indexs = new int[2];
        if (spell == null) {
            indexs[0] = 0;
            indexs[1] = key.length();
            return indexs.clone();
        }
        indexs = new int[2];
        if (firstLetter.equals(key)) {
            indexs[0] = 0;
            indexs[1] = 1;
            return indexs.clone();
        }

        int i = spellLetter.indexOf(key);
        if (i >= 0) {
            indexs[0] = i;
            indexs[1] = i + key.length();
            return indexs.clone();
        }
        i = regionName.indexOf(key);
        if (i >= 0) {
            indexs[0] = i;
            indexs[1] = i + key.length();
            return indexs.clone();
        }
        // Last resort: a hit in the joined spell is mapped to a count of syllables, not to a
        // character offset.
        i = spell.indexOf(key);
        if (i < 0) {
            return null;
        }
        // cumulative end offsets of the comma-separated syllables
        String[] splits = spellBySpace.split(",");
        int length=splits.length;
        int[] arr = new int[length];
        int temp = 0;
        // Example: spellBySpace "bei,jing" gives arr {3, 7}.
        for (int j = 0; j < splits.length; j++) {
            arr[j] = temp + splits[j].length() ;
            temp = arr[j];
        }

        indexs[0] = 0;
        // Finds the first syllable whose end reaches the end of the match. For key "jin" in spell
        // "beijing" the match ends at 6, and arr[1]=7 is the first value to reach it, so the range
        // is {0, 2}. If no syllable reaches it, the end stays 0.
        for (int k = 0; k < length; k++) {
            if (arr[k] >= i + key.length()) {
                indexs[1] = k + 1;
                break;
            }
        }
        return indexs.clone();
    }

    /**
     * Cached result of getSpannableString for the current keyword.
     */
    public SpannableString spannableString;

    /**
     * Builds "parent-name" text with the matched part coloured. The result is cached per key. When
     * nothing matches, the plain regionName is returned and keyword is cleared, so the next
     * call recomputes.
     */
    public SpannableString getSpannableString(String key, Context context) {

        // A cache hit needs both a built string and the same key. Because keyword is null after a
        // miss, a key that matched nothing is always rebuilt.
        if (spannableString != null && key.equals(keyword)) {
            return spannableString;
        }
        int[] indexs;
        // With a parent linked, the offsets refer to the parent's names, which sit at the front of
        // the "parent-region" text.
        if (parentCity != null) {
            indexs = parentCity.getIndex(key);
        } else {
            indexs = getIndex(key);
        }

        String temp = regionName;
        spannableString = new SpannableString(temp);
        // When nothing matches, the text stays the bare regionName, with no span and no parent
        // prefix.
        if (indexs != null) {
            // The prefix is parentName when it differs from regionName; otherwise it is the linked
            // parent's regionName.
            if (parentName != null && !parentName.equals(regionName)) {
                temp = parentName + "-" + temp;
            } else if (parentCity != null && indexs != null) {
                temp = parentCity.regionName + "-" + temp;
            }

            // Without a parent link, the range was found in this city's own strings, so it is
            // shifted past the prefix and its dash: a parentName of "AB" moves {0, 1} to {3, 4}.
            if (parentCity == null) {
                if (parentName != null && !parentName.equals(regionName)) {
                    indexs[0] = indexs[0] + parentName.length() + 1;
                    indexs[1] = indexs[1] + parentName.length() + 1;
                } else if (parentCity != null && indexs != null) {
                    indexs[0] = indexs[0] + parentCity.regionName.length() + 1;
                    indexs[1] = indexs[1] + parentCity.regionName.length() + 1;
                }
            }

            spannableString = new SpannableString(temp);
            // Ends that come from syllable counts or spell positions can exceed the text length,
            // so the end is clamped to keep setSpan in range.
            if(indexs[1]>temp.length()){
            	indexs[1]=temp.length();
            }
            // Colours the range from start up to, but not including, end with a fixed opaque ARGB
            // colour.
            spannableString.setSpan(new ForegroundColorSpan(0xff18c621), indexs[0], indexs[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The key is recorded only after a match, so the next call with this key is a cache
            // hit.
            keyword = key;
            return spannableString;
        }
        keyword = null;
        return spannableString;
    }


    public NewCity() {
    }

    /**
     * Boxed arguments are unboxed into primitive fields, so a null Double, Long or Integer throws
     * NullPointerException. parentCity, keyword and the caches start out empty.
     */
    public NewCity(long id, Double latitude, Double longitude, Long parentCode, String regionArea, Long regionCode,
            String regionLevel, String regionMemo, String regionName, String regionPhoneCode, String regionPopulation,
            String regionPostCode, String firstLetter, String spell, String spellLetter, String spellBySpace,
            String parentName, String nickName, Integer sortIndex, String nickNameSpell) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.parentCode = parentCode;
        this.regionArea = regionArea;
        this.regionCode = regionCode;
        this.regionLevel = regionLevel;
        this.regionMemo = regionMemo;
        this.regionName = regionName;
        this.regionPhoneCode = regionPhoneCode;
        this.regionPopulation = regionPopulation;
        this.regionPostCode = regionPostCode;
        this.firstLetter = firstLetter;
        this.spell = spell;
        this.spellLetter = spellLetter;
        this.spellBySpace = spellBySpace;
        this.parentName = parentName;
        this.nickName = nickName;
        this.sortIndex = sortIndex;
        this.nickNameSpell = nickNameSpell;
    }


    /**
     * The getters and setters for primitive fields box and unbox, so passing null to a setter such
     * as setId throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getParentCode() {
        return parentCode;
    }

    public void setParentCode(Long parentCode) {
        this.parentCode = parentCode;
    }

    public String getRegionArea() {
        return regionArea;
    }

    public void setRegionArea(String regionArea) {
        this.regionArea = regionArea;
    }

    public Long getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(Long regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionLevel() {
        return regionLevel;
    }

    public void setRegionLevel(String regionLevel) {
        this.regionLevel = regionLevel;
    }

    public String getRegionMemo() {
        return regionMemo;
    }

    public void setRegionMemo(String regionMemo) {
        this.regionMemo = regionMemo;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionPhoneCode() {
        return regionPhoneCode;
    }

    public void setRegionPhoneCode(String regionPhoneCode) {
        this.regionPhoneCode = regionPhoneCode;
    }

    public String getRegionPopulation() {
        return regionPopulation;
    }

    public void setRegionPopulation(String regionPopulation) {
        this.regionPopulation = regionPopulation;
    }

    public String getRegionPostCode() {
        return regionPostCode;
    }

    public void setRegionPostCode(String regionPostCode) {
        this.regionPostCode = regionPostCode;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getSpellLetter() {
        return spellLetter;
    }

    public void setSpellLetter(String spellLetter) {
        this.spellLetter = spellLetter;
    }

    public String getSpellBySpace() {
        return spellBySpace;
    }

    public void setSpellBySpace(String spellBySpace) {
        this.spellBySpace = spellBySpace;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

	/**
	 * Orders by regionCode; gives 0 only for equal regionCode.
	 */
	@Override
	public int compareTo(NewCity another) {
		// Compares explicitly instead of subtracting, so very large or negative codes cannot
		// overflow into the wrong sign.
		long temp=another.regionCode;
		if(temp==regionCode){
			return 0;
		}
		return regionCode < temp ? -1 : 1;
	}
	
	/**
	 * Codes become decimal strings by concatenation, so regionCode 110000 gives "110000". Spelling
	 * fields, id and sortIndex are not carried over.
	 */
	public City toCity(){
		City city=new City();
		city.regionName=regionName;
		city.regionCode=regionCode+"";
		city.nickName=nickName;
		city.latitude=latitude;
		city.longitude=longitude;
		city.parentName=parentName;
		city.parentCode=parentCode+"";
		return city;
	}
	
	/**
	 * Copies names, codes, coordinates and spelling fields. id, nickName, sortIndex,
	 * nickNameSpell, parentCity and the search caches keep their defaults, so callers must set id
	 * themselves.
	 */
	public NewCity cloneCity(){
		NewCity city=new NewCity();
		city.regionName=regionName;
		city.regionCode=regionCode;
		city.regionArea=regionArea;
		city.regionLevel=regionLevel;
		city.regionMemo=regionMemo;
		city.regionPhoneCode=regionPhoneCode;
		city.regionPopulation=regionPopulation;
		city.regionPostCode=regionPostCode;
		city.parentCode=parentCode;
		city.parentName=parentName;
		city.latitude=latitude;
		city.longitude=longitude;
		city.firstLetter=firstLetter;
		city.spell=spell;
		city.spellLetter=spellLetter;
		city.spellBySpace=spellBySpace;
		city.parentName=parentName;
		return city;
	}


    /**
     * Equality is identity, so two instances with identical fields are unequal, while compareTo
     * can still return 0 for distinct objects that share a regionCode.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }
}
