/*
 * Holds one sent SMS: its own id, the id of the scheduled message it came from, the text, and the
 * schedule date and time as text. Values are stored as given; status is a plain int whose meanings
 * are noted on the field, and a new object reports 0 for it until set.
 */
package com.selnodex.esmsscheduler.model;

/**
 * A sent message, one row of the sent_message table.
 */
public class SentMessage {

    int id;
    int msgId; // the id of the scheduled message that was sent
    String msgBody;
    int status; // 1 listed as sent, 0 requeued
    String scheduleDate;
    String scheduleTime;

    public SentMessage() {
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

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

}
