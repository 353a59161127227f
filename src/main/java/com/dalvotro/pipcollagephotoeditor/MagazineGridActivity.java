/*
 * Gives FrameGridActivity the three magazine drawables as its frames, in grid order.
 */
package com.dalvotro.pipcollagephotoeditor;

public class MagazineGridActivity extends FrameGridActivity {
    public MagazineGridActivity() {
        super(R.drawable.magazine_1, R.drawable.magazine_2, R.drawable.magazine_3);
    }
}
