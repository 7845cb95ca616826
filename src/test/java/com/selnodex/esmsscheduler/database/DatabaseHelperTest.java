/*
 * Robolectric tests of DatabaseHelper, each writing rows and reading them back through the
 * helper's get and list methods. insertMessage fills every field of a ScheduledMessage and returns
 * the new row id as an int; later calls use that id to link recipients and groups or to change
 * status. Several list methods take an int that picks the order, and the tests check which order
 * given values produce, such as 1 for text order and 6 for newest first on active messages.
 */
package com.selnodex.esmsscheduler.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnodex.esmsscheduler.model.Template;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.SentMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper database;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so each test starts with only the
        // default templates in the database.
        database = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private int insertMessage(String text, int status) {
        ScheduledMessage scheduledMessage = new ScheduledMessage();
        scheduledMessage.setMsgBody(text);
        // The date is kept both as display text and as separate fields; month 5 matches "Jun"
        // because months are counted from zero, as in Calendar.
        scheduledMessage.setScheduleDate("Mon, 1 Jun 2037");
        scheduledMessage.setScheduleTime("9:30 AM");
        scheduledMessage.setIsRepeat(1);
        scheduledMessage.setRepeatType(2);
        scheduledMessage.setIsConfirm(0);
        scheduledMessage.setStatus(status);
        scheduledMessage.setCreatedAt("created");
        scheduledMessage.setYear(2037);
        scheduledMessage.setMonth(5);
        scheduledMessage.setDay(1);
        scheduledMessage.setHour(9);
        scheduledMessage.setMinute(30);
        // The row id comes back as a long and is cast, since the model and link methods take int
        // ids.
        return (int) database.insertScheduledMessage(scheduledMessage);
    }

    @Test
    public void scheduledMessageKeepsItsRecipientsAndGroupLinks() {
        int messageId = insertMessage("Hello", 1);
        Recipient recipient = new Recipient();
        recipient.setMsgId(messageId);
        recipient.setName("Ann");
        recipient.setNumber("5550100");
        recipient.setContactId("7");
        database.insertRecipient(recipient);
        Group group = new Group();
        group.setName("Team");
        int groupId = (int) database.insertContactGroup(group);
        // GroupScheduled takes the group id first and the message id second.
        database.insertGroupScheduled(new GroupScheduled(groupId, messageId));

        ScheduledMessage stored = database.getScheduledMessage(messageId);
        assertEquals("Hello", stored.getMsgBody());
        assertEquals("Mon, 1 Jun 2037", stored.getScheduleDate());
        assertEquals("9:30 AM", stored.getScheduleTime());
        assertEquals(1, stored.getIsRepeat());
        assertEquals(2, stored.getRepeatType());
        assertEquals(5, stored.getMonth());
        assertEquals(30, stored.getMinute());
        List<Recipient> recipients = database.listRecipientsByMessage(messageId);
        assertEquals(1, recipients.size());
        assertEquals("Ann", recipients.get(0).getName());
        assertEquals("5550100", recipients.get(0).getNumber());
        assertEquals("7", recipients.get(0).getContactId());
        List<GroupScheduled> links = database.listGroupScheduledByMessage(messageId);
        assertEquals(1, links.size());
        assertEquals(groupId, links.get(0).getGroupId());
        assertEquals("Team", database.getContactGroup(groupId).getName());
    }

    @Test
    public void activeAndDraftListsFollowStatusAndOrder() {
        // Status 0 makes a draft, listed only by listPendingScheduledMessages; status 1 makes a
        // message active.
        int draft = insertMessage("draft", 0);
        int first = insertMessage("b message", 1);
        int second = insertMessage("a message", 1);

        // Sort 1 orders by body, so "a message" comes first although it was inserted last.
        List<ScheduledMessage> byBody = database.listActiveScheduledMessages(1);
        assertEquals(2, byBody.size());
        assertEquals(second, byBody.get(0).getId());
        // Sort 6 lists newest first, so the later insert leads.
        List<ScheduledMessage> newest = database.listActiveScheduledMessages(6);
        assertEquals(second, newest.get(0).getId());
        assertEquals(first, newest.get(1).getId());
        List<ScheduledMessage> drafts = database.listPendingScheduledMessages(6);
        assertEquals(1, drafts.size());
        assertEquals(draft, drafts.get(0).getId());

        // Completing one and cancelling the other both take them off the active list, while the
        // draft stays pending.
        database.completeScheduledMessage(first);
        database.cancelScheduledMessage(second);
        assertTrue(database.listActiveScheduledMessages(6).isEmpty());
        assertEquals(1, database.listPendingScheduledMessages(6).size());
    }

    @Test
    public void requeueSentMessagesHidesTheOldestBeyondTheLimit() {
        // Five sent rows, "sent 1" to "sent 5" in insert order.
        for (int i = 1; i <= 5; i++) {
            SentMessage sent = new SentMessage();
            sent.setMsgId(i);
            sent.setMsgBody("sent " + i);
            sent.setStatus(1);
            database.insertSentMessage(sent);
        }
        // Afterwards listSentMessages(4) returns three rows, "sent 5" down to "sent 3", newest
        // first; "sent 1" and "sent 2" are no longer listed.
        database.requeueSentMessages(2);

        List<SentMessage> listed = database.listSentMessages(4);
        assertEquals(3, listed.size());
        assertEquals("sent 5", listed.get(0).getMsgBody());
        assertEquals("sent 3", listed.get(2).getMsgBody());
    }

    @Test
    public void groupsAreListedByNameWithTheirMembers() {
        Group zeta = new Group();
        zeta.setName("Zeta");
        // Zeta goes in first so that only name order can put Alpha ahead of it.
        database.insertContactGroup(zeta);
        Group alpha = new Group();
        alpha.setName("Alpha");
        int alphaId = (int) database.insertContactGroup(alpha);
        for (String name : new String[]{"Ann", "Bob"}) {
            GroupMember member = new GroupMember();
            member.setContactName(name);
            // The number is "555" plus the name's length, so Ann gets "5553".
            member.setContactNumber("555" + name.length());
            member.setContactId("1");
            member.setGroupId(alphaId);
            database.insertContactGroupMember(member);
        }

        List<Group> groups = database.listContactGroups(1);
        assertEquals("Alpha", groups.get(0).getName());
        assertEquals("Zeta", groups.get(1).getName());
        List<GroupMember> members = database.listContactGroupMembers(alphaId);
        assertEquals(2, members.size());
        assertEquals("Ann", members.get(0).getContactName());
        assertEquals("5553", members.get(0).getContactNumber());
    }

    @Test
    public void templatesStartWithTheDefaultsAndListNewOnesFirst() {
        // A fresh database already holds 8 default templates.
        int defaults = database.listTemplates(3).size();
        assertEquals(8, defaults);
        database.insertTemplate(new Template(1, "Running late"));

        List<Template> templates = database.listTemplates(3);
        assertEquals(defaults + 1, templates.size());
        // Sort 3 lists the newest template first.
        assertEquals("Running late", templates.get(0).getText());
    }
}
