/*
 * Stand-in for the photo picker library (no registry serves it), with only the members this
 * project calls. There is no gallery screen: the chosen photo is the file named by the system
 * property "picture.selector.path"; without one the choice is cancelled. Not the vendor's code.
 */
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
