/*
 * Holds one scheduled SMS twice over: as display text in scheduleDate and scheduleTime, and as
 * numeric year, month, day, hour and minute fields from which getRemindTime builds the send
 * moment. The setters store each value as given and nothing here keeps the text and numeric forms
 * in step, so a caller changing one form has to set the other itself. Flags and codes are plain
 * ints with the meanings noted on each field.
 */
package com.selnodex.esmsscheduler.model;

import java.util.Calendar;

/**
 * A scheduled message, one row of the scheduled_message table.
 */
public class ScheduledMessage {

    int id;
    String msgBody; // the SMS text
    String scheduleDate; // the formatted date
    String scheduleTime; // the formatted time
    int isRepeat; // 1 means reschedule after sending
    int repeatType; // 0 never, 1 hourly, 2 daily, 3 weekly, 4 monthly, 5 yearly
    int isConfirm; // 1 means confirm before sending
    int status; // 0 draft, 1 active, 2 completed, 3 cancelled
    String createdAt;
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

    public int getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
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
        // getInstance starts from the current moment in the default time zone, so the result is
        // local time and a fresh Calendar is returned on every call.
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so values out of range roll over instead of failing:
        // year 2024, month 2, day 5, hour 14, minute 7 gives 5 March 2024 14:07:00, while month 0
        // with day 32 becomes 1 February.
        calendar.set(year, month, day, hour, minute, 0);
        // The six-argument set leaves the milliseconds of the current moment in place; clearing
        // them makes two calls for the same minute give equal times.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
