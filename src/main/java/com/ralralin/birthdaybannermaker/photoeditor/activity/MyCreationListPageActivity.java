/*
 * Builds the list of saved files in onResume rather than onCreate and hands it to a new
 * MyWorkAdapter each time. MyWorkAdapter is given this activity, and openCreation turns a grid
 * position into the file path passed to the viewer under the extra "path".
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralin.birthdaybannermaker.photoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.editor.frame.MyWorkAdapter;

/**
 * Lists the creations that FirstEditPageActivity.saveBitmapToGallery wrote, newest first. The list
 * is read again each time the screen shows, so a creation deleted in the viewer is gone.
 */
public class MyCreationListPageActivity extends AppCompatActivity {
    GridView creationGrid;
    ImageView backButton;
    ArrayList<String> creationPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nagyrhaga_activity_my_creation_list_page);
        creationGrid = findViewById(R.id.creationGrid);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that returning to the screen does not append the same files twice.
        creationPaths.clear();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getResources().getString(R.string.app_name) + "/");
        // list() returns null when the folder does not exist yet or cannot be read, which leaves
        // the grid empty.
        String[] names = folder.list();
        if (names != null) {
            // Saved names are "pip" and the time in milliseconds, so the reverse order is newest first.
            Arrays.sort(names, Collections.<String>reverseOrder());
            for (String name : names) {
                creationPaths.add(new File(folder, name).getAbsolutePath());
            }
        }
        creationGrid.setAdapter(new MyWorkAdapter(this, creationPaths));
    }

    /**
     * position must index creationPaths as last built in onResume, which matches what the grid
     * shows.
     */
    public void openCreation(int position) {
        Intent intent = new Intent(this, MyCreationViewPageActivity.class);
        intent.putExtra("path", creationPaths.get(position));
        startActivity(intent);
    }
}
