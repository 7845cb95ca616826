package com.selnodex.esmsscheduler.model;

/**
 * A member of a contact group, one row of the contact_group_member table.
 */
public class GroupMember {

    int id;
    String contactId;
    String contactName;
    String contactNumber;
    /**
     * The id of the Group this member belongs to.
     */
    int groupId;
    /**
     * type and date have no getters, so nothing in this class reads them back.
     */
    int type;
    String date;

    public GroupMember() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    // type and date have no column; only the stale template-saving code in EditScheduleActivity
    // sets them.
    public void setType(int type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
