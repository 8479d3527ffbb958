/*
 * Carries a task group's three counters and its TeamTask array, and moves them across a Parcel.
 * writeToParcel writes three ints and then the array, and the Parcel constructor must read them
 * back in exactly that order, because a Parcel holds no field names. CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package com.fenvelin.old.networks.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class TaskGroup implements Parcelable {
    private int taskDelay;
    private int taskFinish;
    private int taskTotal;

    private TeamTask[] tasks;

    public int getTaskDelay() {
        return taskDelay;
    }

    public void setTaskDelay(int taskDelay) {
        this.taskDelay = taskDelay;
    }

    public int getTaskFinish() {
        return taskFinish;
    }

    public void setTaskFinish(int taskFinish) {
        this.taskFinish = taskFinish;
    }

    public int getTaskTotal() {
        return taskTotal;
    }

    public void setTaskTotal(int taskTotal) {
        this.taskTotal = taskTotal;
    }

    public TeamTask[] getTasks() {
        return tasks;
    }

    public void setTasks(TeamTask[] tasks) {
        this.tasks = tasks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.taskDelay);
        dest.writeInt(this.taskFinish);
        dest.writeInt(this.taskTotal);
        // The array is written element by element together with each element's class, and a null
        // array is written in a form that reads back as null.
        dest.writeParcelableArray(this.tasks,0);
    }

    public TaskGroup() {
    }

    protected TaskGroup(Parcel in) {
        this.taskDelay = in.readInt();
        this.taskFinish = in.readInt();
        this.taskTotal = in.readInt();
        // the parcel yields a Parcelable[], so copy it into a TeamTask[]
        Parcelable[] parcelables = in.readParcelableArray(TeamTask.class.getClassLoader());
        // Copying with TeamTask[].class gives a true TeamTask[] of the same length; an element of
        // any other type would throw ArrayStoreException.
        this.tasks = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, TeamTask[].class);
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds objects through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TaskGroup> CREATOR = new Parcelable.Creator<TaskGroup>() {
        public TaskGroup createFromParcel(Parcel source) {
            return new TaskGroup(source);
        }

        public TaskGroup[] newArray(int size) {
            return new TaskGroup[size];
        }
    };
}
