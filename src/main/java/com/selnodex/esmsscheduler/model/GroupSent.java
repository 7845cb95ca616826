package com.selnodex.esmsscheduler.model;

/**
 * Links a contact group to a sent message, one row of the group_sent table.
 */
public class GroupSent {

    int id;
    int groupId;
    int sentMsgId;

    public GroupSent() {
    }

    /**
     * id stays 0 until setId is called; only the two link ids are set here.
     */
    public GroupSent(int groupId, int sentMsgId) {
        this.groupId = groupId;
        this.sentMsgId = sentMsgId;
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

    public int getSentMsgId() {
        return sentMsgId;
    }

    public void setSentMsgId(int sentMsgId) {
        this.sentMsgId = sentMsgId;
    }
}
