/*
 * Describes one file to send as an upload part: its display name, its path on disk, the form
 * property name it goes under and its OkHttp media type. getFile builds a java.io.File from the
 * current path, and isValid checks that both names are non-empty and that the path names an
 * existing regular file. All fields have setters, so validity must be re-checked after a change.
 */
package com.belteza.networks.models;

import android.text.TextUtils;

import okhttp3.MediaType;

import java.io.File;

public class AttachmentFile {

    private String filename;
    private String filepath;
    private MediaType mediaType;
    /**
     * Name of the request field this file is attached under.
     */
    private String   propertyName;

    public AttachmentFile(String filename, String filepath, String propertyName, MediaType mediaType){
        this.filename     = filename;
        this.filepath     = filepath;
        this.propertyName = propertyName;
        this.mediaType    = mediaType;
    }

    /**
     * Creates a new File each call and does not check that it exists; use isValid for that.
     */
    public File getFile(){
        return new File(filepath);
    }

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so both fail here.
        boolean isValid = !TextUtils.isEmpty(filename) && !TextUtils.isEmpty(filepath);
        if (isValid) {
            File file = new File(filepath);
            // isFile rejects directories, so a path to a folder is invalid even though it exists.
            return file.exists() && file.isFile();
        }
        return false;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
}
