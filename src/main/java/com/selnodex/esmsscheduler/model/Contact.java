package com.selnodex.esmsscheduler.model;

/**
 * A phone-book row. The loaders fill it crosswise from the Phone cursor: name holds the contact
 * id, number the display name and lookupKey the phone number.
 */
public class Contact {

    String name; // contact id
    String number; // display name
    String lookupKey; // phone number
    String photoUri; // thumbnail URI, or null
    boolean selected;
    int numberType; // never filled by the loaders; stays 0

    public Contact() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The contact id, which the loaders store in name. */
    public String getId() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    /** The phone number, which the loaders store in lookupKey. */
    public String getPhone() {
        return lookupKey;
    }

    /** The phone number, which the loaders store in lookupKey. */
    public String getPhoneNumber() {
        return lookupKey;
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
