/*
 * Holds a dated group of clients with a total. It is parcelled as an int, a string, then a typed
 * list, in a fixed order the Parcel constructor reads back, and each client goes through Client's
 * own parcel code.
 */
package com.fenvelin.worker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClientGroup implements Parcelable {

    private int clientTotal;
    private String date;
    private ArrayList<Client> clients;

    public void setClientTotal(int clientTotal) {
        this.clientTotal = clientTotal;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setClients(ArrayList<Client> clients) {
        this.clients = clients;
    }

    public int getClientTotal() {
        return clientTotal;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<Client> getClients() {
        return clients;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.clientTotal);
        dest.writeString(this.date);
        // writeTypedList writes each Client through its writeToParcel, and a null list is written
        // as a marker that reads back as null.
        dest.writeTypedList(this.clients);
    }

    public ClientGroup() {
    }

    protected ClientGroup(Parcel in) {
        this.clientTotal = in.readInt();
        this.date = in.readString();
        // Builds a new ArrayList from the parcel, so the rebuilt group never shares the sender's
        // list.
        this.clients = in.createTypedArrayList(Client.CREATOR);
    }

    public static final Parcelable.Creator<ClientGroup> CREATOR = new Parcelable.Creator<ClientGroup>() {
        @Override
        public ClientGroup createFromParcel(Parcel source) {
            return new ClientGroup(source);
        }

        @Override
        public ClientGroup[] newArray(int size) {
            return new ClientGroup[size];
        }
    };
}
