package com.selnodex.esmsscheduler.model;

/**
 * Links a contact group to a sent message, one row of the group_sent table. Despite their names,
 * getYear returns the row id and getMonth the group id.
 */
public class GroupSent {

    int id; // read as year
    int groupId; // also read as month
    int sentMsgId;

    public GroupSent() {
    }

    public GroupSent(int groupId, int sentMsgId) {
        this.groupId = groupId;
        this.sentMsgId = sentMsgId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getYear() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getMonth() {
        return groupId;
    }

    public int getSentMsgId() {
        return sentMsgId;
    }

    public void setSentMsgId(int sentMsgId) {
        this.sentMsgId = sentMsgId;
    }
}
