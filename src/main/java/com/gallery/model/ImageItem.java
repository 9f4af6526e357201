package com.gallery.model;

/**
 * One image of the device's media store: its folder (the file's parent directory), its media id
 * and its file path.
 */
public class ImageItem {
    public final String folder;
    /**
     * Every field is final, so an item never changes once built.
     */
    public final String id;
    public final String path;

    public ImageItem(String folder, String id, String path) {
        this.folder = folder;
        this.id = id;
        this.path = path;
    }
}
