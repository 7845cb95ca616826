package com.selnodex.esmsscheduler.model;

/**
 * A contact group, one row of the contact_group table. The screens read the title as its name.
 */
public class Group {

    int id;
    String title; // also name
    String imagePath; // the group photo file, or null

    public Group() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
