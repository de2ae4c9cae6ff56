/*
 * Row object for the TALK table. It has eighteen public fields, each a String or a boxed number or
 * Boolean, plus a constructor taking all of them. Its getter and setter pairs read and write those
 * same fields, so both ways of access always see the same values.
 */
package com.telrazo.ixlebex.bean;

/**
 * 图聊（TalkDao 的实体，表 TALK）
 */
public class Talk {

    /**
     * A boxed Long, so a row with no key yet can hold null; unboxing a null id into a long throws
     * NullPointerException.
     */
    public Long id;
    public String myCode;
    public String targetCode;
    public String targetName;
    public String remark;
    public String lastMessage;
    /**
     * Kept as text rather than a number, so it is stored and shown exactly as given.
     */
    public String distance;
    public String targetLogo;
    public Long createTime;
    public Long lastMessageTime;
    /**
     * Like the other Integer, Long and Boolean fields, this holds whatever the constructor
     * received, including null. Callers must check for null before unboxing, for example if
     * (talk.count != null && talk.count > 0).
     */
    public Integer count;
    public Boolean istop;
    public Boolean renzheng;
    public Integer type;
    public Integer targetUserType;
    public String targetCmpCode;
    public Boolean isSound;
    public Boolean isRecived;

    /**
     * Arguments are positional and many share a type. Swapping targetCode and targetName, or istop
     * and renzheng, still compiles but stores the wrong values, so every caller must follow this
     * exact order.
     */
    public Talk(Long id, String myCode, String targetCode, String targetName, String remark, String lastMessage, String distance, String targetLogo, Long createTime, Long lastMessageTime, Integer count, Boolean istop, Boolean renzheng, Integer type, Integer targetUserType, String targetCmpCode, Boolean isSound, Boolean isRecived) {
        this.id = id;
        this.myCode = myCode;
        this.targetCode = targetCode;
        this.targetName = targetName;
        this.remark = remark;
        this.lastMessage = lastMessage;
        this.distance = distance;
        this.targetLogo = targetLogo;
        this.createTime = createTime;
        this.lastMessageTime = lastMessageTime;
        this.count = count;
        this.istop = istop;
        this.renzheng = renzheng;
        this.type = type;
        this.targetUserType = targetUserType;
        this.targetCmpCode = targetCmpCode;
        this.isSound = isSound;
        this.isRecived = isRecived;
    }

    /**
     * The accessors below only read or assign the matching public field, with no validation or
     * conversion.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMyCode() {
        return myCode;
    }

    public void setMyCode(String myCode) {
        this.myCode = myCode;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTargetLogo() {
        return targetLogo;
    }

    public void setTargetLogo(String targetLogo) {
        this.targetLogo = targetLogo;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(Long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Boolean getIstop() {
        return istop;
    }

    public void setIstop(Boolean istop) {
        this.istop = istop;
    }

    public Boolean getRenzheng() {
        return renzheng;
    }

    public void setRenzheng(Boolean renzheng) {
        this.renzheng = renzheng;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getTargetUserType() {
        return targetUserType;
    }

    public void setTargetUserType(Integer targetUserType) {
        this.targetUserType = targetUserType;
    }

    public String getTargetCmpCode() {
        return targetCmpCode;
    }

    public void setTargetCmpCode(String targetCmpCode) {
        this.targetCmpCode = targetCmpCode;
    }

    /**
     * Named isSound/setSound and returns the boxed Boolean, so if (talk.isSound()) throws
     * NullPointerException when the field is null.
     */
    public Boolean isSound() {
        return isSound;
    }

    public void setSound(Boolean isSound) {
        this.isSound = isSound;
    }

    /**
     * Same pattern as isSound: the result is boxed and is null whenever the field is null.
     */
    public Boolean isRecived() {
        return isRecived;
    }

    public void setRecived(Boolean isRecived) {
        this.isRecived = isRecived;
    }
}
