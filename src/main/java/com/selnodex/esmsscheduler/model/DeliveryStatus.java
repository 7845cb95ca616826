package com.selnodex.esmsscheduler.model;

/**
 * The delivery status of a sent message for one recipient, one row of the delivery_status table.
 * The screens reach the columns under other names: hour is sent_msg_id, minute is recipient_id,
 * text is recipient_name, sender is recipient_number, recipient is date, groupName is time,
 * repeat is status and tag is contact_id.
 */
public class DeliveryStatus {

    int id;
    int sentMsgId; // also hour
    int recipientId; // also minute
    String recipientName; // also text
    String recipientNumber; // also sender
    String date; // also recipient
    String time; // also groupName
    int status; // also repeat: 0 sent, 1 delivered, 2 failed
    String contactId; // also tag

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

    public void setHour(int hour) {
        this.sentMsgId = hour;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public void setMinute(int minute) {
        this.recipientId = minute;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getText() {
        return recipientName;
    }

    public void setText(String text) {
        this.recipientName = text;
    }

    public String getRecipientNumber() {
        return recipientNumber;
    }

    public void setRecipientNumber(String recipientNumber) {
        this.recipientNumber = recipientNumber;
    }

    public String getSender() {
        return recipientNumber;
    }

    public void setSender(String sender) {
        this.recipientNumber = sender;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecipient() {
        return date;
    }

    public void setRecipient(String recipient) {
        this.date = recipient;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGroupName() {
        return time;
    }

    public void setGroupName(String groupName) {
        this.time = groupName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRepeat() {
        return status;
    }

    public void setRepeat(int repeat) {
        this.status = repeat;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getTag() {
        return contactId;
    }

    public void setTag(String tag) {
        this.contactId = tag;
    }
}
