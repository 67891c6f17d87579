/*
 * Pairs an image path with a flag telling whether that image is uploading; both are plain mutable
 * fields.
 */
package com.hy.check.http.model;

public class ImageModel {
    private String path;
    private boolean isUploading;


    public String getPath() {
        return this.path;
    }

    public boolean isUploading() {
        return this.isUploading;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUploading(boolean uploading) {
        this.isUploading = uploading;
    }
}
