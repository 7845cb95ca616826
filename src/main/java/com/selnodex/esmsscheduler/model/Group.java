package com.selnodex.esmsscheduler.model;

/**
 * A contact group, one row of the contact_group table. The screens reach the columns under other
 * names: name is title and description is image_path.
 */
public class Group {

    int id;
    String title; // also name
    String imagePath; // also description: the group photo file, or null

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

    public String getDescription() {
        return imagePath;
    }

    public void setDescription(String description) {
        this.imagePath = description;
    }
}
