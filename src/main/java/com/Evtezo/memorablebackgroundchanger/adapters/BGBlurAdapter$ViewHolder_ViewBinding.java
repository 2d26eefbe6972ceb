/*
 * Fills the view fields of a BGBlurAdapter$ViewHolder from an item view and clears them again; the
 * constructor looks up each view by id, and unbind nulls them.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class BGBlurAdapter$ViewHolder_ViewBinding implements Unbinder {
private BGBlurAdapter$ViewHolder target;

/**
 * findRequiredViewAsType fails with an exception if an id is absent or of another view type, so
 * source must be the item layout holding all three views.
 */
public BGBlurAdapter$ViewHolder_ViewBinding( BGBlurAdapter$ViewHolder target,View source){this.target = target;

target.ivBlurBGImage=Utils.findRequiredViewAsType(source,R.id.ivBlurBGImage,"field 'ivBlurBGImage'",ImageView.class);

target.ivBlurCroppedImage=Utils.findRequiredViewAsType(source,R.id.ivBlurCroppedImage,"field 'ivBlurCroppedImage'",ImageView.class);

target.parentLay=Utils.findRequiredViewAsType(source,R.id.parentLay,"field 'parentLay'",RelativeLayout.class);}

@Override
public void unbind() {
        BGBlurAdapter$ViewHolder target = this.target;
        // A second unbind throws, because the first one clears target before it nulls the fields.
        if (target == null)throw new IllegalStateException("Bindings already cleared.");
        this.target=null;target.ivBlurBGImage=null;
        target.ivBlurCroppedImage=null;
        target.parentLay=null;}
        }
