/*
 * Fills the two view fields of a BrushColorAdapter$ViewHolder by id and clears them on unbind.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class BrushColorAdapter$ViewHolder_ViewBinding implements Unbinder {
private BrushColorAdapter$ViewHolder target;

/**
 * Each lookup fails with an exception if its id is absent or its view has another type, so source
 * must hold both views.
 */
public BrushColorAdapter$ViewHolder_ViewBinding( BrushColorAdapter$ViewHolder target,View source){this.target = target;

target.ivColorItem=Utils.findRequiredViewAsType(source,R.id.ivColorItem,"field 'ivColorItem'",ImageView.class);

target.parentLay=Utils.findRequiredViewAsType(source,R.id.parentLay,"field 'parentLay'",RelativeLayout.class);}

@Override
public void unbind() {
        BrushColorAdapter$ViewHolder target = this.target;
        // A second unbind throws, because the first one clears target before it nulls the fields.
        if (target == null)throw new IllegalStateException("Bindings already cleared.");
        this.target=null;target.ivColorItem=null;
        target.parentLay=null;}
        }
