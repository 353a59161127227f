package com.dalvotro.pipcollagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.*;

import java.io.*;

/** The photo fills the screen blurred and stands sharp, framed, in the middle, under EXTRA_FRAME's frame. */
public class PIPEditor extends Activity {
    public static final String EXTRA_FRAME = "frame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The source, 1 camera or 2 gallery, is also the request code.
        startActivityForResult(Utility.int_image_type == 1
                ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Utility.int_image_type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick closes the editor back to the menu.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        Bitmap photo;
        try (InputStream in = requestCode == 1 ? null : getContentResolver().openInputStream(data.getData())) {
            photo = in == null ? (Bitmap) data.getExtras().get("data") : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        // Scaled down to a few pixels across, the photo is stretched back blurred by its view.
        root.addView(image(Bitmap.createScaledBitmap(photo, 8, 1 + 8 * photo.getHeight() / photo.getWidth(), true)));

        Bitmap sharp = cut(photo);
        FrameLayout pip = new FrameLayout(this);
        pip.addView(image(sharp));
        int frame = getIntent().getIntExtra(EXTRA_FRAME, 0);
        if (frame != 0) {
            pip.addView(image(BitmapFactory.decodeResource(getResources(), frame)));
        }
        // The sharp photo's longer side is two thirds of the screen's width.
        float scale = getResources().getDisplayMetrics().widthPixels * 2f / 3 / Math.max(sharp.getWidth(), sharp.getHeight());
        root.addView(pip, new FrameLayout.LayoutParams((int) (sharp.getWidth() * scale), (int) (sharp.getHeight() * scale), Gravity.CENTER));
        setContentView(root);
    }

    private ImageView image(Bitmap bitmap) {
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
        return view;
    }

    /** The sharp photo in the middle: here framed by a white border. */
    protected Bitmap cut(Bitmap photo) {
        int border = photo.getWidth() / 20 + 1;
        Bitmap framed = Bitmap.createBitmap(photo.getWidth() + 2 * border, photo.getHeight() + 2 * border, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(photo, border, border, null);
        return framed;
    }
}
