/*
 * Defines two action strings, one for a single pick and one for a multiple pick.
 */
package com.dalvotro.pipcollagephotoeditor.collage;

public class Action {
    public final static String ACTION_MULTIPLE_PICK = "example.ACTION_MULTIPLE_PICK";
    public final static String ACTION_PICK = "example.ACTION_PICK";
}
