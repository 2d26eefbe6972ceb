/*
 * RecyclerView holder with eleven views marked for ButterKnife binding: three text views, five
 * image views and three layouts. Six are public for code outside the package; the rest are
 * package-private.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.Evtezo.memorablebackgroundchanger.R;

public class ImagesListingAdapter$ViewHolder extends RecyclerView.ViewHolder {
@BindView(R.id.tvOriginalImage)  public TextView tvOriginalImage;

@BindView(R.id.tvDownload)  public TextView tvDownload;

@BindView(R.id.tvRemovedBgImage)  public TextView tvRemovedBgImage;

@BindView(R.id.ivClose)  public ImageView ivClose;

@BindView(R.id.parentLayout)
    RelativeLayout parentLayout;

@BindView(R.id.childLayout)
    RelativeLayout childLayout;

@BindView(R.id.childLayout1)
    RelativeLayout childLayout1;

@BindView(R.id.ivEditImage)
    ImageView ivEditImage;

@BindView(R.id.ivEdit)
    public ImageView ivEdit;

@BindView(R.id.ivMaskBitmap)
    ImageView ivMaskBitmap;

@BindView(R.id.ivRotate)  public ImageView ivRotate;

    /**
     * Only passes itemView up, so every field stays null until a binding object fills it.
     */
    protected ImagesListingAdapter$ViewHolder(View itemView)
            {
            super(itemView);
            }
            }
