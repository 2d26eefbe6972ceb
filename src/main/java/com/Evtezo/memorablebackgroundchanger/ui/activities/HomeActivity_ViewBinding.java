/*
 * Wires HomeActivity's annotated fields and click handler to the views of its layout. The
 * constructor finds each required view in source by id, casts it and stores it in the activity's
 * field. The five clickable views get a debouncing listener that forwards to onViewClicked, and
 * are also kept here so unbind can detach those listeners. unbind clears everything it set and may
 * run only once.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Evtezo.memorablebackgroundchanger.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind, which is how a second unbind is detected.
     */
    private HomeActivity target;

    /**
     * Held so unbind can remove the click listener from this view.
     */
    private View viewBtnCamera;

    private View viewBtnGallery;

    private View viewBtnMyCreation;

    private View viewTvGoPremium;

    private View viewTvPrivacyPolicy;

    /**
     * If an id is missing from source or has the wrong type, the find and cast helpers throw an
     * exception naming the field, using the description strings passed here. A layout change that
     * drops one of these ids therefore fails when the activity binds.
     */
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
        target.llayoutTop = Utils.findRequiredViewAsType(source, R.id.llayoutTop, "field 'llayoutTop'", LinearLayout.class);
        target.adlayoutt = Utils.findRequiredViewAsType(source, R.id.adlayoutt, "field 'adlayoutt'", RelativeLayout.class);
        target.rLayoutNativeAd = Utils.findRequiredViewAsType(source, R.id.rLayoutNativeAd, "field 'rLayoutNativeAd'", RelativeLayout.class);
        // Each clickable view is looked up once and reused for the field cast, the stored
        // reference and the listener.
        view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onViewClicked'");
        target.btnCamera = Utils.castView(view, R.id.btnCamera, "field 'btnCamera'", LinearLayout.class);
        viewBtnCamera = view;
        // DebouncingOnClickListener ignores further clicks until its reset has run after the
        // current one, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMyCreation, "field 'btnMyCreation' and method 'onViewClicked'");
        target.btnMyCreation = Utils.castView(view, R.id.btnMyCreation, "field 'btnMyCreation'", LinearLayout.class);
        viewBtnMyCreation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnGallery, "field 'btnGallery' and method 'onViewClicked'");
        target.btnGallery = Utils.castView(view, R.id.btnGallery, "field 'btnGallery'", LinearLayout.class);
        viewBtnGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGoPremium, "field 'tvGoPremium' and method 'onViewClicked'");
        target.tvGoPremium = Utils.castView(view, R.id.tvGoPremium, "field 'tvGoPremium'", TextView.class);
        viewTvGoPremium = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy' and method 'onViewClicked'");
        target.tvPrivacyPolicy = Utils.castView(view, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
        viewTvPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the activity's bound fields and detaches every listener set in the constructor. A
     * second call throws IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before anything else so the guard above trips on any later call.
        this.target = null;

        target.parentLayout = null;
        target.llayoutTop = null;
        target.adlayoutt = null;
        target.rLayoutNativeAd = null;
        target.btnCamera = null;
        target.btnMyCreation = null;
        target.btnGallery = null;
        target.tvGoPremium = null;
        target.tvPrivacyPolicy = null;

        viewBtnCamera.setOnClickListener(null);
        viewBtnCamera = null;
        viewBtnMyCreation.setOnClickListener(null);
        viewBtnMyCreation = null;
        viewBtnGallery.setOnClickListener(null);
        viewBtnGallery = null;
        viewTvGoPremium.setOnClickListener(null);
        viewTvGoPremium = null;
        viewTvPrivacyPolicy.setOnClickListener(null);
        viewTvPrivacyPolicy = null;
    }
}
