/*
 * Keeps the app's scheduled messages, sent messages, their recipients and delivery results,
 * contact groups and message templates in one SQLite database, and copies rows to and from the
 * model objects. SQLiteOpenHelper calls onCreate on a fresh install to build nine tables and seed
 * eight templates, or onUpgrade to bring a version 1 database up to version 2. The insert, get,
 * list, update and delete methods copy model getters into ContentValues, or cursor columns into
 * model setters, one column at a time. The status column drives the message life cycle: the
 * message list methods filter on it, and the requeue, complete and cancel methods load a row,
 * change only its status and write the whole row back through the update methods. Tables refer to
 * each other through plain integer columns such as msg_id and group_id with no foreign keys
 * declared, so no delete here removes related rows in other tables.
 */
package com.selnodex.esmsscheduler.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnodex.esmsscheduler.model.Template;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.DeliveryStatus;
import com.selnodex.esmsscheduler.model.GroupSent;
import com.selnodex.esmsscheduler.model.SentMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the methods handed a SQLiteDatabase, each data method opens the database itself
 * through getReadableDatabase or getWritableDatabase. SQLiteOpenHelper keeps the opened
 * connection, so repeated calls reuse it rather than reopening the file, and no method here closes
 * it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds the Context given to the constructor, in addition to the one passed up to
     * SQLiteOpenHelper.
     */
    Context context;

    /**
     * Opens the file db_esms at schema version 2 with the default cursor factory. A missing file
     * leads to onCreate; a file stored at version 1 leads to onUpgrade with oldVersion 1. Raising
     * the number here without adding a matching upgrade step would leave older databases without
     * the new schema.
     */
    public DatabaseHelper(Context context) {
        super(context, "db_esms", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The schedule is stored twice: as the text columns schedule_date and schedule_time, and
        // as the integers year through minute. Only the integer columns are used for sorting, in
        // listActiveScheduledMessages. Both sets are written from the same object by
        // insertScheduledMessage and updateScheduledMessage, and nothing here checks that they
        // agree. Flags such as is_repeat and is_confirm are INTEGER because SQLite has no boolean
        // type.
        String sql_sheduled_message = "CREATE TABLE scheduled_message("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "msg_body TEXT, "
                + "schedule_date TEXT, "
                + "schedule_time TEXT, "
                + "is_repeat INTEGER, "
                + "repeat_type INTEGER, "
                + "is_confirm INTEGER, "
                + "status INTEGER, "
                + "created_at TEXT, "
                + "year INTEGER, "
                + "month INTEGER, "
                + "day INTEGER, "
                + "hour INTEGER, "
                + "minute INTEGER"
                + " )";

        // The msg_id column holds whatever id the caller puts on the SentMessage; this class sets
        // it only from that object and never derives it.
        String sql_sent_message = "CREATE TABLE sent_message("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "msg_id INTEGER, "
                + "msg_body TEXT, "
                + "status INTEGER, "
                + "schedule_date TEXT, "
                + "schedule_time TEXT"
                + " )";

        // A recipient belongs to a message only through msg_id. contact_id is TEXT and may be
        // NULL, for example in rows written before the version 2 upgrade added the column.
        String sql_recipient = "CREATE TABLE recipient("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "msg_id INTEGER, "
                + "name TEXT, "
                + "number TEXT, "
                + "contact_id TEXT"
                + " )";

        // Name and number are copied into each row alongside recipient_id, so a delivery record
        // still shows them after deleteRecipient removes the recipient row.
        String sql_delivery_status = "CREATE TABLE delivery_status("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "sent_msg_id INTEGER, "
                + "recipient_id INTEGER, "
                + "recipient_name TEXT, "
                + "recipient_number TEXT, "
                + "date TEXT, "
                + "time TEXT, "
                + "status INTEGER, "
                + "contact_id TEXT"
                + " )";

        // Without AUTOINCREMENT this id is SQLite's rowid, so the next id is the current largest
        // plus one. For example, with groups 1, 2 and 3, deleting group 3 and inserting a new
        // group gives the new group id 3 again. The AUTOINCREMENT tables above never reuse an id.
        String sql_contact_group = "CREATE TABLE contact_group("
                + "id INTEGER PRIMARY KEY, "
                + "title TEXT, "
                + "image_path TEXT"
                + " )";

        String sql_contact_group_member = "CREATE TABLE contact_group_member("
                + "id INTEGER PRIMARY KEY, "
                + "contact_id TEXT, "
                + "contact_name TEXT, "
                + "contact_number TEXT, "
                + "group_id INTEGER"
                + " )";

        String sql_group_scheduled = "CREATE TABLE group_scheduled("
                + "id INTEGER PRIMARY KEY, "
                + "group_id INTEGER, "
                + "scheduled_msg_id INTEGER"
                + " )";

        String sql_group_sent = "CREATE TABLE group_sent("
                + "id INTEGER PRIMARY KEY, "
                + "group_id INTEGER, "
                + "sent_msg_id INTEGER"
                + " )";

        // The type column holds whatever the Template carries; the seeded templates all use 0.
        String sql_template = "CREATE TABLE template("
                + "id INTEGER PRIMARY KEY, "
                + "type INTEGER, "
                + "text TEXT"
                + " )";

        // The tables do not depend on each other, so their order here does not matter.
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any statement throws, none of
        // the tables are kept and onCreate runs again on the next open.
        db.execSQL(sql_sheduled_message);
        db.execSQL(sql_sent_message);
        db.execSQL(sql_recipient);
        db.execSQL(sql_delivery_status);
        db.execSQL(sql_contact_group);
        db.execSQL(sql_contact_group_member);
        db.execSQL(sql_group_scheduled);
        db.execSQL(sql_group_sent);
        db.execSQL(sql_template);

        // Must come after the template table is created. It uses the same db handle because this
        // code is still inside the creation transaction.
        insertDefaultTemplates(db);
    }




    /**
     * Takes the db from onCreate or onUpgrade because SQLiteOpenHelper rejects a call to
     * getWritableDatabase made while it is still creating or upgrading the database. On a fresh
     * database the eight rows get ids 1 to 8 in the order they are inserted below. The insert
     * results are ignored, so a rejected row is dropped without notice.
     */
    public void insertDefaultTemplates(SQLiteDatabase db) {

        Template template1 = new Template(0, "Where's the meeting?");
        Template template2 = new Template(0, "Where are you?");
        Template template3 = new Template(0, "What's up?");
        Template template4 = new Template(0, "Please send me the project status report.");
        Template template5 = new Template(0, "Please call me when you get this message.");
        Template template6 = new Template(0, "I will be late for work.");
        Template template7 = new Template(0, "I am stuck at traffic.");
        Template template8 = new Template(0, "Do not disturb, I am sleeping!");

        insertTemplate(db, template1);
        insertTemplate(db, template2);
        insertTemplate(db, template3);
        insertTemplate(db, template4);
        insertTemplate(db, template5);
        insertTemplate(db, template6);
        insertTemplate(db, template7);
        insertTemplate(db, template8);


    }

    /**
     * Same write as insertTemplate(Template), but on the given handle so it can run during
     * creation or upgrade. No id is put, so SQLite assigns it; returns the new row id, or -1 if
     * the insert fails.
     */
    public long insertTemplate(SQLiteDatabase db, Template template) {

        ContentValues values = new ContentValues();
        values.put("type", template.getType());
        values.put("text", template.getText());

        return db.insert("template", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the stored version is below 2, so oldVersion can only be 1 here. The case
        // ends with break, so a version 1 database gets exactly these steps; any steps added under
        // other case labels would not run for it.
        switch (oldVersion) {
            // version 1 had no contact ids, groups or templates
            case 1:
                String sql_contact_group = "CREATE TABLE contact_group("
                        + "id INTEGER PRIMARY KEY, "
                        + "title TEXT, "
                        + "image_path TEXT"
                        + " )";

                String sql_contact_group_member = "CREATE TABLE contact_group_member("
                        + "id INTEGER PRIMARY KEY, "
                        + "contact_id TEXT, "
                        + "contact_name TEXT, "
                        + "contact_number TEXT, "
                        + "group_id INTEGER"
                        + " )";

                String sql_group_scheduled = "CREATE TABLE group_scheduled("
                        + "id INTEGER PRIMARY KEY, "
                        + "group_id INTEGER, "
                        + "scheduled_msg_id INTEGER"
                        + " )";

                String sql_group_sent = "CREATE TABLE group_sent("
                        + "id INTEGER PRIMARY KEY, "
                        + "group_id INTEGER, "
                        + "sent_msg_id INTEGER"
                        + " )";

                String sql_template = "CREATE TABLE template("
                        + "id INTEGER PRIMARY KEY, "
                        + "type INTEGER, "
                        + "text TEXT"
                        + " )";

                // Existing recipient and delivery_status rows get NULL in the new column, which
                // the get and list methods read back as a null contactId.
                String sql_alter_recipient = "ALTER TABLE recipient"
                        + " ADD COLUMN contact_id TEXT DEFAULT NULL";

                String sql_alter_delivery_status = "ALTER TABLE delivery_status"
                        + " ADD COLUMN contact_id TEXT DEFAULT NULL";

                // The two ALTERs and the five CREATEs touch different tables, so their order is
                // free. They all run in the upgrade transaction; if one throws, the stored version
                // stays 1 and the whole upgrade is tried again on the next open.
                db.execSQL(sql_alter_recipient);
                db.execSQL(sql_alter_delivery_status);


                db.execSQL(sql_contact_group);
                db.execSQL(sql_contact_group_member);
                db.execSQL(sql_group_scheduled);
                db.execSQL(sql_group_sent);
                db.execSQL(sql_template);


                // Seeds the same eight templates as onCreate, so upgraded and fresh databases
                // start with the same template list.
                insertDefaultTemplates(db);
                break;
        }
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert. The id is not written back into
     * the ScheduledMessage, so a caller that later passes this same object to
     * updateScheduledMessage must call setId first.
     */
    public long insertScheduledMessage(ScheduledMessage scheduledMessage) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("msg_body", scheduledMessage.getMsgBody());
        values.put("schedule_date", scheduledMessage.getScheduleDate());
        values.put("schedule_time", scheduledMessage.getScheduleTime());
        values.put("is_repeat", scheduledMessage.getIsRepeat());
        values.put("repeat_type", scheduledMessage.getRepeatType());
        values.put("is_confirm", scheduledMessage.getIsConfirm());
        values.put("status", scheduledMessage.getStatus());
        values.put("created_at", scheduledMessage.getCreatedAt());
        values.put("year", scheduledMessage.getYear());
        values.put("month", scheduledMessage.getMonth());
        values.put("day", scheduledMessage.getDay());
        values.put("hour", scheduledMessage.getHour());
        values.put("minute", scheduledMessage.getMinute());

        // id is not put into values, so AUTOINCREMENT assigns it and any id already set on the
        // ScheduledMessage is ignored.
        long id = db.insert("scheduled_message", null, values);
        return id;
    }

    /**
     * Returns the new row id, or -1 on failure. The status is stored as given, so only a message
     * inserted with status 1 shows up in listSentMessages.
     */
    public long insertSentMessage(SentMessage message) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("msg_id", message.getMsgId());
        values.put("msg_body", message.getMsgBody());
        values.put("status", message.getStatus());
        values.put("schedule_date", message.getScheduleDate());
        values.put("schedule_time", message.getScheduleTime());

        long id = db.insert("sent_message", null, values);
        return id;
    }

    /**
     * Returns the new row id, or -1 on failure. Nothing checks that msg_id names an existing
     * message or that the same number is not already listed for it.
     */
    public long insertRecipient(Recipient recipient) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("msg_id", recipient.getMsgId());
        values.put("name", recipient.getName());
        values.put("number", recipient.getNumber());
        values.put("contact_id", recipient.getContactId());

        long id = db.insert("recipient", null, values);
        return id;
    }

    /**
     * Returns nothing, so the caller never learns the new row id. To update the row later, the
     * caller has to read it back with getDeliveryStatus, by sent message and recipient, or with
     * listDeliveryStatuses, and then pass the object with its id to updateDeliveryStatus.
     */
    public void insertDeliveryStatus(DeliveryStatus status) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("sent_msg_id", status.getSentMsgId());
        values.put("recipient_id", status.getRecipientId());
        values.put("recipient_name", status.getRecipientName());
        values.put("recipient_number", status.getRecipientNumber());
        values.put("date", status.getDate());
        values.put("time", status.getTime());
        values.put("status", status.getStatus());
        values.put("contact_id", status.getContactId());

        db.insert("delivery_status", null, values);
    }

    /**
     * Uses getWritableDatabase, so it must not be called from onCreate or onUpgrade. Returns the
     * new id or -1, and leaves the Template's own id unchanged.
     */
    public long insertTemplate(Template template) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("type", template.getType());
        values.put("text", template.getText());

        return db.insert("template", null, values);
    }


    /**
     * group_id ties the member to a contact_group id. Duplicates are not checked: adding the same
     * contact to the same group twice gives two rows, and listContactGroupMembers returns both.
     */
    public void insertContactGroupMember(GroupMember contact) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("contact_id", contact.getContactId());
        values.put("contact_name", contact.getContactName());
        values.put("contact_number", contact.getContactNumber());
        values.put("group_id", contact.getGroupId());

        db.insert("contact_group_member", null, values);
    }

    /**
     * The group's name goes into the title column. The returned id is the value that member and
     * link rows must carry as group_id; it is -1 if the insert fails.
     */
    public long insertContactGroup(Group group) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("title", group.getName());
        values.put("image_path", group.getImagePath());

        return db.insert("contact_group", null, values);
    }

    /**
     * Each call adds a new link row, even when the same group and sent message are already linked,
     * and both rows are then returned by the list methods.
     */
    public long insertGroupSent(GroupSent groupSent) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("group_id", groupSent.getGroupId());
        values.put("sent_msg_id", groupSent.getSentMsgId());

        return db.insert("group_sent", null, values);
    }

    /**
     * Works like insertGroupSent, but for the group_scheduled table and its scheduled_msg_id
     * column.
     */
    public long insertGroupScheduled(GroupScheduled groupScheduled) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("group_id", groupScheduled.getGroupId());
        values.put("scheduled_msg_id", groupScheduled.getScheduledMsgId());

        return db.insert("group_scheduled", null, values);
    }

    /**
     * The id is passed as a bound argument. If no row has that id, nothing is deleted and no error
     * is raised.
     */
    public void deleteRecipient(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("recipient", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes only the group row. Its contact_group_member, group_scheduled and group_sent rows
     * stay behind, still holding this id as group_id, unless they are deleted through their own
     * methods.
     */
    public void deleteContactGroup(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("contact_group", "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteContactGroupMember(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("contact_group_member", "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteGroupScheduled(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("group_scheduled", "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteGroupSent(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("group_sent", "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteTemplate(long id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("template", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The row must exist. With no match, moveToFirst returns false and the getInt and getString
     * reads throw, so this method never returns an empty ScheduledMessage.
     */
    public ScheduledMessage getScheduledMessage(int id) {
        String selectQuery = "SELECT * FROM scheduled_message WHERE id = " + id;

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();
        }

        ScheduledMessage scheduledMessage = new ScheduledMessage();
        scheduledMessage.setId(c.getInt(c.getColumnIndex("id")));
        scheduledMessage.setMsgBody(c.getString(c.getColumnIndex("msg_body")));
        scheduledMessage.setScheduleDate(c.getString(c.getColumnIndex("schedule_date")));
        scheduledMessage.setScheduleTime(c.getString(c.getColumnIndex("schedule_time")));
        scheduledMessage.setIsRepeat(c.getInt(c.getColumnIndex("is_repeat")));
        scheduledMessage.setRepeatType(c.getInt(c.getColumnIndex("repeat_type")));
        scheduledMessage.setIsConfirm(c.getInt(c.getColumnIndex("is_confirm")));
        scheduledMessage.setStatus(c.getInt(c.getColumnIndex("status")));
        scheduledMessage.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
        scheduledMessage.setYear(c.getInt(c.getColumnIndex("year")));
        scheduledMessage.setMonth(c.getInt(c.getColumnIndex("month")));
        scheduledMessage.setDay(c.getInt(c.getColumnIndex("day")));
        scheduledMessage.setHour(c.getInt(c.getColumnIndex("hour")));
        scheduledMessage.setMinute(c.getInt(c.getColumnIndex("minute")));

        c.close();
        return scheduledMessage;
    }

    /**
     * Like getScheduledMessage, this needs the row to exist, because the column reads run on a
     * cursor that has no current row when nothing matches. requeueSentMessage relies on it to load
     * a full row.
     */
    public SentMessage getSentMessage(int id) {
        String selectQuery = "SELECT * FROM sent_message WHERE id = " + id;

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();
        }

        SentMessage sentMessage = new SentMessage();
        sentMessage.setId(c.getInt(c.getColumnIndex("id")));
        sentMessage.setMsgId(c.getInt(c.getColumnIndex("msg_id")));
        sentMessage.setMsgBody(c.getString(c.getColumnIndex("msg_body")));
        sentMessage.setStatus(c.getInt(c.getColumnIndex("status")));
        sentMessage.setScheduleDate(c.getString(c.getColumnIndex("schedule_date")));
        sentMessage.setScheduleTime(c.getString(c.getColumnIndex("schedule_time")));

        c.close();
        return sentMessage;
    }

    /**
     * Same single-row read as getScheduledMessage, with the same requirement that the id exists.
     */
    public Recipient getRecipient(int id) {
        String selectQuery = "SELECT * FROM recipient WHERE id = " + id;

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();
        }

        Recipient recipient = new Recipient();
        recipient.setId(c.getInt(c.getColumnIndex("id")));
        recipient.setMsgId(c.getInt(c.getColumnIndex("msg_id")));
        recipient.setName(c.getString(c.getColumnIndex("name")));
        recipient.setNumber(c.getString(c.getColumnIndex("number")));
        recipient.setContactId(c.getString(c.getColumnIndex("contact_id")));

        c.close();
        return recipient;
    }

    /**
     * Matches on the pair of sent message and recipient, not on the row id. If several rows share
     * that pair, only the first one the cursor returns is read, and without ORDER BY which one
     * comes first is not fixed. If no row matches, the reads fail as in getScheduledMessage.
     */
    public DeliveryStatus getDeliveryStatus(int sentMessageId, int recipientId) {
        String selectQuery = "SELECT * FROM delivery_status"
                + " WHERE sent_msg_id = " + sentMessageId
                + " AND recipient_id = " + recipientId;

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();
        }

        DeliveryStatus status = new DeliveryStatus();
        status.setId(c.getInt(c.getColumnIndex("id")));
        status.setSentMsgId(c.getInt(c.getColumnIndex("sent_msg_id")));
        status.setRecipientId(c.getInt(c.getColumnIndex("recipient_id")));
        status.setRecipientName(c.getString(c.getColumnIndex("recipient_name")));
        status.setRecipientNumber(c.getString(c.getColumnIndex("recipient_number")));
        status.setDate(c.getString(c.getColumnIndex("date")));
        status.setTime(c.getString(c.getColumnIndex("time")));
        status.setStatus(c.getInt(c.getColumnIndex("status")));
        status.setContactId(c.getString(c.getColumnIndex("contact_id")));

        c.close();
        return status;
    }

    /**
     * Reads one template by id; the row must exist, for the same reason as in getScheduledMessage.
     */
    public Template getTemplate(long id) {
        String selectQuery = "SELECT * FROM template WHERE id = " + id;

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();
        }
        Template template = new Template();
        template.setId(c.getInt(c.getColumnIndex("id")));
        template.setType(c.getInt(c.getColumnIndex("type")));
        template.setText(c.getString(c.getColumnIndex("text")));

        c.close();
        return template;
    }

    /**
     * The title column is read back into the Group's name, matching how insertContactGroup and
     * updateContactGroup write it.
     */
    public Group getContactGroup(long id) {
        String selectQuery = "SELECT * FROM contact_group WHERE id = " + id;

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();
        }
        Group group = new Group();
        group.setId(c.getInt(c.getColumnIndex("id")));
        group.setName(c.getString(c.getColumnIndex("title")));
        group.setImagePath(c.getString(c.getColumnIndex("image_path")));

        c.close();
        return group;
    }

    /**
     * Returns ScheduledMessage objects with status 0. Order codes: 6 is newest id first, 5 oldest
     * id first, 1 msg_body ascending, 2 msg_body descending; any other code falls back to newest
     * id first. Text sorts with SQLite's default BINARY collation, so with order 1 the bodies "b",
     * "a" and "A" come out as "A", "a", "b".
     */
    public List listPendingScheduledMessages(int order) {
        List<ScheduledMessage> scheduledMessages = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        // This default is the same query as case 6, so codes 3, 4 and any unknown value all give
        // newest id first.
        String selectQuery = "SELECT * FROM scheduled_message WHERE status = 0 ORDER BY id DESC";

        switch (order) {
            case 6:
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 0 ORDER BY id DESC";
                break;
            case 5:
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 0 ORDER BY id ASC";
                break;
            case 1:
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 0 ORDER BY msg_body ASC";
                break;
            case 2:
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 0 ORDER BY msg_body DESC";
                break;
        }

        Cursor c = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, so the loop is skipped and an empty list
        // is returned, never null.
        if (c.moveToFirst()) {
            do {
                ScheduledMessage scheduledMessage = new ScheduledMessage();
                scheduledMessage.setId(c.getInt(c.getColumnIndex("id")));
                scheduledMessage.setMsgBody(c.getString(c.getColumnIndex("msg_body")));
                scheduledMessage.setScheduleDate(c.getString(c.getColumnIndex("schedule_date")));
                scheduledMessage.setScheduleTime(c.getString(c.getColumnIndex("schedule_time")));
                scheduledMessage.setIsRepeat(c.getInt(c.getColumnIndex("is_repeat")));
                scheduledMessage.setRepeatType(c.getInt(c.getColumnIndex("repeat_type")));
                scheduledMessage.setIsConfirm(c.getInt(c.getColumnIndex("is_confirm")));
                scheduledMessage.setStatus(c.getInt(c.getColumnIndex("status")));
                scheduledMessage.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                scheduledMessage.setYear(c.getInt(c.getColumnIndex("year")));
                scheduledMessage.setMonth(c.getInt(c.getColumnIndex("month")));
                scheduledMessage.setDay(c.getInt(c.getColumnIndex("day")));
                scheduledMessage.setHour(c.getInt(c.getColumnIndex("hour")));
                scheduledMessage.setMinute(c.getInt(c.getColumnIndex("minute")));
                scheduledMessages.add(scheduledMessage);
            } while (c.moveToNext());
        }

        c.close();
        return scheduledMessages;
    }

    /**
     * Like listPendingScheduledMessages, but for status 1, and it adds two codes that sort by
     * scheduled time instead of by id or text.
     */
    public List listActiveScheduledMessages(int order) {
        List<ScheduledMessage> scheduledMessages = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery = "SELECT * FROM scheduled_message WHERE status = 1 ORDER BY id DESC";

        switch (order) {
            case 6:
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 1 ORDER BY id DESC";
                break;
            case 5:
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 1 ORDER BY id ASC";
                break;
            case 1:
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 1 ORDER BY msg_body ASC";
                break;
            case 2:
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 1 ORDER BY msg_body DESC";
                break;
            case 4:
                // Code 4 puts the earliest scheduled time first, comparing year, then month, then
                // day, then hour, then minute as integers. For example, on the same day a message
                // at hour 9 minute 45 comes before one at hour 10 minute 5, because the hour
                // decides before the minute is looked at.
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 1"
                        + " ORDER BY "
                        + "year ASC, "
                        + "month ASC, "
                        + "day ASC, "
                        + "hour ASC, "
                        + "minute ASC";
                break;
            case 3:
                // Code 3 is the reverse of code 4, with the latest scheduled time first.
                selectQuery = "SELECT * FROM scheduled_message WHERE status = 1"
                        + " ORDER BY "
                        + "year DESC, "
                        + "month DESC, "
                        + "day DESC, "
                        + "hour DESC, "
                        + "minute DESC";
                break;
        }

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ScheduledMessage scheduledMessage = new ScheduledMessage();
                scheduledMessage.setId(c.getInt(c.getColumnIndex("id")));
                scheduledMessage.setMsgBody(c.getString(c.getColumnIndex("msg_body")));
                scheduledMessage.setScheduleDate(c.getString(c.getColumnIndex("schedule_date")));
                scheduledMessage.setScheduleTime(c.getString(c.getColumnIndex("schedule_time")));
                scheduledMessage.setIsRepeat(c.getInt(c.getColumnIndex("is_repeat")));
                scheduledMessage.setRepeatType(c.getInt(c.getColumnIndex("repeat_type")));
                scheduledMessage.setIsConfirm(c.getInt(c.getColumnIndex("is_confirm")));
                scheduledMessage.setStatus(c.getInt(c.getColumnIndex("status")));
                scheduledMessage.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                scheduledMessage.setYear(c.getInt(c.getColumnIndex("year")));
                scheduledMessage.setMonth(c.getInt(c.getColumnIndex("month")));
                scheduledMessage.setDay(c.getInt(c.getColumnIndex("day")));
                scheduledMessage.setHour(c.getInt(c.getColumnIndex("hour")));
                scheduledMessage.setMinute(c.getInt(c.getColumnIndex("minute")));
                scheduledMessages.add(scheduledMessage);
            } while (c.moveToNext());
        }

        c.close();
        return scheduledMessages;
    }

    /**
     * Returns only rows with status 1; rows that requeueSentMessages or requeueSentMessage set to
     * 0 no longer appear. The codes differ from the scheduled lists: here 4 is newest id first and
     * 3 oldest id first, 1 and 2 sort by msg_body, and any other code gives newest id first.
     */
    public List listSentMessages(int order) {
        List<SentMessage> sentMessages = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery = "SELECT * FROM sent_message WHERE status = 1 ORDER BY id DESC";

        switch (order) {
            case 4:
                selectQuery = "SELECT * FROM sent_message WHERE status = 1 ORDER BY id DESC";
                break;
            case 3:
                selectQuery = "SELECT * FROM sent_message WHERE status = 1 ORDER BY id ASC";
                break;
            case 1:
                selectQuery = "SELECT * FROM sent_message WHERE status = 1 ORDER BY msg_body ASC";
                break;
            case 2:
                selectQuery = "SELECT * FROM sent_message WHERE status = 1 ORDER BY msg_body DESC";
                break;
        }

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                SentMessage sentMessage = new SentMessage();
                sentMessage.setId(c.getInt(c.getColumnIndex("id")));
                sentMessage.setMsgId(c.getInt(c.getColumnIndex("msg_id")));
                sentMessage.setMsgBody(c.getString(c.getColumnIndex("msg_body")));
                sentMessage.setStatus(c.getInt(c.getColumnIndex("status")));
                sentMessage.setScheduleDate(c.getString(c.getColumnIndex("schedule_date")));
                sentMessage.setScheduleTime(c.getString(c.getColumnIndex("schedule_time")));
                sentMessages.add(sentMessage);
            } while (c.moveToNext());
        }

        c.close();
        return sentMessages;
    }

    /**
     * Returns every recipient whose msg_id equals messageId, in no fixed order since the query has
     * no ORDER BY. The list is empty if there are none.
     */
    public List listRecipientsByMessage(int messageId) {
        List<Recipient> recipients = new ArrayList<>();

        String selectQuery = "SELECT * FROM recipient WHERE msg_id = " + messageId;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Recipient recipient = new Recipient();
                recipient.setId(c.getInt(c.getColumnIndex("id")));
                recipient.setMsgId(c.getInt(c.getColumnIndex("msg_id")));
                recipient.setName(c.getString(c.getColumnIndex("name")));
                recipient.setNumber(c.getString(c.getColumnIndex("number")));
                recipient.setContactId(c.getString(c.getColumnIndex("contact_id")));
                recipients.add(recipient);
            } while (c.moveToNext());
        }

        c.close();
        return recipients;
    }

    /**
     * Returns the group links of one scheduled message, found through scheduled_msg_id; the list
     * is empty if the message has none.
     */
    public List listGroupScheduledByMessage(int messageId) {
        List<GroupScheduled> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM group_scheduled WHERE scheduled_msg_id = " + messageId;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                GroupScheduled groupScheduled = new GroupScheduled();
                groupScheduled.setId(c.getInt(c.getColumnIndex("id")));
                groupScheduled.setGroupId(c.getInt(c.getColumnIndex("group_id")));
                groupScheduled.setScheduledMsgId(c.getInt(c.getColumnIndex("scheduled_msg_id")));
                list.add(groupScheduled);
            } while (c.moveToNext());
        }

        c.close();
        return list;
    }

    /**
     * Returns the group links of one sent message, found through sent_msg_id; the list is empty if
     * it has none.
     */
    public List listGroupSentByMessage(int messageId) {
        List<GroupSent> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM group_sent WHERE sent_msg_id = " + messageId;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                GroupSent groupSent = new GroupSent();
                groupSent.setId(c.getInt(c.getColumnIndex("id")));
                groupSent.setGroupId(c.getInt(c.getColumnIndex("group_id")));
                groupSent.setSentMsgId(c.getInt(c.getColumnIndex("sent_msg_id")));
                list.add(groupSent);
            } while (c.moveToNext());
        }

        c.close();
        return list;
    }

    public List listTemplates(int order) {
        List<Template> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery = "SELECT * FROM template ORDER BY id DESC";

        switch (order) {
            case 1:
                selectQuery = "SELECT * FROM template ORDER BY text ASC";
                break;
            case 2:
                selectQuery = "SELECT * FROM template ORDER BY text DESC";
                break;
            case 3:
                selectQuery = "SELECT * FROM template ORDER BY id DESC";
                break;
            case 4:
                selectQuery = "SELECT * FROM template ORDER BY id ASC";
                break;
        }

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Template template = new Template();
                template.setId(c.getInt(c.getColumnIndex("id")));
                template.setType(c.getInt(c.getColumnIndex("type")));
                template.setText(c.getString(c.getColumnIndex("text")));
                list.add(template);
            } while (c.moveToNext());
        }

        c.close();
        return list;
    }

    /**
     * Codes 1 and 2 sort by title. Unlike listTemplates, code 4 here is newest id first and code 3
     * oldest id first; any other code gives newest id first.
     */
    public List listContactGroups(int order) {
        List<Group> groups = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        String selectQuery = "SELECT * FROM contact_group ORDER BY id DESC";

        switch (order) {
            case 1:
                selectQuery = "SELECT * FROM contact_group ORDER BY title ASC";
                break;
            case 2:
                selectQuery = "SELECT * FROM contact_group ORDER BY title DESC";
                break;
            case 4:
                selectQuery = "SELECT * FROM contact_group ORDER BY id DESC";
                break;
            case 3:
                selectQuery = "SELECT * FROM contact_group ORDER BY id ASC";
                break;
        }

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Group group = new Group();
                group.setId(c.getInt(c.getColumnIndex("id")));
                group.setName(c.getString(c.getColumnIndex("title")));
                group.setImagePath(c.getString(c.getColumnIndex("image_path")));
                groups.add(group);
            } while (c.moveToNext());
        }

        c.close();
        return groups;
    }

    /**
     * Returns every member row whose group_id equals groupId, in no fixed order. A group with no
     * members, or an unknown id, gives an empty list.
     */
    public List listContactGroupMembers(long groupId) {
        List<GroupMember> members = new ArrayList<>();

        String selectQuery = "SELECT * FROM contact_group_member WHERE group_id = " + groupId;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                GroupMember member = new GroupMember();
                member.setId(c.getInt(c.getColumnIndex("id")));
                member.setContactId(c.getString(c.getColumnIndex("contact_id")));
                member.setContactName(c.getString(c.getColumnIndex("contact_name")));
                member.setContactNumber(c.getString(c.getColumnIndex("contact_number")));
                member.setGroupId(c.getInt(c.getColumnIndex("group_id")));
                members.add(member);
            } while (c.moveToNext());
        }

        c.close();
        return members;
    }

    /**
     * Lists the scheduled messages linked to one group, as link rows carrying scheduled_msg_id.
     */
    public List listGroupScheduled(long groupId) {
        List<GroupScheduled> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM group_scheduled WHERE group_id = " + groupId;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                GroupScheduled groupScheduled = new GroupScheduled();
                groupScheduled.setId(c.getInt(c.getColumnIndex("id")));
                groupScheduled.setGroupId(c.getInt(c.getColumnIndex("group_id")));
                groupScheduled.setScheduledMsgId(c.getInt(c.getColumnIndex("scheduled_msg_id")));
                list.add(groupScheduled);
            } while (c.moveToNext());
        }

        c.close();
        return list;
    }

    /**
     * Lists the sent messages linked to one group, as link rows carrying sent_msg_id.
     */
    public List listGroupSent(long groupId) {
        List<GroupSent> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM group_sent WHERE group_id = " + groupId;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                GroupSent groupSent = new GroupSent();
                groupSent.setId(c.getInt(c.getColumnIndex("id")));
                groupSent.setGroupId(c.getInt(c.getColumnIndex("group_id")));
                groupSent.setSentMsgId(c.getInt(c.getColumnIndex("sent_msg_id")));
                list.add(groupSent);
            } while (c.moveToNext());
        }

        c.close();
        return list;
    }

    /**
     * Returns every delivery record for one sent message, one per stored row, in no fixed order.
     * Duplicate rows for the same recipient are all returned.
     */
    public List listDeliveryStatuses(int sentMessageId) {
        List<DeliveryStatus> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM delivery_status WHERE sent_msg_id = " + sentMessageId;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                DeliveryStatus deliveryStatus = new DeliveryStatus();
                deliveryStatus.setId(c.getInt(c.getColumnIndex("id")));
                deliveryStatus.setSentMsgId(c.getInt(c.getColumnIndex("sent_msg_id")));
                deliveryStatus.setRecipientId(c.getInt(c.getColumnIndex("recipient_id")));
                deliveryStatus.setRecipientName(c.getString(c.getColumnIndex("recipient_name")));
                deliveryStatus.setRecipientNumber(c.getString(c.getColumnIndex("recipient_number")));
                deliveryStatus.setDate(c.getString(c.getColumnIndex("date")));
                deliveryStatus.setTime(c.getString(c.getColumnIndex("time")));
                deliveryStatus.setStatus(c.getInt(c.getColumnIndex("status")));
                deliveryStatus.setContactId(c.getString(c.getColumnIndex("contact_id")));
                list.add(deliveryStatus);
            } while (c.moveToNext());
        }

        c.close();
        return list;
    }

    /**
     * Rewrites every column except id from the ScheduledMessage, so fields left unset on the object
     * overwrite the stored values. Matching no row is silently ignored.
     */
    public void updateScheduledMessage(ScheduledMessage scheduledMessage) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("msg_body", scheduledMessage.getMsgBody());
        values.put("schedule_date", scheduledMessage.getScheduleDate());
        values.put("schedule_time", scheduledMessage.getScheduleTime());
        values.put("is_repeat", scheduledMessage.getIsRepeat());
        values.put("repeat_type", scheduledMessage.getRepeatType());
        values.put("is_confirm", scheduledMessage.getIsConfirm());
        values.put("status", scheduledMessage.getStatus());
        values.put("created_at", scheduledMessage.getCreatedAt());
        values.put("year", scheduledMessage.getYear());
        values.put("month", scheduledMessage.getMonth());
        values.put("day", scheduledMessage.getDay());
        values.put("hour", scheduledMessage.getHour());
        values.put("minute", scheduledMessage.getMinute());

        // Matching uses getId, so the ScheduledMessage must carry the id of an existing row, for example
        // one loaded through getScheduledMessage.
        db.update("scheduled_message", values,
                "id = ? ",
                new String[]{String.valueOf(scheduledMessage.getId())});
    }

    /**
     * Rewrites every column except id, msg_id included, from the SentMessage and matches the row
     * by getId. Fields left unset on the object overwrite stored values, so callers load the row
     * first, as requeueSentMessage does.
     */
    public void updateSentMessage(SentMessage message) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("msg_id", message.getMsgId());
        values.put("msg_body", message.getMsgBody());
        values.put("status", message.getStatus());
        values.put("schedule_date", message.getScheduleDate());
        values.put("schedule_time", message.getScheduleTime());

        db.update("sent_message", values,
                "id = ? ",
                new String[]{String.valueOf(message.getId())});
    }

    /**
     * id is put into the values as well, but with the same value that the where clause matches, so
     * the row keeps its id while every other column is overwritten from the object.
     */
    public void updateDeliveryStatus(DeliveryStatus status) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", status.getId());
        values.put("sent_msg_id", status.getSentMsgId());
        values.put("recipient_id", status.getRecipientId());
        values.put("recipient_name", status.getRecipientName());
        values.put("recipient_number", status.getRecipientNumber());
        values.put("date", status.getDate());
        values.put("time", status.getTime());
        values.put("status", status.getStatus());
        values.put("contact_id", status.getContactId());

        db.update("delivery_status", values,
                "id = ? ",
                new String[]{String.valueOf(status.getId())});
    }

    /**
     * Rewrites type and text for the template whose id matches getId; nothing changes if no row
     * matches.
     */
    public void updateTemplate(Template template) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("type", template.getType());
        values.put("text", template.getText());

        db.update("template", values,
                "id = ? ",
                new String[]{String.valueOf(template.getId())});
    }

    /**
     * Writes the Group's name into title and its image path into image_path for the row matching
     * getId; members and link rows are not touched.
     */
    public void updateContactGroup(Group group) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("title", group.getName());
        values.put("image_path", group.getImagePath());

        db.update("contact_group", values,
                "id = ? ",
                new String[]{String.valueOf(group.getId())});
    }

    // Sets the status of the oldest sent messages with status 1 back to 0
    public void requeueSentMessages(int limit) {
        // Picks the lowest ids first. For example, with limit 3 and sent rows 4, 7, 9 and 12 all
        // at status 1, rows 4, 7 and 9 go back to 0 and row 12 stays at 1. A limit of 0 changes
        // nothing, and SQLite treats a negative LIMIT as no limit, so every status 1 row is reset.
        String selectQuery = "SELECT * FROM sent_message WHERE status = 1 ORDER BY id ASC LIMIT " + limit;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                SentMessage sentMessage = new SentMessage();
                sentMessage.setId(c.getInt(c.getColumnIndex("id")));
                sentMessage.setMsgId(c.getInt(c.getColumnIndex("msg_id")));
                sentMessage.setMsgBody(c.getString(c.getColumnIndex("msg_body")));
                // Only the status changes; the other fields are copied from the row because
                // updateSentMessage rewrites every column, and leaving them unset would overwrite
                // the stored values.
                sentMessage.setStatus(0);
                sentMessage.setScheduleDate(c.getString(c.getColumnIndex("schedule_date")));
                sentMessage.setScheduleTime(c.getString(c.getColumnIndex("schedule_time")));
                updateSentMessage(sentMessage);
            } while (c.moveToNext());
        }

        c.close();
    }

    /**
     * Loads the full row first because updateSentMessage rewrites every column; a fresh
     * SentMessage with only an id and status would wipe the body and dates. The row must exist, as
     * getSentMessage requires.
     */
    public void requeueSentMessage(int rowId) {
        SentMessage message = getSentMessage(rowId);
        message.setStatus(0);
        updateSentMessage(message);
    }

    /**
     * Sets status 2 through the same load, change and write-back sequence, so the message then
     * appears in neither listPendingScheduledMessages (status 0) nor listActiveScheduledMessages
     * (status 1). The row must exist.
     */
    public void completeScheduledMessage(int rowId) {
        ScheduledMessage message = getScheduledMessage(rowId);
        message.setStatus(2);
        updateScheduledMessage(message);
    }

    /**
     * Same sequence as completeScheduledMessage but writes status 3, which also keeps the message
     * out of both scheduled lists.
     */
    public void cancelScheduledMessage(int rowId) {
        ScheduledMessage message = getScheduledMessage(rowId);
        message.setStatus(3);
        updateScheduledMessage(message);
    }

}
