/*
 * Bundles one client with its members and its completed and unfinished task lists, as decoded from
 * the client info calls, and makes the bundle Parcelable. The client is written as a nested
 * Parcelable and the three lists as typed lists, and the Parcel constructor must read them in that
 * same order. The List-typed member field is rebuilt as an ArrayList.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvelin.worker.data.IData;

import java.util.ArrayList;
import java.util.List;

public class ClientInfo implements Parcelable ,IData{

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
        // writeParcelable also records the class name, which is why the reader passes Client's
        // class loader.
        dest.writeParcelable(this.client, 0);
        dest.writeTypedList(this.member);
        dest.writeTypedList(this.completes);
        dest.writeTypedList(this.unfinishes);
    }

    public ClientInfo() {
    }

    protected ClientInfo(Parcel in) {
        this.client = in.readParcelable(Client.class.getClassLoader());
        // Member.CREATOR and TaskInfo.CREATOR rebuild the list items, and a list written as null
        // by writeTypedList comes back null.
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
