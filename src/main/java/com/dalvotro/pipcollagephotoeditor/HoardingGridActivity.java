/*
 * Gives FrameGridActivity the three hoarding drawables as its frames, in grid order.
 */
package com.dalvotro.pipcollagephotoeditor;

public class HoardingGridActivity extends FrameGridActivity {
    public HoardingGridActivity() {
        super(R.drawable.hoarding_1, R.drawable.hoarding_2, R.drawable.hoarding_3);
    }
}
