package com.dalvotro.pipcollagephotoeditor;

import android.graphics.*;

/** PIPEditor's screen with the sharp photo cut to an oval instead of framed. */
public class ShapeActivity extends PIPEditor {
    @Override
    protected Bitmap cut(Bitmap photo) {
        Bitmap oval = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(oval).drawOval(0, 0, photo.getWidth(), photo.getHeight(), paint);
        return oval;
    }
}
