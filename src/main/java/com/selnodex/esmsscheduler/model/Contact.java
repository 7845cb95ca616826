/*
 * Plain holder for one phone-book entry: id, display name, number and optional photo URI, plus a
 * selected flag that list code can toggle through setSelected. Values are stored as given with no
 * checks, and numberType has a getter but no setter, so only code in this package can change it.
 */
package com.selnodex.esmsscheduler.model;

/**
 * A phone-book row, filled from the Phone cursor.
 */
public class Contact {

    String id; // contact id
    String displayName;
    String phoneNumber;
    String photoUri; // thumbnail URI, or null
    boolean selected;
    int numberType; // never filled by the loaders; stays 0

    public Contact() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getNumberType() {
        return numberType;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
