package com.selnodex.esmsscheduler.model;

/**
 * A sent message, one row of the sent_message table. The screens reach the columns under other
 * names: type is msg_id, title is msg_body, body is schedule_date and sender is schedule_time.
 */
public class SentMessage {

    int id;
    int msgId; // also type: the id of the scheduled message that was sent
    String msgBody; // also title
    int status; // 1 listed as sent, 0 requeued
    String scheduleDate; // also body
    String scheduleTime; // also sender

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

    public void setType(int type) {
        this.msgId = type;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getTitle() {
        return msgBody;
    }

    public void setTitle(String title) {
        this.msgBody = title;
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

    public String getBody() {
        return scheduleDate;
    }

    public void setBody(String body) {
        this.scheduleDate = body;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getSender() {
        return scheduleTime;
    }

    public void setSender(String sender) {
        this.scheduleTime = sender;
    }
}
