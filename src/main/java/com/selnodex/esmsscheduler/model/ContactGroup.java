/*
 * Carries one chosen recipient between screens as a Parcelable: either a single contact with its
 * number, or a group whose members list holds further ContactGroup entries. writeToParcel and the
 * Parcel constructor together define one serialized layout, and CREATOR is how Android rebuilds
 * objects from it, nested members included. Setters store values as given.
 */
package com.selnodex.esmsscheduler.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A selected recipient: an individual contact (type 0) or a contact group (type 1) with its
 * members.
 */
public class ContactGroup implements Parcelable {

    String name; // display name, or the group name
    String number;
    String contactId;
    int groupId;
    int type; // 0 individual, 1 group
    /**
     * Starts as an empty list, so a newly built object returns a non-null list from getMembers
     * until setMembers replaces it.
     */
    List<ContactGroup> members = new ArrayList<ContactGroup>();
    String lookupKey;
    int numberType;

    public ContactGroup() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order or set of
     * fields in one method without the other shifts every later value read.
     */
    protected ContactGroup(Parcel in) {
        name = in.readString();
        number = in.readString();
        contactId = in.readString();
        groupId = in.readInt();
        type = in.readInt();
        // Each member is rebuilt through this same CREATOR, so members that carry their own
        // members are restored at any depth.
        members = in.createTypedArrayList(CREATOR);
        lookupKey = in.readString();
        numberType = in.readInt();
    }

    /**
     * Android's Parcel and Bundle code looks up this static field by name to recreate the object,
     * so it must stay public static and named CREATOR.
     */
    public static final Parcelable.Creator<ContactGroup> CREATOR = new Parcelable.Creator<ContactGroup>() {
        @Override
        public ContactGroup createFromParcel(Parcel in) {
            return new ContactGroup(in);
        }

        @Override
        public ContactGroup[] newArray(int size) {
            return new ContactGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(contactId);
        dest.writeInt(groupId);
        dest.writeInt(type);
        // Writes each member through its own writeToParcel; lookupKey and numberType have setters
        // only, yet still travel through the parcel.
        dest.writeTypedList(members);
        dest.writeString(lookupKey);
        dest.writeInt(numberType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ContactGroup> getMembers() {
        return members;
    }

    public void setMembers(List<ContactGroup> members) {
        this.members = members;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }
}
