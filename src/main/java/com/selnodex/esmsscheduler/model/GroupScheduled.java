/*
 * Pairs a group id with a scheduled message id; the two-argument constructor fills both links and
 * leaves id at 0 until setId is called.
 */
package com.selnodex.esmsscheduler.model;

/**
 * Links a contact group to a scheduled message, one row of the group_scheduled table.
 */
public class GroupScheduled {

    int id;
    int groupId;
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

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getScheduledMsgId() {
        return scheduledMsgId;
    }

    public void setScheduledMsgId(int scheduledMsgId) {
        this.scheduledMsgId = scheduledMsgId;
    }
}
