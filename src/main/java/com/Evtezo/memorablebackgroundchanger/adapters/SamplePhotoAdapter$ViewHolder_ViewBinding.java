/*
 * Sets ivSamplePhoto on a SamplePhotoAdapter$ViewHolder by id and clears it on unbind.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class SamplePhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
private SamplePhotoAdapter$ViewHolder target;

/**
 * Throws if source has no ImageView with id ivSamplePhoto.
 */
public SamplePhotoAdapter$ViewHolder_ViewBinding( SamplePhotoAdapter$ViewHolder target,View source){this.target = target;

target.ivSamplePhoto=Utils.findRequiredViewAsType(source,R.id.ivSamplePhoto,"field 'ivSamplePhoto'",ImageView.class);}

@Override
public void unbind() {
        SamplePhotoAdapter$ViewHolder target = this.target;
        // A second unbind throws, because the first one clears target before it nulls the field.
        if (target == null)throw new IllegalStateException("Bindings already cleared.");
        this.target=null;target.ivSamplePhoto=null;}
        }
