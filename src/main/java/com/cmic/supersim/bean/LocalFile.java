package com.cmic.supersim.bean;

import java.io.File;

/**
 * A file in the local file lists, with its selection in edit mode.
 */
public class LocalFile {

    private final File file;
    /**
     * Unselected when created.
     */
    private boolean selected;

    public LocalFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Flips the selection, as one tap in edit mode does.
     */
    public void changeSelected() {
        selected = !selected;
    }
}
