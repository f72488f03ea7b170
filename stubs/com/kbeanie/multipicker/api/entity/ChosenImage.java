// A picked image; getOriginalPath() gives its file path. Written from its callers.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String path;

    public ChosenImage(String path) {
        this.path = path;
    }

    public String getOriginalPath() {
        return path;
    }
}
