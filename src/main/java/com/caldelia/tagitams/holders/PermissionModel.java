package com.caldelia.tagitams.holders;

/**
 * One drawer menu entry: the title shown and the screen index handed to switchContent.
 */
public class PermissionModel {
    private String Title;
    private int Id;

    public PermissionModel(String title, int id) {
        this.Title = title;
        this.Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public int getId() {
        return Id;
    }
}
