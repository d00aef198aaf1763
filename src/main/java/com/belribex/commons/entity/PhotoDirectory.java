package com.belribex.commons.entity;

import java.util.ArrayList;
import java.util.List;

public class PhotoDirectory {
    private String id;
    private String name;
    private List<Photo> photos = new ArrayList<>();

    public PhotoDirectory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
