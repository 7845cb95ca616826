package com.selnodex.esmsscheduler.model;

/**
 * A contact group, one row of the contact_group table; its name is kept in the title column.
 */
public class Group {

    int id;
    String name;
    String imagePath; // the group photo file, or null

    /**
     * Every field starts at 0 or null; a group without a photo keeps imagePath null.
     */
    public Group() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
