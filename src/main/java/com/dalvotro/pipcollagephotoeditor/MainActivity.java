/*
 * Fills a three-column grid from the cursor GallerySelection.queryPhotos returns, binding each
 * row's DATA column into the R.id.photo view of an R.layout.photo cell.
 */
package com.dalvotro.pipcollagephotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;

import com.dalvotro.pipcollagephotoeditor.collage.GallerySelection;

/** The Gallery screen: the device's photos, newest first, in a grid. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        // SimpleCursorAdapter needs the _ID column, which queryPhotos includes; flags 0 registers
        // no content observer, so the grid does not refresh when the photos change.
        grid.setAdapter(new SimpleCursorAdapter(this, R.layout.photo, GallerySelection.queryPhotos(this),
                new String[]{MediaStore.Images.Media.DATA}, new int[]{R.id.photo}, 0));
        setContentView(grid);
    }
}
