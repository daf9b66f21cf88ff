/*
 * Holds one notification's title, description and result as strings, which stay fixed once the
 * object is built.
 */
package com.talbelix.agristaff.ModelClasses;

/**
 * One notification. Gson fills it from the API; result "1" marks real data.
 */
public class NotificationModel {
    private String title;
    private String description;
    private String result;

    /**
     * With no no-argument constructor, Gson builds the object without running this one and sets
     * the fields by name.
     */
    public NotificationModel(String title, String description, String result) {
        this.title = title;
        this.description = description;
        this.result = result;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getResult() {
        return result;
    }
}
