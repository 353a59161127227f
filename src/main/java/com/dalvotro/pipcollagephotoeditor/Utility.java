package com.dalvotro.pipcollagephotoeditor;

public class Utility {
    /** The editor's photo source, set before it starts: 1 camera, 2 gallery. */
    public static int int_image_type = 0;
}
