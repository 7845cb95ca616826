/*
 * Feeds a RecyclerView with group member rows showing name, number and an avatar. On each bind it
 * looks up the contact's mobile-phone thumbnail through the contacts provider: when one is found
 * Picasso draws it, otherwise a colored circle with the first character of the name is shown.
 * Delete taps reach a static listener that MemberViewHolder calls, so it is shared by all
 * instances.
 */
package com.selnodex.esmsscheduler.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.model.ColorPalette;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.ui.CircleTransform;

import java.util.List;

/**
 * Recycler adapter for group members, held as GroupMember objects.
 */
public class MemberAdapter extends Adapter
{
    LayoutInflater inflater;

    Context context;

    /**
     * Static, so the listener set on one MemberAdapter also serves the rows of any other instance.
     */
    static MemberClickListener memberClickListener;

    /**
     * Held by reference and never changed here, so callers that edit it must notify the adapter
     * themselves.
     */
    List members;


    public MemberAdapter(Context context, List members)
    {
        this.context = context;
        this.members = members;

        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createMemberHolder(parent, viewType);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        bindMember((MemberViewHolder) holder, position);
    }



    @Override
    public int getItemCount()
    {
        return members.size();
    }



    public MemberViewHolder createMemberHolder(ViewGroup parent, int viewType)
    {
        View memberView = inflater.inflate(R.layout.list_item_group_member, parent, false);
        MemberViewHolder memberViewHolder = new MemberViewHolder(memberView);

        return memberViewHolder;
    }


    public void setMemberClickListener(MemberClickListener memberClickListener)
    {
        MemberAdapter.memberClickListener = memberClickListener;
    }



    /**
     * Returns the thumbnail URI from the first phone row of this contact whose type is mobile, or
     * null when no such row exists or its column is empty. The contact id is bound as a selection
     * argument, while the mobile type constant is written into the selection string.
     */
    public String queryPhotoUri(String contactId)
    {
        ContentResolver contentResolver = context.getContentResolver();
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        String[] photoPhoneProjections =
        {
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
        };

        String photoPhoneSelection =
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
            ContactsContract.Data.DATA2 + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        String[] photoPhoneSelectionArgs =
        {
            contactId,
        };

        Cursor cursor = contentResolver.query(phoneUri, photoPhoneProjections, photoPhoneSelection,
            photoPhoneSelectionArgs, null);

        String photoUri = null;

        // Only the first matching row is read, so a contact with several mobile numbers yields
        // whichever row the provider returns first.
        if (cursor.moveToFirst()) photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

        cursor.close();

        return photoUri;
    }


    public void bindMember(MemberViewHolder memberViewHolder, int position)
    {
        GroupMember member = (GroupMember) members.get(position);

        memberViewHolder.nameText.setText(member.getContactName());
        memberViewHolder.numberText.setText(member.getContactNumber());

        // Runs a provider query on the bind path each time a row is shown.
        String photoUri = queryPhotoUri(member.getContactId());

        if (photoUri != null)
        {
            memberViewHolder.avatarImage.setVisibility(View.VISIBLE);
            memberViewHolder.avatarLetter.setVisibility(View.GONE);

            Picasso.with(context).load(photoUri).resize(120, 120).centerCrop().transform(new CircleTransform()).into(memberViewHolder.avatarImage);
        }

        else
        {
            // Here the fallback hides the image and shows the letter view in its place.
            memberViewHolder.avatarImage.setVisibility(View.GONE);
            memberViewHolder.avatarLetter.setVisibility(View.VISIBLE);

            // Same mapping as in GroupAdapter: 'm' gives 12 and a digit or other character gives
            // 0; an empty name would throw.
            char c = member.getContactName().charAt(0);
            int letter = 0;

            if (c >= 'A' && c <= 'Z')
            {
                letter = c - 'A';
            }

            else if (c >= 'a' && c <= 'z')
            {
                letter = c - 'a';
            }

            ColorPalette colorGen = new ColorPalette();
            int color = colorGen.getColor(letter);

            GradientDrawable bgShape = new GradientDrawable();

            bgShape.setShape(GradientDrawable.OVAL);
            bgShape.setColor(color);
            bgShape.setStroke(0, Color.GRAY);
            bgShape.setCornerRadius(10);

            memberViewHolder.avatarLetter.setBackground(bgShape);
            // The letter keeps its original case, so "anna" shows "a".
            memberViewHolder.avatarLetter.setText(String.valueOf(c));
        }
    }
}
