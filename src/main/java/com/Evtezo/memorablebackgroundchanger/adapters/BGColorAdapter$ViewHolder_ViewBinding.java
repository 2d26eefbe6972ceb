/*
 * Fills the view fields of a BGColorAdapter$ViewHolder from an item view and clears them again;
 * the constructor looks up each view by id, and unbind nulls them.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class BGColorAdapter$ViewHolder_ViewBinding implements Unbinder {
private BGColorAdapter$ViewHolder target;

/**
 * findRequiredViewAsType fails with an exception if an id is absent or of another view type, so
 * source must be the item layout holding all three views.
 */
public BGColorAdapter$ViewHolder_ViewBinding( BGColorAdapter$ViewHolder target,View source){this.target = target;

target.ivColorItem=Utils.findRequiredViewAsType(source,R.id.ivColorItem,"field 'ivColorItem'",ImageView.class);

target.ivColorCroppedImage=Utils.findRequiredViewAsType(source,R.id.ivColorCroppedImage,"field 'ivColorCroppedImage'",ImageView.class);

target.parentLay=Utils.findRequiredViewAsType(source,R.id.parentLay,"field 'parentLay'",RelativeLayout.class);}

@Override
public void unbind() {
        BGColorAdapter$ViewHolder target = this.target;
        // A second unbind throws, because the first one clears target before it nulls the fields.
        if (target == null)throw new IllegalStateException("Bindings already cleared.");
        this.target=null;target.ivColorItem=null;
        target.ivColorCroppedImage=null;
        target.parentLay=null;}
        }
