/*
 * RecyclerView holder with two image fields and one layout field marked for ButterKnife binding.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Evtezo.memorablebackgroundchanger.R;

public class BGBlurAdapter$ViewHolder extends RecyclerView.ViewHolder {
@BindView(R.id.ivBlurBGImage)  ImageView ivBlurBGImage;

@BindView(R.id.ivBlurCroppedImage)  ImageView ivBlurCroppedImage;

@BindView(R.id.parentLay)
    RelativeLayout parentLay;

    /**
     * Only passes itemView up, so the fields stay null until a binding object fills them.
     */
    protected BGBlurAdapter$ViewHolder(View itemView)
            {
            super(itemView);
            }
            }
