package com.selnodex.esmsscheduler.model;

/**
 * A recipient of a scheduled message, one row of the recipient table. The screens reach the
 * columns under other names: type is msg_id, phone is number and email is contact_id.
 */
public class Recipient {

    int id;
    int msgId; // also type
    String name; // "Unknown" when the number has no contact
    String number; // also phone
    String contactId; // also email

    public Recipient() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setType(int type) {
        this.msgId = type;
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

    public String getPhone() {
        return number;
    }

    public void setPhone(String phone) {
        this.number = phone;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getEmail() {
        return contactId;
    }

    public void setEmail(String email) {
        this.contactId = email;
    }
}
