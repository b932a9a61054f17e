package com.mellabex.hyble.entity;

/**
 * One hour cell of the countdown and photocell grids: its label and whether it is selected.
 */
public class CountdownItemEntity {
    private String text;
    private boolean selected;

    public CountdownItemEntity(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
