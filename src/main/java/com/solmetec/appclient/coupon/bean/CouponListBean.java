/*
 * A plain data holder for one coupon record covering identity, naming, restriction codes, amounts,
 * dates, counts and flags. Each field has a getter and a setter with no checks and no conversion.
 * Code-valued fields such as shopType, stateType and useType are kept as Strings, so callers
 * compare them against text such as "1" with equals rather than with numbers. Amounts are doubles
 * and every date is a String that is never parsed here. A newly built instance has null Strings,
 * zero numbers and false booleans until its setters are called.
 */
package com.solmetec.appclient.coupon.bean;

public class CouponListBean {


    /**
     * idVal : 结果集合记录的标识
     * name : 优惠劵名称
     * describe : 优惠劵描述
     * sn : 优惠劵批次号（生成批量优惠劵时使用，例：XS150101）
     * shopType : 优惠券使用店铺限制（1=所有商店 2= 平台自营 3= 第三方店铺）
     * platfromType : 优惠券使用平台限制（0==>不限 1==>移动平台 2==>PC端平台）
     * createUserType : 创建方类型（1=系统 2=平台 3=商家 4=个人）
     * couponType : (0== 不限)
     * userCode : 创建人标识（不为空且createUserType为3时，为创建人所在区域）
     * userName : 创建人名称 （针对平台推广优惠券）
     * areaCode : 禁用或启用管理员所在区域（上级管理员（例：xxx市的管理员，则为xxx市下的所有管理员））
     * areaName : 地区名称
     * couponMoney : 优惠券面值
     * discountMinMoney : 订单最低金额（优惠劵使用限制）
     * createMinMoney : 发放最低金额（优惠劵使用限制）
     * createDate : 创建时间
     * startDate : 优惠券有效期开始时间
     * endDate : 优惠券有效期结束时间
     * stateType : 状态(0=申请中  1=可用   2=禁用  3=过期 （可用状态下未交付时间到了优惠劵有效期，优惠劵变成过期状态）)
     * useType : 优惠券使用限制（1=商品优惠券，0=订单优惠券）
     * allCount : 通用优惠券库存
     * reciveLimit : 优惠券领取限制条件（1=针对不同用户限制每日领取一次 0=同创建批次总量限制）
     * receiveLimit : 多人抢券最终的排序规则（1=待后台推延领取时间规则最小的为中奖人 0=领取规则默认先到先得）
     * overTimeDay : 过期时间（天）（根据个人首次领取的时间来，领取的对应天数加上1天则为过期时间）
     * useLimitCount : 商品优惠券数量
     * shareable : 是否可以分享
     * useStartDate : 使用开始时间
     * useEndDate : 使用结束时间
     * reciveCount : 剩余数量
     * usedCount : 已经使用的币数量
     * notRecived : 是否可以领取
     */

    private String idVal;
    private String name;
    private String describe;
    private String sn;
    /**
     * Holds the store restriction as a string code. A check such as equals("2") works, but
     * comparing with == or against an int does not.
     */
    private String shopType;
    private String platfromType;
    private String createUserType;
    /**
     * couponType is a String like the other codes, and only "0" is documented for it.
     */
    private String couponType;
    private String userCode;
    private String userName;
    private String areaCode;
    private String areaName;
    /**
     * Amounts are doubles, so sums can carry binary rounding. For example, 0.1 + 0.2 gives
     * 0.30000000000000004, so round before showing or comparing money.
     */
    private double couponMoney;
    /**
     * Both minimum amounts read 0.0 when never set, the same value as an explicit zero threshold.
     */
    private double discountMinMoney;
    private double createMinMoney;
    /**
     * The dates are held as raw text with no format enforced. Ordering or expiry checks need the
     * caller to parse them first.
     */
    private String createDate;
    private String startDate;
    private String endDate;
    /**
     * The state is a string code, so the expired state is "3", not the int 3.
     */
    private String stateType;
    private String useType;
    /**
     * allCount, reciveCount and usedCount are set independently, and nothing here keeps them
     * consistent with each other.
     */
    private int allCount;
    /**
     * reciveLimit and receiveLimit are two separate fields whose names differ by one letter, and
     * each has its own meaning in the listing above. Writing one never changes the other.
     */
    private String reciveLimit;
    private int overTimeDay;
    private int useLimitCount;
    /**
     * A boolean field, so it reads false until setShareable(true) is called.
     */
    private boolean shareable;
    private String useStartDate;
    private String useEndDate;
    private int reciveCount;
    private int usedCount;
    /**
     * Read through isNotRecived, and false until it is set.
     */
    private boolean notRecived;
    private String receiveLimit;
    /**
     * This is the only field the listing above does not describe. Its accessors are isShowDesc and
     * setShowDesc, so the JavaBeans property name is showDesc.
     */
    private boolean isShowDesc;


    public boolean isShowDesc() {
        return isShowDesc;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this prefix.
     */
    public void setShowDesc(boolean showDesc) {
        isShowDesc = showDesc;
    }

    public String getIdVal() {
        return idVal;
    }

    public void setIdVal(String idVal) {
        this.idVal = idVal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getPlatfromType() {
        return platfromType;
    }

    public void setPlatfromType(String platfromType) {
        this.platfromType = platfromType;
    }

    public String getCreateUserType() {
        return createUserType;
    }

    public void setCreateUserType(String createUserType) {
        this.createUserType = createUserType;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Returns the stored double exactly as set, with no rounding or formatting.
     */
    public double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public double getDiscountMinMoney() {
        return discountMinMoney;
    }

    public void setDiscountMinMoney(double discountMinMoney) {
        this.discountMinMoney = discountMinMoney;
    }

    public double getCreateMinMoney() {
        return createMinMoney;
    }

    public void setCreateMinMoney(double createMinMoney) {
        this.createMinMoney = createMinMoney;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the state code as text, for example "1" when the coupon is usable.
     */
    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    /**
     * Reports only the stored stock value and is not computed from the received or used counts.
     */
    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public String getReciveLimit() {
        return reciveLimit;
    }

    /**
     * Sets the daily or batch receive rule, not the ranking rule that setReceiveLimit stores.
     */
    public void setReciveLimit(String reciveLimit) {
        this.reciveLimit = reciveLimit;
    }

    public int getOverTimeDay() {
        return overTimeDay;
    }

    public void setOverTimeDay(int overTimeDay) {
        this.overTimeDay = overTimeDay;
    }

    public int getUseLimitCount() {
        return useLimitCount;
    }

    public void setUseLimitCount(int useLimitCount) {
        this.useLimitCount = useLimitCount;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public String getUseStartDate() {
        return useStartDate;
    }

    public void setUseStartDate(String useStartDate) {
        this.useStartDate = useStartDate;
    }

    public String getUseEndDate() {
        return useEndDate;
    }

    public void setUseEndDate(String useEndDate) {
        this.useEndDate = useEndDate;
    }

    /**
     * Returns the stored remaining count. Nothing here lowers it when usedCount changes.
     */
    public int getReciveCount() {
        return reciveCount;
    }

    public void setReciveCount(int reciveCount) {
        this.reciveCount = reciveCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public boolean isNotRecived() {
        return notRecived;
    }

    public void setNotRecived(boolean notRecived) {
        this.notRecived = notRecived;
    }

    /**
     * Returns the ranking rule, which is separate from getReciveLimit even though the names are
     * nearly the same.
     */
    public String getReceiveLimit() {
        return receiveLimit;
    }

    public void setReceiveLimit(String receiveLimit) {
        this.receiveLimit = receiveLimit;
    }
}
