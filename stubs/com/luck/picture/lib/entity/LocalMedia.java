/*
 * Stand-in for the photo picker library (no registry serves it), with only the members this
 * project calls. There is no gallery screen: the chosen photo is the file named by the system
 * property "picture.selector.path"; without one the choice is cancelled. Not the vendor's code.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String realPath;

    public LocalMedia(String realPath) {
        this.realPath = realPath;
    }

    public String getRealPath() {
        return realPath;
    }
}
