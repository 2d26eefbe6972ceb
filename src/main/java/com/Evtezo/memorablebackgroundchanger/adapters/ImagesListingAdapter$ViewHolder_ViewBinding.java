/*
 * Fills all eleven view fields of an ImagesListingAdapter$ViewHolder by id and clears them on
 * unbind. The constructor sets them in declaration order, and unbind nulls the same set.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class ImagesListingAdapter$ViewHolder_ViewBinding implements Unbinder {

  private ImagesListingAdapter$ViewHolder target;

  /**
   * Every lookup is required: the first id missing from source, or bound to another view type,
   * fails with an exception, and the fields after it stay unset.
   */
  public ImagesListingAdapter$ViewHolder_ViewBinding(final ImagesListingAdapter$ViewHolder target,
      View source) {
    this.target = target;

    // Each call pairs an id with the field of the same name, and the class argument must match the
    // field's declared type.
    target.tvOriginalImage = Utils.findRequiredViewAsType(source, R.id.tvOriginalImage, "field 'tvOriginalImage'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
    target.tvRemovedBgImage = Utils.findRequiredViewAsType(source, R.id.tvRemovedBgImage, "field 'tvRemovedBgImage'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
    target.childLayout = Utils.findRequiredViewAsType(source, R.id.childLayout, "field 'childLayout'", RelativeLayout.class);
    target.childLayout1 = Utils.findRequiredViewAsType(source, R.id.childLayout1, "field 'childLayout1'", RelativeLayout.class);
    target.ivEditImage = Utils.findRequiredViewAsType(source, R.id.ivEditImage, "field 'ivEditImage'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.ivMaskBitmap = Utils.findRequiredViewAsType(source, R.id.ivMaskBitmap, "field 'ivMaskBitmap'", ImageView.class);
    target.ivRotate = Utils.findRequiredViewAsType(source, R.id.ivRotate, "field 'ivRotate'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImagesListingAdapter$ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its references to the item's views.
    target.tvOriginalImage = null;
    target.tvDownload = null;
    target.tvRemovedBgImage = null;
    target.ivClose = null;
    target.parentLayout = null;
    target.childLayout = null;
    target.childLayout1 = null;
    target.ivEditImage = null;
    target.ivEdit = null;
    target.ivMaskBitmap = null;
    target.ivRotate = null;
  }
}
