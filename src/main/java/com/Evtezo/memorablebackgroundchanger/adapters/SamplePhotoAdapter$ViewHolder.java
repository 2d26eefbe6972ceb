/*
 * RecyclerView holder with one image field marked for ButterKnife binding.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Evtezo.memorablebackgroundchanger.R;

public class SamplePhotoAdapter$ViewHolder extends RecyclerView.ViewHolder {
@BindView(R.id.ivSamplePhoto)  ImageView ivSamplePhoto;

    /**
     * Only passes itemView up, so ivSamplePhoto stays null until bound.
     */
    protected SamplePhotoAdapter$ViewHolder(View itemView)
            {
            super(itemView);
            }
            }
