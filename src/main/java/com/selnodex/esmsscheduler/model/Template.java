package com.selnodex.esmsscheduler.model;

/**
 * A message template, one row of the template table.
 */
public class Template {

    /**
     * id stays 0 from either constructor until setId is called, so a new template has no row id of
     * its own.
     */
    int id;
    int type; // 0 built-in, 1 saved by the user
    String text;

    public Template() {
    }

    public Template(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
