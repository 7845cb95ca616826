package com.selnodex.esmsscheduler.model;

import java.util.Calendar;

/**
 * A scheduled message, one row of the scheduled_message table. The database uses the column
 * names (getMsgBody, getScheduleDate...); the screens reach the same fields under other names
 * (getTitle, getBody...). Each pair reads and writes one field.
 */
public class ScheduledMessage {

    int id;
    String msgBody; // also title: the SMS text
    String scheduleDate; // also body: the formatted date
    String scheduleTime; // also recipient: the formatted time
    int isRepeat; // also repeat: 1 means reschedule after sending
    int repeatType; // also snooze: 0 never, 1 hourly, 2 daily, 3 weekly, 4 monthly, 5 yearly
    int isConfirm; // also priority: 1 means confirm before sending
    int status; // also enabled: 0 draft, 1 active, 2 completed, 3 cancelled
    String createdAt; // also label
    int year;
    int month; // 0-based, as Calendar.MONTH
    int day;
    int hour; // 0-23
    int minute;

    public ScheduledMessage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getRecipient() {
        return scheduleTime;
    }

    public void setRecipient(String recipient) {
        this.scheduleTime = recipient;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public int getRepeat() {
        return isRepeat;
    }

    public void setRepeat(int repeat) {
        this.isRepeat = repeat;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getSnooze() {
        return repeatType;
    }

    public void setSnooze(int snooze) {
        this.repeatType = snooze;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public int getPriority() {
        return isConfirm;
    }

    public void setPriority(int priority) {
        this.isConfirm = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnabled() {
        return status;
    }

    public void setEnabled(int enabled) {
        this.status = enabled;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getLabel() {
        return createdAt;
    }

    public void setLabel(String label) {
        this.createdAt = label;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * The send time built from year, month, day, hour and minute, with seconds at 0.
     */
    public Calendar getRemindTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
