/*
 * Lists saved images in a three-column grid, newest first. onCreate fills two parallel lists,
 * paths and uris, once through loadCreations before the adapter is made. Index i of each list
 * describes the same image, so the two are always appended together. The adapter loads thumbnails
 * from the uri list and, on tap, passes both the path and the uri of that image to
 * ShareActivityNew as extras. The lists are never reloaded, so images saved later appear only when
 * the screen is created again.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.memorablebackgroundchanger.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * "My Creations": the images the save flows wrote to Pictures/Background Changer, newest first.
 * Tapping one opens the share screen on it.
 */
public class FolderActivity extends BaseActivity {
    /**
     * This list is parallel to uris: index i in both lists is the same image.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Uri> uris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        findViewById(R.id.ivFolderBack).setOnClickListener(v -> onBackPressed());
        loadCreations();
        // The empty-state text is decided once, after loading.
        findViewById(R.id.tvNoCreations).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView rvCreations = findViewById(R.id.rvCreations);
        rvCreations.setLayoutManager(new GridLayoutManager(this, 3));
        rvCreations.setAdapter(new CreationsAdapter());
    }

    /**
     * From Q on the save flows insert through MediaStore under that relative path; below Q they
     * write files into the public Pictures folder.
     */
    private void loadCreations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The DATA column supplies the paths. The trailing % lets the LIKE also match the
            // stored path's trailing slash and any subfolder. Ties in date added are broken by the
            // higher id.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?", new String[]{"Pictures/Background Changer%"},
                    MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.MediaColumns._ID + " DESC");
            // A null cursor leaves both lists empty, which shows the no-creations text.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(1));
                    // The content uri is built from the row's _ID.
                    uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                }
                cursor.close();
            }
        } else {
            // listFiles returns null when the folder does not exist or cannot be listed, and every
            // file in the folder is taken, not only images.
            File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Background Changer").listFiles();
            if (files != null) {
                // The comparator puts b before a, so the newest modification time comes first.
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    paths.add(file.getPath());
                    uris.add(Uri.fromFile(file));
                }
            }
        }
    }

    private class CreationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creation, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass. The image view is looked
            // up again on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView ivCreation = holder.itemView.findViewById(R.id.ivCreation);
            // Loading with the activity ties the Glide request to the activity's lifecycle.
            Glide.with(FolderActivity.this).load(uris.get(position)).into(ivCreation);
            // The position is captured at bind time. It stays valid because the lists never change
            // after onCreate.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(FolderActivity.this, ShareActivityNew.class);
                intent.putExtra("savedImagePath", paths.get(position));
                intent.putExtra("savedImageUri", uris.get(position).toString());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
