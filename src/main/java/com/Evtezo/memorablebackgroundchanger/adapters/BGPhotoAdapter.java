/*
 * Lists BackgroundItems as rows that pair each item's thumbnail with the one photo at photoUrl,
 * both loaded through Glide. A tap reports the row's position to the PairCallback with an empty
 * string as the second value. The nested ViewHolder fills its views through ButterKnife when it is
 * built.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.backgrounds.BackgroundItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.utils.PairCallback;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BGPhotoAdapter extends RecyclerView.Adapter<BGPhotoAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports 0 rows and no row is bound.
     */
    ArrayList<BackgroundItem> items;
    Context context;
    PairCallback listener;
    String photoUrl;

    public BGPhotoAdapter(ArrayList<BackgroundItem> items, String photoUrl, Context context, PairCallback callback) {
        this.items = items;
        this.listener = callback;
        this.context = context;
        this.photoUrl = photoUrl;
    }

    @NonNull
    @Override
    public BGPhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_bg_item, parent, false);
        return new BGPhotoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BGPhotoAdapter.ViewHolder holder, int position) {
        // The thumbnail goes to Glide as an Integer, which Glide loads as a resource id.
        Glide.with(context).load(Integer.valueOf(items.get(position).thumbnail)).into(holder.ivLightEffectImage);
        // Every row loads the same photoUrl beside its own thumbnail.
        Glide.with(context).load(photoUrl).into(holder.ivPhotoCroppedImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                listener.accept(position, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();

        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivLightEffectImage)
        ImageView ivLightEffectImage;
        @BindView(R.id.ivPhotoCroppedImage)
        ImageView ivPhotoCroppedImage;
        @BindView(R.id.parentLay)
        RelativeLayout parentLay;

        public ViewHolder(View parent) {
            super(parent);
            // Fills the three annotated fields through the generated
            // BGPhotoAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, parent);
        }
    }
}
