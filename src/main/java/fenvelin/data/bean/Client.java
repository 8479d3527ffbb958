/*
 * Holds one client's profile text, identifiers, date and task counters, and lets it pass through
 * an Android Parcel, for example in an Intent extra or Bundle. A Parcel carries no field names.
 * writeToParcel and the Parcel constructor must therefore handle the same fields, in the same
 * order and with the same types, or every later field is read out of place. CREATOR is the static
 * entry point Android uses to rebuild single instances and arrays.
 */
package fenvelin.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Client implements Parcelable {

    private String alias; //别名
    private String address;
    private String addressDetail;
    private String avatar;
    private String contactName;
    private String contactTel;
    private String nickName;
    private String clientId;
    private String serviceId;
    /**
     * Parcelled as epoch milliseconds, with -1 written in place of null.
     */
    private java.util.Date wedDate;
    private int taskDelay;
    private int taskFinish;
    private int taskTotal;
    private int unreads;

    private String displayTime;

    private String workingTaskDesc;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getWorkingTaskDesc() {
        return workingTaskDesc;
    }

    public void setWorkingTaskDesc(String workingTaskDesc) {
        this.workingTaskDesc = workingTaskDesc;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTaskDelay(int taskDelay) {
        this.taskDelay = taskDelay;
    }

    public void setTaskFinish(int taskFinish) {
        this.taskFinish = taskFinish;
    }

    public void setTaskTotal(int taskTotal) {
        this.taskTotal = taskTotal;
    }

    public void setUnreads(int unreads) {
        this.unreads = unreads;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getNickName() {
        return nickName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public java.util.Date getWedDate() {
        return wedDate;
    }

    public void setWedDate(Date wedDate) {
        this.wedDate = wedDate;
    }

    public int getTaskDelay() {
        return taskDelay;
    }

    public int getTaskFinish() {
        return taskFinish;
    }

    public int getTaskTotal() {
        return taskTotal;
    }

    public int getUnreads() {
        return unreads;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. alias, displayTime and workingTaskDesc are declared first
        // but written last, and the Parcel constructor reads them last too.
        dest.writeString(this.address);
        dest.writeString(this.addressDetail);
        dest.writeString(this.avatar);
        dest.writeString(this.contactName);
        dest.writeString(this.contactTel);
        dest.writeString(this.nickName);
        dest.writeString(this.clientId);
        dest.writeString(this.serviceId);
        // A null date is written as -1. A real date exactly one millisecond before the epoch would
        // also write -1 and read back as null.
        dest.writeLong(wedDate != null ? wedDate.getTime() : -1);
        dest.writeInt(this.taskDelay);
        dest.writeInt(this.taskFinish);
        dest.writeInt(this.taskTotal);
        dest.writeInt(this.unreads);
        dest.writeString(this.alias);
        dest.writeString(this.displayTime);
        dest.writeString(this.workingTaskDesc);
    }

    /**
     * Leaves strings and the date null and the counters at zero, for callers that fill fields
     * through setters.
     */
    public Client() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is reached through
     * CREATOR rather than called directly by outside code.
     */
    protected Client(Parcel in) {
        this.address = in.readString();
        this.addressDetail = in.readString();
        this.avatar = in.readString();
        this.contactName = in.readString();
        this.contactTel = in.readString();
        this.nickName = in.readString();
        this.clientId = in.readString();
        this.serviceId = in.readString();
        long tmpWedDate = in.readLong();
        // -1 maps back to null; any other value becomes a Date at that millisecond.
        this.wedDate = tmpWedDate == -1 ? null : new Date(tmpWedDate);
        this.taskDelay = in.readInt();
        this.taskFinish = in.readInt();
        this.taskTotal = in.readInt();
        this.unreads = in.readInt();
        this.alias = in.readString();
        this.displayTime = in.readString();
        this.workingTaskDesc = in.readString();
    }

    /**
     * Android looks this field up by name when unparcelling, for example from readParcelable or
     * createTypedArrayList. newArray only allocates, leaving every element null.
     */
    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel source) {
            return new Client(source);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
}
