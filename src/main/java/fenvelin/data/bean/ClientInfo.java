/*
 * Detail payload for one client that combines its Client record, a member list and two TaskInfo
 * lists. It can travel as DataStore data through IData and across Android components as a
 * Parcelable. writeToParcel and the Parcel constructor mirror each other field by field. The
 * client goes through writeParcelable, which also records its class name, while the three lists
 * are flattened inline with their element CREATORs.
 */
package fenvelin.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import fenvelin.data.IData;

import java.util.ArrayList;
import java.util.List;

public class ClientInfo implements Parcelable, IData {

    Client client;

    List<Member> member;

    ArrayList<TaskInfo> completes;

    ArrayList<TaskInfo> unfinishes;

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public List<Member> getMember() {
        return member;
    }

    public void setMember(List<Member> member) {
        this.member = member;
    }

    public ArrayList<TaskInfo> getCompletes() {
        return completes;
    }

    public void setCompletes(ArrayList<TaskInfo> completes) {
        this.completes = completes;
    }

    public ArrayList<TaskInfo> getUnfinishes() {
        return unfinishes;
    }

    public void setUnfinishes(ArrayList<TaskInfo> unfinishes) {
        this.unfinishes = unfinishes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name with the object and writes a null marker for a
        // null client, so readParcelable returns null in that case.
        dest.writeParcelable(this.client, 0);
        // member is declared as a List but always comes back as an ArrayList or null, because
        // createTypedArrayList builds an ArrayList.
        dest.writeTypedList(this.member);
        dest.writeTypedList(this.completes);
        dest.writeTypedList(this.unfinishes);
    }

    public ClientInfo() {
    }

    protected ClientInfo(Parcel in) {
        // Client's class loader lets the framework resolve the class name that writeParcelable
        // stored.
        this.client = in.readParcelable(Client.class.getClassLoader());
        // These three reads must stay in the same order as the three writeTypedList calls, since
        // the lists sit back to back in the parcel.
        this.member = in.createTypedArrayList(Member.CREATOR);
        this.completes = in.createTypedArrayList(TaskInfo.CREATOR);
        this.unfinishes = in.createTypedArrayList(TaskInfo.CREATOR);
    }

    public static final Parcelable.Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel source) {
            return new ClientInfo(source);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
}
