/*
 * Checks that a ContactGroup comes through a Parcel unchanged: writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, including the nested
 * members list of ContactGroup objects used as single contacts with name, number and contact id.
 */
package com.selnodex.esmsscheduler.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactGroupTest {

    @Test
    public void groupTravelsThroughAParcelWithItsMembers() {
        ContactGroup member = new ContactGroup();
        member.setName("Ann");
        member.setNumber("5550100");
        member.setContactId("7");
        List<ContactGroup> members = new ArrayList<ContactGroup>();
        members.add(member);
        ContactGroup group = new ContactGroup();
        group.setName("Team");
        group.setType(1);
        group.setGroupId(3);
        group.setMembers(members);

        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        // Rewinds to the start of the written data; reading without it would begin past the end.
        parcel.setDataPosition(0);
        ContactGroup copy = ContactGroup.CREATOR.createFromParcel(parcel);
        // The copy has been read out before recycle returns the parcel to the pool.
        parcel.recycle();

        assertEquals("Team", copy.getName());
        assertEquals(1, copy.getType());
        assertEquals(3, copy.getGroupId());
        assertEquals(1, copy.getMembers().size());
        assertEquals("Ann", copy.getMembers().get(0).getName());
        assertEquals("5550100", copy.getMembers().get(0).getNumber());
        assertEquals("7", copy.getMembers().get(0).getContactId());
    }
}
