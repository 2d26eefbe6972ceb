/*
 * Binds the views of a ShareActivityNew layout to the activity's fields and routes their clicks to
 * its handlers, in ButterKnife's generated style. The constructor looks up each view by id in the
 * source view and casts it to the field's type. For clickable views it also installs a
 * DebouncingOnClickListener that forwards to target.onClick or target.onClickAction, and keeps the
 * view in a private field. unbind() undoes all of this exactly once: it nulls the target's fields,
 * removes every listener and drops the held views, and a second call throws.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class ShareActivityNew_ViewBinding implements Unbinder {
  private ShareActivityNew target;

  /**
   * Each clickable view is held so unbind() can remove its listener. The bad, good and excellent
   * views are not stored on the target, so these fields are their only reference here.
   */
  private View viewMoreApps;

  private View viewShare;

  private View viewFabBack;

  private View viewFabDone;

  private View viewRateClick;

  private View viewBad;

  private View viewGood;

  private View viewExcellent;

  /**
   * Each findRequired call throws, naming the described field or method, when the id is absent
   * from source, and castView throws when the view has another type. A layout missing any of these
   * ids therefore can't be bound at all.
   */
  public ShareActivityNew_ViewBinding(ShareActivityNew target, View source) {
    this.target = target;

    View view;
    target.imageVieww = Utils.findRequiredViewAsType(source, R.id.imageVieww, "field 'imageVieww'", ImageView.class);
    // Views that serve as both a field and a click source are looked up once as a plain View and
    // then cast, so the field and the listener share one reference.
    view = Utils.findRequiredView(source, R.id.more_apps, "field 'more_apps' and method 'onClick'");
    target.more_apps = Utils.castView(view, R.id.more_apps, "field 'more_apps'", RelativeLayout.class);
    viewMoreApps = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", RelativeLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvAskTitle = Utils.findRequiredViewAsType(source, R.id.tvAskTitle, "field 'tvAskTitle'", TextView.class);
    // fabBack and fabDone go to onClickAction rather than onClick, so the activity's two handlers
    // split the clickable views between them.
    view = Utils.findRequiredView(source, R.id.fabBack, "field 'fabBack' and method 'onClickAction'");
    target.fabBack = Utils.castView(view, R.id.fabBack, "field 'fabBack'", ImageView.class);
    viewFabBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAction(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabDone, "field 'fabDone' and method 'onClickAction'");
    target.fabDone = Utils.castView(view, R.id.fabDone, "field 'fabDone'", ImageView.class);
    viewFabDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAction(clickedView);
      }
    });
    target.ivShareApp = Utils.findRequiredViewAsType(source, R.id.ivShareApp, "field 'ivShareApp'", ImageView.class);
    target.ivMoreApp = Utils.findRequiredViewAsType(source, R.id.ivMoreApp, "field 'ivMoreApp'", ImageView.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
    target.badImage = Utils.findRequiredViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
    target.goodImage = Utils.findRequiredViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
    target.excellentImage = Utils.findRequiredViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
    target.badText = Utils.findRequiredViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
    target.goodText = Utils.findRequiredViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
    target.excellentText = Utils.findRequiredViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
    target.information1 = Utils.findRequiredViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
    target.information2 = Utils.findRequiredViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
    target.rateImage = Utils.findRequiredViewAsType(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rateText, "field 'rateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
    target.rateclick = Utils.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
    viewRateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.moreApps = Utils.findRequiredViewAsType(source, R.id.moreApps, "field 'moreApps'", LinearLayoutCompat.class);
    // bad, good and excellent are click sources only; no target field is set, so the activity can
    // tell them apart only through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.bad, "method 'onClick'");
    viewBad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.good, "method 'onClick'");
    viewGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.excellent, "method 'onClick'");
    viewExcellent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before anything else, so a repeated unbind() sees null and throws
    // instead of clearing twice.
    ShareActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound view field on the activity reads null, so code touching them after
    // unbind must check for null.
    target.imageVieww = null;
    target.more_apps = null;
    target.share = null;
    target.tvAskTitle = null;
    target.fabBack = null;
    target.fabDone = null;
    target.ivShareApp = null;
    target.ivMoreApp = null;
    target.feedbackLayout = null;
    target.badImage = null;
    target.goodImage = null;
    target.excellentImage = null;
    target.badText = null;
    target.goodText = null;
    target.excellentText = null;
    target.information1 = null;
    target.information2 = null;
    target.rateImage = null;
    target.rateText = null;
    target.rateclick = null;
    target.moreApps = null;

    // Each anonymous listener captures the target, so removing it stops clicks from reaching the
    // activity after unbinding.
    viewMoreApps.setOnClickListener(null);
    viewMoreApps = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewFabBack.setOnClickListener(null);
    viewFabBack = null;
    viewFabDone.setOnClickListener(null);
    viewFabDone = null;
    viewRateClick.setOnClickListener(null);
    viewRateClick = null;
    viewBad.setOnClickListener(null);
    viewBad = null;
    viewGood.setOnClickListener(null);
    viewGood = null;
    viewExcellent.setOnClickListener(null);
    viewExcellent = null;
  }
}
