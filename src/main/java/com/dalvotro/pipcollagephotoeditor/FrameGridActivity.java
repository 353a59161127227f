/*
 * Lays out the drawables a subclass passes in as a three-column grid and, on a tap, starts
 * PIPEditor with the tapped drawable's id as EXTRA_FRAME. The adapter and the click handler read
 * the same frames array, so a grid position picks the same drawable in both.
 */
package com.dalvotro.pipcollagephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

/** A grid of frames; a tapped one opens PIPEditor with it on a gallery photo. */
public abstract class FrameGridActivity extends Activity implements AdapterView.OnItemClickListener {
    private final Integer[] frames;

    protected FrameGridActivity(Integer... frames) {
        this.frames = frames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<Integer>(this, 0, frames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = new ImageView(getContext());
                view.setImageResource(getItem(position));
                return view;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before startActivity because PIPEditor reads it in onCreate and launches the gallery
        // picker for 2.
        Utility.int_image_type = 2;
        startActivity(new Intent(this, PIPEditor.class).putExtra(PIPEditor.EXTRA_FRAME, frames[position]));
    }
}
