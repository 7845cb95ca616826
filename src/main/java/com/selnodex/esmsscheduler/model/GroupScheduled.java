package com.selnodex.esmsscheduler.model;

/**
 * Links a contact group to a scheduled message, one row of the group_scheduled table. Despite
 * their names, getHour returns the row id and getMinute the group id.
 */
public class GroupScheduled {

    int id; // read as hour
    int groupId; // also read as minute
    int scheduledMsgId;

    public GroupScheduled() {
    }

    public GroupScheduled(int groupId, int scheduledMsgId) {
        this.groupId = groupId;
        this.scheduledMsgId = scheduledMsgId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getMinute() {
        return groupId;
    }

    public int getScheduledMsgId() {
        return scheduledMsgId;
    }

    public void setScheduledMsgId(int scheduledMsgId) {
        this.scheduledMsgId = scheduledMsgId;
    }
}
