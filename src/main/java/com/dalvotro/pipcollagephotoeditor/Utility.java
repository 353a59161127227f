package com.dalvotro.pipcollagephotoeditor;

public class Utility {
    /**
     * Where the editor takes its photo from: 1 for the camera, 2 for the gallery. Set before an
     * editor is started.
     */
    public static int int_image_type = 0;
}
