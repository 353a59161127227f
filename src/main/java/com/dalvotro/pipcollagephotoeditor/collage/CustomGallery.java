/*
 * One gallery entry: a file path and a selected flag that starts false.
 */
package com.dalvotro.pipcollagephotoeditor.collage;

public class CustomGallery {
    public String sdcardPath;
    public boolean isSelected = false;
}
