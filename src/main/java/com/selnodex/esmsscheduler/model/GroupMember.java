package com.selnodex.esmsscheduler.model;

/**
 * A member of a contact group, one row of the contact_group_member table. The screens reach the
 * columns under other names: title is contact_id, phone is contact_name, body is contact_number
 * and status is group_id.
 */
public class GroupMember {

    int id;
    String contactId; // also title
    String contactName; // also phone
    String contactNumber; // also body
    int groupId; // also status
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

    public String getTitle() {
        return contactId;
    }

    public void setTitle(String title) {
        this.contactId = title;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return contactName;
    }

    public void setPhone(String phone) {
        this.contactName = phone;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getBody() {
        return contactNumber;
    }

    public void setBody(String body) {
        this.contactNumber = body;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setStatus(int status) {
        this.groupId = status;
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
