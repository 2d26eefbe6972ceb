/*
 * Connects MainActivity's view fields to the views of its inflated layout, routes taps on ten of
 * those views to one handler, and later undoes both. The constructor looks up each id in the
 * source view, casts the view to the field's type and writes it straight into the activity.
 * Because another class writes them, those activity fields cannot be private. For every clickable
 * view the binding also keeps its own reference, because unbind() clears the activity's fields
 * first and still needs those views to detach their listeners. The constructor and unbind() are
 * meant to run once each, in that order.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() treats null here as a sign that it has
   * already run.
   */
  private MainActivity activity;

  /**
   * This field and the nine View fields below hold the clickable views, so unbind() can remove
   * their listeners after the activity's own fields have been nulled.
   */
  private View llayoutCameraView;

  private View rLayoutWatermarkView;

  private View llayoutGalleryView;

  private View llayoutColorView;

  private View ivToggleBackgroundLayoutView;

  private View ivSaveView;

  private View ivGoBackView;

  private View tvBackgroundView;

  private View tvBgColorView;

  private View tvUserImageView;

  /**
   * Views are bound in the order listed. Utils.findRequiredView and castView throw
   * IllegalStateException if an id is absent from source or the view has another class. A layout
   * missing any of these ids therefore fails here, not later with a null field.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.activity = target;

    // tvTitle needs no click handling, so one call both finds and casts it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Reused for each clickable view: it is found as a plain View, cast for the activity's field,
    // stored for unbind(), then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.llayoutCamera, "field 'llayoutCamera' and method 'onViewClicked'");
    target.llayoutCamera = Utils.castView(view, R.id.llayoutCamera, "field 'llayoutCamera'", LinearLayout.class);
    llayoutCameraView = view;
    // Each of the ten listeners passes the tapped view to the same onViewClicked, which must tell
    // the views apart by v's id. The debouncing base class drops a further click that arrives
    // before it re-arms itself on the main thread, so a quick double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutWatermark, "field 'rLayoutWatermark' and method 'onViewClicked'");
    target.rLayoutWatermark = Utils.castView(view, R.id.rLayoutWatermark, "field 'rLayoutWatermark'", RelativeLayout.class);
    rLayoutWatermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutGallery, "field 'llayoutGallery' and method 'onViewClicked'");
    target.llayoutGallery = Utils.castView(view, R.id.llayoutGallery, "field 'llayoutGallery'", LinearLayout.class);
    llayoutGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutColor, "field 'llayoutColor' and method 'onViewClicked'");
    target.llayoutColor = Utils.castView(view, R.id.llayoutColor, "field 'llayoutColor'", LinearLayout.class);
    llayoutColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are only found and cast; the binding keeps no extra reference
    // to them.
    target.llayoutEditBottomTop = Utils.findRequiredViewAsType(source, R.id.llayoutEditBottomTop, "field 'llayoutEditBottomTop'", RelativeLayout.class);
    target.llayoutEditBottomSub = Utils.findRequiredViewAsType(source, R.id.llayoutEditBottomSub, "field 'llayoutEditBottomSub'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivToggleBackgroundLayout, "field 'ivToggleBackgroundLayout' and method 'onViewClicked'");
    target.ivToggleBackgroundLayout = Utils.castView(view, R.id.ivToggleBackgroundLayout, "field 'ivToggleBackgroundLayout'", ImageView.class);
    ivToggleBackgroundLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three background layouts are only bound. The views tvBackground, tvBgColor and
    // tvUserImage below are the ones that get click handlers.
    target.bgImageLayout = Utils.findRequiredViewAsType(source, R.id.bgImageLayout, "field 'bgImageLayout'", LinearLayout.class);
    target.bgColorLayout = Utils.findRequiredViewAsType(source, R.id.bgColorLayout, "field 'bgColorLayout'", RelativeLayout.class);
    target.bgUserImageLayout = Utils.findRequiredViewAsType(source, R.id.bgUserImageLayout, "field 'bgUserImageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'onViewClicked'");
    target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", ImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGoBack, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.ivGoBack, "field 'ivGoBack'", ImageView.class);
    ivGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWatermarkText = Utils.findRequiredViewAsType(source, R.id.tvWatermarkText, "field 'tvWatermarkText'", TextView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.editLayout, "field 'editLayout'", RelativeLayout.class);
    target.editParentLayout = Utils.findRequiredViewAsType(source, R.id.editParentLayout, "field 'editParentLayout'", RelativeLayout.class);
    target.editChildLayout = Utils.findRequiredViewAsType(source, R.id.editChildLayout, "field 'editChildLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBackground, "field 'tvBackground' and method 'onViewClicked'");
    target.tvBackground = Utils.castView(view, R.id.tvBackground, "field 'tvBackground'", LinearLayout.class);
    tvBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBgColor, "field 'tvBgColor' and method 'onViewClicked'");
    target.tvBgColor = Utils.castView(view, R.id.tvBgColor, "field 'tvBgColor'", LinearLayout.class);
    tvBgColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserImage, "field 'tvUserImage' and method 'onViewClicked'");
    target.tvUserImage = Utils.castView(view, R.id.tvUserImage, "field 'tvUserImage'", LinearLayout.class);
    tvUserImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerViews are only located here; nothing in this class sets an adapter or layout
    // manager on them.
    target.rvBgPhoto = Utils.findRequiredViewAsType(source, R.id.rvBgPhoto, "field 'rvBgPhoto'", RecyclerView.class);
    target.rvBackgroundCat = Utils.findRequiredViewAsType(source, R.id.rvBackgroundCat, "field 'rvBackgroundCat'", RecyclerView.class);
    target.ivEditLayoutImage = Utils.findRequiredViewAsType(source, R.id.ivEditLayoutImage, "field 'ivEditLayoutImage'", ImageView.class);
    target.ivBackgroundImage = Utils.findRequiredViewAsType(source, R.id.ivBackgroundImage, "field 'ivBackgroundImage'", ImageView.class);
    target.rLayoutTopBar = Utils.findRequiredViewAsType(source, R.id.rLayoutTopBar, "field 'rLayoutTopBar'", RelativeLayout.class);
    target.rLayoutEditBottomForBackground = Utils.findRequiredViewAsType(source, R.id.rLayoutEditBottomForBackground, "field 'rLayoutEditBottomForBackground'", RelativeLayout.class);
    target.rLayoutEditBottomForOpacity = Utils.findRequiredViewAsType(source, R.id.rLayoutEditBottomForOpacity, "field 'rLayoutEditBottomForOpacity'", RelativeLayout.class);
    target.svOpacity = Utils.findRequiredViewAsType(source, R.id.svOpacity, "field 'svOpacity'", SeekBar.class);
    target.tViewBackground = Utils.findRequiredViewAsType(source, R.id.tViewBackground, "field 'tViewBackground'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tvColor, "field 'tvColor'", TextView.class);
    target.tViewUserImage = Utils.findRequiredViewAsType(source, R.id.tViewUserImage, "field 'tViewUserImage'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.ivColor, "field 'ivColor'", ImageView.class);
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying and then clearing the field before any other work makes a second call throw instead
    // of running on a binding that is already cleared.
    MainActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulls every bound field, so the activity no longer refers to its views after teardown. Code
    // that touches these fields afterwards gets a NullPointerException.
    target.tvTitle = null;
    target.llayoutCamera = null;
    target.rLayoutWatermark = null;
    target.llayoutGallery = null;
    target.llayoutColor = null;
    target.llayoutEditBottomTop = null;
    target.llayoutEditBottomSub = null;
    target.ivToggleBackgroundLayout = null;
    target.bgImageLayout = null;
    target.bgColorLayout = null;
    target.bgUserImageLayout = null;
    target.ivSave = null;
    target.ivGoBack = null;
    target.tvWatermarkText = null;
    target.editLayout = null;
    target.editParentLayout = null;
    target.editChildLayout = null;
    target.tvBackground = null;
    target.tvBgColor = null;
    target.tvUserImage = null;
    target.rvBgPhoto = null;
    target.rvBackgroundCat = null;
    target.ivEditLayoutImage = null;
    target.ivBackgroundImage = null;
    target.rLayoutTopBar = null;
    target.rLayoutEditBottomForBackground = null;
    target.rLayoutEditBottomForOpacity = null;
    target.svOpacity = null;
    target.tViewBackground = null;
    target.tvColor = null;
    target.tViewUserImage = null;
    target.ivBackground = null;
    target.ivColor = null;
    target.ivUserImage = null;

    // Each listener captures target, so every clickable view is first detached from its listener
    // and then forgotten. Otherwise a view that outlives the binding would keep the activity
    // reachable.
    llayoutCameraView.setOnClickListener(null);
    llayoutCameraView = null;
    rLayoutWatermarkView.setOnClickListener(null);
    rLayoutWatermarkView = null;
    llayoutGalleryView.setOnClickListener(null);
    llayoutGalleryView = null;
    llayoutColorView.setOnClickListener(null);
    llayoutColorView = null;
    ivToggleBackgroundLayoutView.setOnClickListener(null);
    ivToggleBackgroundLayoutView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;
    tvBackgroundView.setOnClickListener(null);
    tvBackgroundView = null;
    tvBgColorView.setOnClickListener(null);
    tvBgColorView = null;
    tvUserImageView.setOnClickListener(null);
    tvUserImageView = null;
  }
}
