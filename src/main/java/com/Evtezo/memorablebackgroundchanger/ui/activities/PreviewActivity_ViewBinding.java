/*
 * Wires PreviewActivity's view fields to its layout. Thirteen views are found by id, cast and
 * written into the activity, and six of them also get a click listener that forwards to the
 * activity's onViewClicked. Two fields take custom view types from the app's customview package
 * and are looked up under ids that differ from their names. unbind() reverses this once: it clears
 * the activity's fields, then removes the listeners through the references this class kept.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.customview.BrushImageView;
import com.Evtezo.memorablebackgroundchanger.customview.TouchImageView;

public class PreviewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). Null means the bindings are gone, and another unbind() throws.
   */
  private PreviewActivity activity;

  /**
   * This field and the five View fields below keep the clickable views for unbind(), which runs
   * after the activity's own fields are nulled.
   */
  private View ivPreviewBackView;

  private View ivSelectOptionView;

  private View tvEraseView;

  private View tvRestoreView;

  private View ivUndoView;

  private View ivRedoView;

  /**
   * A missing id, or a view of the wrong class, makes the Utils lookups throw
   * IllegalStateException, so the layout must contain every id used here.
   */
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.activity = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivPreviewBack, "field 'ivPreviewBack' and method 'onViewClicked'");
    target.ivPreviewBack = Utils.castView(view, R.id.ivPreviewBack, "field 'ivPreviewBack'", ImageView.class);
    ivPreviewBackView = view;
    // All six listeners call the same onViewClicked with the tapped view, so the handler must
    // branch on v's id. The debouncing base class ignores a second click that comes before it
    // re-arms.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectOption, "field 'ivSelectOption' and method 'onViewClicked'");
    target.ivSelectOption = Utils.castView(view, R.id.ivSelectOption, "field 'ivSelectOption'", ImageView.class);
    ivSelectOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editParentLayout = Utils.findRequiredViewAsType(source, R.id.editParentLayout, "field 'editParentLayout'", RelativeLayout.class);
    target.editChildLayout = Utils.findRequiredViewAsType(source, R.id.editChildLayout, "field 'editChildLayout'", RelativeLayout.class);
    // touchImageView is looked up under drawingImageView, and brushImageView under
    // brushContainingView. Renaming either id in the layout means changing it here. The found view
    // must be an instance of the custom class or the cast throws.
    target.touchImageView = Utils.findRequiredViewAsType(source, R.id.drawingImageView, "field 'touchImageView'", TouchImageView.class);
    target.brushImageView = Utils.findRequiredViewAsType(source, R.id.brushContainingView, "field 'brushImageView'", BrushImageView.class);
    view = Utils.findRequiredView(source, R.id.tvErase, "field 'tvErase' and method 'onViewClicked'");
    target.tvErase = Utils.castView(view, R.id.tvErase, "field 'tvErase'", TextView.class);
    tvEraseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRestore, "field 'tvRestore' and method 'onViewClicked'");
    target.tvRestore = Utils.castView(view, R.id.tvRestore, "field 'tvRestore'", TextView.class);
    tvRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo' and method 'onViewClicked'");
    target.ivUndo = Utils.castView(view, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    ivUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo' and method 'onViewClicked'");
    target.ivRedo = Utils.castView(view, R.id.ivRedo, "field 'ivRedo'", ImageView.class);
    ivRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two seek bars are only bound; no change listener is attached here, so the activity must
    // add its own.
    target.seekBarBrushSize = Utils.findRequiredViewAsType(source, R.id.seekBarBrushSize, "field 'seekBarBrushSize'", SeekBar.class);
    target.seekBarBrushAlpha = Utils.findRequiredViewAsType(source, R.id.seekBarBrushAlpha, "field 'seekBarBrushAlpha'", SeekBar.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing the field first makes a repeated unbind() fail fast with
    // IllegalStateException.
    PreviewActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvTitle = null;
    target.ivPreviewBack = null;
    target.ivSelectOption = null;
    target.editParentLayout = null;
    target.editChildLayout = null;
    target.touchImageView = null;
    target.brushImageView = null;
    target.tvErase = null;
    target.tvRestore = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.seekBarBrushSize = null;
    target.seekBarBrushAlpha = null;

    // Removing each listener drops that listener's reference to target, so views that live on do
    // not keep the activity alive.
    ivPreviewBackView.setOnClickListener(null);
    ivPreviewBackView = null;
    ivSelectOptionView.setOnClickListener(null);
    ivSelectOptionView = null;
    tvEraseView.setOnClickListener(null);
    tvEraseView = null;
    tvRestoreView.setOnClickListener(null);
    tvRestoreView = null;
    ivUndoView.setOnClickListener(null);
    ivUndoView = null;
    ivRedoView.setOnClickListener(null);
    ivRedoView = null;
  }
}
