/*
 * Fills the three view fields of BGPhotoAdapter.ViewHolder by id and clears them on unbind.
 * ButterKnife.bind in that holder's constructor finds this class by the holder's binary name plus
 * _ViewBinding.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class BGPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {

  private BGPhotoAdapter.ViewHolder target;

  /**
   * Each lookup fails with an exception if its id is absent or its view has another type, so
   * source must be the inflated photo_bg_item layout.
   */
  public BGPhotoAdapter$ViewHolder_ViewBinding(final BGPhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivLightEffectImage = Utils.findRequiredViewAsType(source, R.id.ivLightEffectImage, "field 'ivLightEffectImage'", ImageView.class);
    target.ivPhotoCroppedImage = Utils.findRequiredViewAsType(source, R.id.ivPhotoCroppedImage, "field 'ivPhotoCroppedImage'", ImageView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, R.id.parentLay, "field 'parentLay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BGPhotoAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLightEffectImage = null;
    target.ivPhotoCroppedImage = null;
    target.parentLay = null;
  }
}
