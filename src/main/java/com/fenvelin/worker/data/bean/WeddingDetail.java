/*
 * Holds one wedding's detail as a plain data object: a single WeddingBean with the core record,
 * plus lists of TeamMembersBean and OtherAddressBean entries. Every type here only stores and
 * returns values through getters and setters, with no validation, conversion or defaults beyond
 * Java's own. References go in and out unchanged, so a list a caller sets is the same instance
 * later returned, and changes made to it through either side show through. The nested classes are
 * static, so each can be built and filled on its own before being attached to the outer object.
 */
package com.fenvelin.worker.data.bean;

import java.util.List;

public class WeddingDetail {


    /**
     * Core record; stays null until setWedding is called, so readers must check it before reaching
     * into its fields.
     */
    private WeddingBean wedding;

    /**
     * Null until set; an empty list and an unset list are different states that callers may need
     * to tell apart.
     */
    private List<TeamMembersBean> teamMembers;

    /**
     * Also null until set, and held by reference like the team member list.
     */
    private List<OtherAddressBean> otherAddress;

    public WeddingBean getWedding() {
        return wedding;
    }

    public void setWedding(WeddingBean wedding) {
        this.wedding = wedding;
    }

    public List<TeamMembersBean> getTeamMembers() {
        return teamMembers;
    }

    public void setTeamMembers(List<TeamMembersBean> teamMembers) {
        this.teamMembers = teamMembers;
    }

    public List<OtherAddressBean> getOtherAddress() {
        return otherAddress;
    }

    public void setOtherAddress(List<OtherAddressBean> otherAddress) {
        this.otherAddress = otherAddress;
    }

    /**
     * Core wedding record covering place, date, couple and plan figures. Primitive fields read as
     * zero until set, and string fields read as null.
     */
    public static class WeddingBean {
        private String id;
        private String hotelId;
        private String hotelName;
        /**
         * Kept as a raw long; nothing here converts or checks it, so its unit is whatever the
         * producer used.
         */
        private long weddingDate;
        private String weddingMemo;
        private String brideId;
        private String brideMsisdn;
        private String brideName;
        private String groomId;
        private String groomMsisdn;
        private String groomName;
        /**
         * These int figures accept any value, including zero or negatives, because the setters
         * store them unchecked.
         */
        private int tableNumber;
        private int budget;
        private int mealStandard;
        private String style;

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getBrideId() {
            return brideId;
        }

        public void setBrideId(String brideId) {
            this.brideId = brideId;
        }

        public String getBrideMsisdn() {
            return brideMsisdn;
        }

        public void setBrideMsisdn(String brideMsisdn) {
            this.brideMsisdn = brideMsisdn;
        }

        public String getBrideName() {
            return brideName;
        }

        public void setBrideName(String brideName) {
            this.brideName = brideName;
        }

        public int getBudget() {
            return budget;
        }

        public void setBudget(int budget) {
            this.budget = budget;
        }

        public String getGroomId() {
            return groomId;
        }

        public void setGroomId(String groomId) {
            this.groomId = groomId;
        }

        public String getGroomMsisdn() {
            return groomMsisdn;
        }

        public void setGroomMsisdn(String groomMsisdn) {
            this.groomMsisdn = groomMsisdn;
        }

        public String getGroomName() {
            return groomName;
        }

        public void setGroomName(String groomName) {
            this.groomName = groomName;
        }

        public String getHotelId() {
            return hotelId;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMealStandard() {
            return mealStandard;
        }

        public void setMealStandard(int mealStandard) {
            this.mealStandard = mealStandard;
        }

        public int getTableNumber() {
            return tableNumber;
        }

        public void setTableNumber(int tableNumber) {
            this.tableNumber = tableNumber;
        }

        public long getWeddingDate() {
            return weddingDate;
        }

        public void setWeddingDate(long weddingDate) {
            this.weddingDate = weddingDate;
        }

        public String getWeddingMemo() {
            return weddingMemo;
        }

        public void setWeddingMemo(String weddingMemo) {
            this.weddingMemo = weddingMemo;
        }
    }

    /**
     * One team member entry; every field is a string and starts as null.
     */
    public static class TeamMembersBean {
        private String headImagerUrl;
        private String id;
        private String msisdn;
        private String name;
        private String serviceName;
        private String shopId;
        private String vocationName;

        public String getHeadImagerUrl() {
            return headImagerUrl;
        }

        public void setHeadImagerUrl(String headImagerUrl) {
            this.headImagerUrl = headImagerUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getVocationName() {
            return vocationName;
        }

        public void setVocationName(String vocationName) {
            this.vocationName = vocationName;
        }
    }

    /**
     * One extra address tied to a wedding through weddingId; that link is only a stored string and
     * is not checked against the outer WeddingBean id.
     */
    public static class OtherAddressBean {
        private String address;
        /**
         * Raw long, stored exactly as given.
         */
        private long ctime;
        private String id;
        /**
         * Latitude and longitude are ints, so they cannot hold fractional degrees directly;
         * whatever fills them decides any scaling.
         */
        private int latitude;
        private int longitude;
        /**
         * Plain int code with no constants defined here, so its meaning lies with whatever sets
         * it.
         */
        private int type;
        private String weddingId;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLatitude() {
            return latitude;
        }

        public void setLatitude(int latitude) {
            this.latitude = latitude;
        }

        public int getLongitude() {
            return longitude;
        }

        public void setLongitude(int longitude) {
            this.longitude = longitude;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getWeddingId() {
            return weddingId;
        }

        public void setWeddingId(String weddingId) {
            this.weddingId = weddingId;
        }
    }
}
