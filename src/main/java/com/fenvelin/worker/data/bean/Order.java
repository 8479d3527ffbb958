/*
 * Models one service order: amounts and charges as ints, a numeric status, the worker, the user
 * and contacts, the service time span and place, and several boxed Long dates that may be absent.
 * statusStr and statusColor both read status and translate it for display, the first into the
 * label listed in the status field comment and the second into a color int chosen by status group.
 * writeToParcel and the protected Parcel constructor carry every field in one matching sequence,
 * and CREATOR hands parcels to that constructor. The remaining methods are unchecked getters and
 * setters, so nothing here enforces ranges on status or amounts.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable {
    /**
     * id
     */
    private String id;
    /**
     * 总价格
     */
    private int totalAmount;
    /**
     * 定金
     */
    private int depostAmount;
    /**
     * 0======已完成
     * 1======待付订金			2======待订金到账			3======待确认
     * 4======服务中			5======申请取消			6======确认取消
     * 7======退款中			8======退款完成			9======已取消
     * 10======退款失败	   11 申请修改	12 修改成功
     */
    private int status;
    /**
     * 创建时间
     */
    private Long ctime;
    /**
     * 化妆师或摄影师id
     */
    private String workerId;
    /**
     * 化妆师或摄影师名
     */
    private String workerName;
    /**
     * 化妆师或摄影师头像
     */
    private String workerHeadPic;
    /**
     * 化妆师或摄影师手机号
     */
    private String workerTel;
    /**
     * 档期单位id
     */
    private String scheduleEvtId;
    /**
     * 服务开始时间
     */
    private long startTime;
    /**
     * 服务结束时间
     */
    private long endTime;
    /**
     * 服务名
     */
    private String serviceName;
    /**
     * 服务备注
     */
    private String serviceMemo;
    /**
     * 服务地址
     */
    private String serviceAddr;
    /**
     * 新人Id
     */
    private String userId;
    /**
     * 新人名
     */
    private String userName;
    /**
     * 新人头像URL
     */
    private String userHeadPic;
    /**
     * 点评状态
     */
    private int commentStatus;
    /**
     * 联系人
     */
    private String contactName;
    /**
     * 联系人电话
     */
    private String contactTel;
    /**
     * 联系人2
     */
    private String contactName2;
    /**
     * 联系人电话2
     */
    private String contectTel2;
    /**
     * 超时服务费
     */
    private String timeoutCost;
    /**
     * 交通费
     */
    private int transportCost;

    private String transportId;

    /**
     * Package-private, unlike its neighbours, so same-package code can read or set it directly; in
     * a parcel it travels as a single byte.
     */
    boolean refusable;

    private String workerVocationName;

    private String workerHeadImagerUrl;

    /**
     * Coordinates are kept as strings, so this class does no numeric parsing or range checking on
     * them.
     */
    private String longitude;
    private String latitude;
    private String addr;
    private String addrDetail;
    private String code; //服务id

    private int peopleNumber; //出品人数
    private int carCharge; //车费
    private int remoteCharge; //超远费
    private String plannerPhone ;
    private String plannerName ;
    /**
     * These four dates, like ctime, are boxed Long values that can be null; their getters return
     * that null, and unboxing it into a long throws NullPointerException.
     */
    private Long depostAmountDate;
    private Long carChargeDate;
    private Long remoteChargeDate;
    private Long retainageDate;

    private int scale;
    private int orderType;


    /**
     * Leaves ints at 0 and strings and boxed Longs at null, so a new order has status 0 and
     * statusStr gives the case-0 label.
     */
    public Order() {
    }


    public boolean isRefusable() {
        return refusable;
    }


    public void setRefusable(boolean refusable) {
        this.refusable = refusable;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getDepostAmount() {
        return depostAmount;
    }

    public void setDepostAmount(int depostAmount) {
        this.depostAmount = depostAmount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the boxed value, which is null when no creation time was set or parcelled.
     */
    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getWorkerHeadPic() {
        return workerHeadPic;
    }

    public void setWorkerHeadPic(String workerHeadPic) {
        this.workerHeadPic = workerHeadPic;
    }

    public String getWorkerTel() {
        return workerTel;
    }

    public void setWorkerTel(String workerTel) {
        this.workerTel = workerTel;
    }

    public String getScheduleEvtId() {
        return scheduleEvtId;
    }

    public void setScheduleEvtId(String scheduleEvtId) {
        this.scheduleEvtId = scheduleEvtId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceMemo() {
        return serviceMemo;
    }

    public void setServiceMemo(String serviceMemo) {
        this.serviceMemo = serviceMemo;
    }

    public String getServiceAddr() {
        return serviceAddr;
    }

    public void setServiceAddr(String serviceAddr) {
        this.serviceAddr = serviceAddr;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }


    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getContactName2() {
        return contactName2;
    }

    public void setContactName2(String contactName2) {
        this.contactName2 = contactName2;
    }

    public String getContectTel2() {
        return contectTel2;
    }

    public void setContectTel2(String contectTel2) {
        this.contectTel2 = contectTel2;
    }

    public String getTimeoutCost() {
        return timeoutCost;
    }

    public void setTimeoutCost(String timeoutCost) {
        this.timeoutCost = timeoutCost;
    }

    public int getTransportCost() {
        return transportCost;
    }

    public void setTransportCost(int transportCost) {
        this.transportCost = transportCost;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTransportId() {
        return transportId;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }


    public String getWorkerVocationName() {
        return workerVocationName;
    }


    public void setWorkerVocationName(String workerVocationName) {
        this.workerVocationName = workerVocationName;
    }


    public String getWorkerHeadImagerUrl() {
        return workerHeadImagerUrl;
    }


    public void setWorkerHeadImagerUrl(String workerHeadImagerUrl) {
        this.workerHeadImagerUrl = workerHeadImagerUrl;
    }


    public String getLongitude() {
        return longitude;
    }


    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public String getLatitude() {
        return latitude;
    }


    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public String getAddr() {
        return addr;
    }


    public void setAddr(String addr) {
        this.addr = addr;
    }


    public String getAddrDetail() {
        return addrDetail;
    }


    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public int getCarCharge() {
        return carCharge;
    }

    public void setCarCharge(int carCharge) {
        this.carCharge = carCharge;
    }

    public int getRemoteCharge() {
        return remoteCharge;
    }

    public void setRemoteCharge(int remoteCharge) {
        this.remoteCharge = remoteCharge;
    }

    public String getPlannerPhone() {
        return plannerPhone;
    }

    public void setPlannerPhone(String plannerPhone) {
        this.plannerPhone = plannerPhone;
    }

    public String getPlannerName() {
        return plannerName;
    }

    public void setPlannerName(String plannerName) {
        this.plannerName = plannerName;
    }


    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public Long getDepostAmountDate() {
        return depostAmountDate;
    }

    public void setDepostAmountDate(Long depostAmountDate) {
        this.depostAmountDate = depostAmountDate;
    }

    public Long getCarChargeDate() {
        return carChargeDate;
    }

    public void setCarChargeDate(Long carChargeDate) {
        this.carChargeDate = carChargeDate;
    }

    public Long getRemoteChargeDate() {
        return remoteChargeDate;
    }

    public void setRemoteChargeDate(Long remoteChargeDate) {
        this.remoteChargeDate = remoteChargeDate;
    }

    public Long getRetainageDate() {
        return retainageDate;
    }

    public void setRetainageDate(Long retainageDate) {
        this.retainageDate = retainageDate;
    }

    /**
     * Looks up a label for status with a switch. Values 0 to 12 each map to the label listed in
     * the status field comment, while any other value, such as 13 or -1, matches no case and
     * returns null, so callers that show the result directly must handle null.
     */
    public String statusStr() {
        String ret = null;
        switch (status) {
            case 1:
                ret = "待付订金";
                break;
            case 2:
                ret = "待订金到账";
                break;
            case 3:
                ret = "待确认";
                break;
            case 4:
                ret = "服务中";
                break;
            case 5:
                ret = "申请取消";
                break;
            case 6:
                ret = "确认取消";
                break;
            case 7:
                ret = "退款中";
                break;
            case 8:
                ret = "退款完成";
                break;
            case 9:
                ret = "已取消";
                break;
            case 10:
                ret = "退款失败";
                break;
            case 11:
                ret = "申请修改";
                break;
            case 12:
                ret = "修改成功";
                break;

            // Case 0 sits after case 12, but switch matching does not depend on case order, so
            // status 0 still gets its own label.
            case 0:
                ret = "已完成";
                break;

        }

        return ret;
    }

    /**
     * Groups status into three packed ARGB ints with full alpha. Statuses 1, 2, 3, 4, 8, 11 and 12
     * share one value, statuses 5, 6, 7, 9 and 10 share another, and every other status, including
     * 0, keeps the default. For example, status 8 returns 0xff34d276 and status 0 returns
     * 0xff9b9b9b.
     */
    public int statusColor() {
        // Default for statuses that match no case, which covers 0 and any value above 12 or below
        // 0.
        int color = 0xff9b9b9b;
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 11:
            case 12:

                color = 0xff34d276;
                break;
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
                // This is the last group in the switch, so it needs no break; a case added below
                // it would need one, or this group would fall through and have its color
                // overwritten.
                color = 0xFFFF7E00;

        }
        return color;
    }


    /**
     * Returns 0 since nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 45 fields in declaration order, and the Parcel constructor reads them back by
     * position. Any change to this sequence must be mirrored there, or later fields are read from
     * the wrong bytes, for example an int read where a string was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.totalAmount);
        dest.writeInt(this.depostAmount);
        dest.writeInt(this.status);
        // ctime is a boxed Long, so writeValue is used: it records a type tag and accepts null,
        // which writeLong cannot take.
        dest.writeValue(this.ctime);
        dest.writeString(this.workerId);
        dest.writeString(this.workerName);
        dest.writeString(this.workerHeadPic);
        dest.writeString(this.workerTel);
        dest.writeString(this.scheduleEvtId);
        // startTime and endTime are primitives, so plain writeLong is enough and they cannot be
        // null.
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.serviceName);
        dest.writeString(this.serviceMemo);
        dest.writeString(this.serviceAddr);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userHeadPic);
        dest.writeInt(this.commentStatus);
        dest.writeString(this.contactName);
        dest.writeString(this.contactTel);
        dest.writeString(this.contactName2);
        dest.writeString(this.contectTel2);
        dest.writeString(this.timeoutCost);
        dest.writeInt(this.transportCost);
        dest.writeString(this.transportId);
        // refusable is sent as one byte, 1 for true and 0 for false.
        dest.writeByte(refusable ? (byte) 1 : (byte) 0);
        dest.writeString(this.workerVocationName);
        dest.writeString(this.workerHeadImagerUrl);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.addr);
        dest.writeString(this.addrDetail);
        dest.writeString(this.code);
        dest.writeInt(this.peopleNumber);
        dest.writeInt(this.carCharge);
        dest.writeInt(this.remoteCharge);
        dest.writeString(this.plannerPhone);
        dest.writeString(this.plannerName);
        // These dates use the same writeValue path as ctime, so a missing date stays null after
        // the round trip.
        dest.writeValue(this.depostAmountDate);
        dest.writeValue(this.carChargeDate);
        dest.writeValue(this.remoteChargeDate);
        dest.writeValue(this.retainageDate);
        dest.writeInt(this.scale);
        dest.writeInt(this.orderType);
    }

    /**
     * Rebuilds an order by reading the values in exactly the sequence writeToParcel writes them.
     */
    protected Order(Parcel in) {
        this.id = in.readString();
        this.totalAmount = in.readInt();
        this.depostAmount = in.readInt();
        this.status = in.readInt();
        // readValue returns Object, so the result is cast back to Long; it is null when null was
        // written.
        this.ctime = (Long) in.readValue(Long.class.getClassLoader());
        this.workerId = in.readString();
        this.workerName = in.readString();
        this.workerHeadPic = in.readString();
        this.workerTel = in.readString();
        this.scheduleEvtId = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.serviceName = in.readString();
        this.serviceMemo = in.readString();
        this.serviceAddr = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userHeadPic = in.readString();
        this.commentStatus = in.readInt();
        this.contactName = in.readString();
        this.contactTel = in.readString();
        this.contactName2 = in.readString();
        this.contectTel2 = in.readString();
        this.timeoutCost = in.readString();
        this.transportCost = in.readInt();
        this.transportId = in.readString();
        // Any nonzero byte becomes true, matching the 1 written for true.
        this.refusable = in.readByte() != 0;
        this.workerVocationName = in.readString();
        this.workerHeadImagerUrl = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.addr = in.readString();
        this.addrDetail = in.readString();
        this.code = in.readString();
        this.peopleNumber = in.readInt();
        this.carCharge = in.readInt();
        this.remoteCharge = in.readInt();
        this.plannerPhone = in.readString();
        this.plannerName = in.readString();
        this.depostAmountDate = (Long) in.readValue(Long.class.getClassLoader());
        this.carChargeDate = (Long) in.readValue(Long.class.getClassLoader());
        this.remoteChargeDate = (Long) in.readValue(Long.class.getClassLoader());
        this.retainageDate = (Long) in.readValue(Long.class.getClassLoader());
        this.scale = in.readInt();
        this.orderType = in.readInt();
    }

    /**
     * Static CREATOR required by Parcelable: createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
