/*
 * Mutable holder for one recipient's delivery state of a sent message, pairing the sent message id
 * and recipient id with a copy of the recipient's name, number and contact id, and the date and
 * time as text. All fields start at Java defaults, 0 or null, and setters store values unchanged,
 * so an object whose status was never set reports 0.
 */
package com.selnodex.esmsscheduler.model;

/**
 * The delivery status of a sent message for one recipient, one row of the delivery_status table.
 */
public class DeliveryStatus {

    int id;
    /**
     * Together with recipientId this ties the row to one recipient of one sent message.
     */
    int sentMsgId;
    int recipientId;
    String recipientName;
    String recipientNumber;
    String date;
    String time;
    int status; // 0 sent, 1 delivered, 2 failed
    String contactId;

    public DeliveryStatus() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSentMsgId() {
        return sentMsgId;
    }

    public void setSentMsgId(int sentMsgId) {
        this.sentMsgId = sentMsgId;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientNumber() {
        return recipientNumber;
    }

    public void setRecipientNumber(String recipientNumber) {
        this.recipientNumber = recipientNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

}
