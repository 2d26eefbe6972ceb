/*
 * Fills the category name field of BGPhotoCatAdapter.ViewHolder from an item view and clears it on
 * unbind.
 */
package com.Evtezo.memorablebackgroundchanger.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class BGPhotoCatAdapter$ViewHolder_ViewBinding implements Unbinder {

  private BGPhotoCatAdapter.ViewHolder target;

  /**
   * Throws if source has no TextView with id tvPhotoCatName.
   */
  public BGPhotoCatAdapter$ViewHolder_ViewBinding(final BGPhotoCatAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvPhotoCatName = Utils.findRequiredViewAsType(source, R.id.tvPhotoCatName, "field 'tvPhotoCatName'", TextView.class);
  }

  @Override
  public void unbind() {
    BGPhotoCatAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target before it nulls the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhotoCatName = null;
  }
}
