// Stand-in for Google Drive (Google's servers): metadata of a file or folder of the stand-in Drive.
package com.google.api.services.drive.model;

import java.util.List;
import java.util.Map;

public class File {
    private String id;
    private String name;
    private String mimeType;
    private Map<String, String> properties;
    private List<String> parents;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters return void here, while Drive's model setters return the File itself for chaining.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public List<String> getParents() {
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents;
    }
}
