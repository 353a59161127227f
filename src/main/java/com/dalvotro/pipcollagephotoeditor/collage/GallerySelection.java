/*
 * Loads every device photo path once into photos and serves that list to a grid whose cells read
 * each item's isSelected flag to draw the border. Taps and the Done button both act on the same
 * list, and the intent's action, read at each event, decides whether a tap returns at once or
 * toggles selection, and whether Done returns the selection or renders it.
 */
package com.dalvotro.pipcollagephotoeditor.collage;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.dalvotro.pipcollagephotoeditor.R;

import java.util.ArrayList;

/**
 * On ACTION_PICK a tap returns its path ("single_path"); on ACTION_MULTIPLE_PICK Done returns the
 * selected ones ("all_path"); else Done shows them as one collage.
 */
public class GallerySelection extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Side in pixels of each square collage cell; every photo is stretched into one, whatever its
     * aspect.
     */
    private static final int CELL = 256;

    /**
     * Filled once in onCreate in query order; grid positions index this list directly, and
     * selection lives on its items.
     */
    private final ArrayList<CustomGallery> photos = new ArrayList<>();
    private ArrayAdapter<CustomGallery> adapter;

    /** The device's photos, newest first: _ID, DATA. */
    public static Cursor queryPhotos(Context context) {
        // Sorts by DATE_ADDED descending so the newest come first; the projection order matters
        // because onCreate reads the path by column index 1.
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = queryPhotos(this);
        while (cursor.moveToNext()) {
            CustomGallery item = new CustomGallery();
            item.sdcardPath = cursor.getString(1);
            photos.add(item);
        }
        cursor.close();
        adapter = new ArrayAdapter<CustomGallery>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) getLayoutInflater().inflate(R.layout.photo, parent, false);
                view.setImageURI(Uri.parse(getItem(position).sdcardPath));
                // A selected photo stands in a blue border.
                view.setPadding(8, 8, 8, 8);
                view.setBackgroundColor(getItem(position).isSelected ? Color.BLUE : Color.TRANSPARENT);
                return view;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        Button btn_done = new Button(this);
        btn_done.setText("Done");
        btn_done.setOnClickListener(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(btn_done);
        setContentView(layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomGallery item = photos.get(position);
        if (Action.ACTION_PICK.equals(getIntent().getAction())) {
            setResult(RESULT_OK, new Intent().putExtra("single_path", item.sdcardPath));
            finish();
        } else {
            item.isSelected = !item.isSelected;
            // Redraws the visible cells so the toggled border shows; a second tap on the same
            // photo deselects it.
            adapter.notifyDataSetChanged();
        }
    }

    /** Done. */
    @Override
    public void onClick(View v) {
        // Paths are collected in list order, not tap order, so the collage runs newest to oldest.
        ArrayList<String> paths = new ArrayList<>();
        for (CustomGallery item : photos) {
            if (item.isSelected) {
                paths.add(item.sdcardPath);
            }
        }
        // This mode returns even an empty array; the empty check below applies only to the
        // collage.
        if (Action.ACTION_MULTIPLE_PICK.equals(getIntent().getAction())) {
            setResult(RESULT_OK, new Intent().putExtra("all_path", paths.toArray(new String[0])));
            finish();
        } else if (paths.isEmpty()) {
            Toast.makeText(this, "Select photos first", Toast.LENGTH_SHORT).show();
        } else {
            // A grid of equal square cells, one photo in each.
            int columns = (int) Math.ceil(Math.sqrt(paths.size()));
            Bitmap collage = Bitmap.createBitmap(columns * CELL, (paths.size() + columns - 1) / columns * CELL, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(collage);
            for (int i = 0; i < paths.size(); i++) {
                // Cells fill row by row: photo i = 2 with 2 columns lands at x = 0, y = 256.
                int x = i % columns * CELL, y = i / columns * CELL;
                // A null source rect draws the whole decoded photo stretched into the cell.
                canvas.drawBitmap(BitmapFactory.decodeFile(paths.get(i)), null, new Rect(x, y, x + CELL, y + CELL), null);
            }
            ImageView img_collage = new ImageView(this);
            img_collage.setImageBitmap(collage);
            setContentView(img_collage);
        }
    }
}
