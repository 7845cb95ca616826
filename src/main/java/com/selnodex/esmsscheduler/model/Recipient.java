package com.selnodex.esmsscheduler.model;

/**
 * A recipient of a scheduled message, one row of the recipient table.
 */
public class Recipient {

    int id;
    /**
     * The id of the scheduled message this recipient belongs to.
     */
    int msgId;
    String name; // "Unknown" when the number has no contact
    String number;
    /**
     * Kept as text, like the id in Contact.
     */
    String contactId;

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

}
