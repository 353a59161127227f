package com.dalvotro.pipcollagephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalvotro.pipcollagephotoeditor.collage.GallerySelection;

/** The Gallery screen: the device's photos, newest first, in a grid. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new CursorAdapter(this, GallerySelection.queryPhotos(this), 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return new ImageView(context);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                ((ImageView) view).setImageBitmap(GallerySelection.decode(cursor.getString(1)));
            }
        });
        setContentView(grid);
    }
}
