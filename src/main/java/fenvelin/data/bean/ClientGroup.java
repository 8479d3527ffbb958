/*
 * Parcelable group of clients under one date string. It stores a total count as its own field,
 * which nothing here ties to the list's size. The list is written with writeTypedList and rebuilt
 * with createTypedArrayList(Client.CREATOR), so each Client is flattened inline without its class
 * name, and reading depends on the element type being exactly Client.
 */
package fenvelin.data.bean;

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
        // A null list is written as a null marker and read back as null; an empty list reads back
        // empty.
        dest.writeTypedList(this.clients);
    }

    public ClientGroup() {
    }

    /**
     * Reads the count, date and list in the same order that writeToParcel wrote them.
     */
    protected ClientGroup(Parcel in) {
        this.clientTotal = in.readInt();
        this.date = in.readString();
        this.clients = in.createTypedArrayList(Client.CREATOR);
    }

    /**
     * Android uses this creator when unparcelling a ClientGroup; newArray only allocates an array
     * of nulls.
     */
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
