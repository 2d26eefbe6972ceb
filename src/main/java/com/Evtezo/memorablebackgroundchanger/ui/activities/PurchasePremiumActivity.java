/*
 * Shows a premium purchase screen from a billing library and returns the user's choice to the
 * caller through setResult with a "value" extra of "purchase", "watchAds" or "noThanks". In this
 * mode onCreate starts loading a rewarded ad. Closing or backing out of the premium view hides it
 * and shows a watermark dialog whose watch button either plays the ad or shows a status dialog.
 * When the caller passes "NoDialog", no ad is created and every exit just returns RESULT_OK with
 * no extras. The fields dialog, adLoading and pendingWatch are shared between the click handlers
 * and the ad callbacks, which must agree on them.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.utils.AppStatus;
import com.example.iaplibrary.billing.PremiumScreen;
import com.example.iaplibrary.billing.PremiumScreenFactory;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PurchasePremiumActivity extends Activity implements PremiumScreen.Listener {

    /**
     * Built in onCreate and released in onDestroy; it supplies the premium view and calls back
     * through onCloseClicked and onPurchaseUpdated.
     */
    private PremiumScreen iapHelper = null;
    /**
     * Created only when fromActivity is not "NoDialog", which is also the only mode that can show
     * the watermark dialog that uses it.
     */
    private RewardedAd rewardedAd;
    /**
     * True from the load request until either load callback fires. It lets the watch button tell
     * an ad that is still loading apart from one that failed.
     */
    private boolean adLoading = false;
    /**
     * Set when the user asks to watch while the ad is loading; the load callbacks act only when it
     * is set and clear it, and every exit path clears it too.
     */
    private boolean pendingWatch = false;
    /**
     * Holds only the status dialog from showStatusDialog; the watermark dialog lives in a local
     * variable of the same name.
     */
    private Dialog dialog = null;
    /**
     * Stays empty unless the launching intent has extras. "NoDialog" turns off the ad flow,
     * "Watermark", "Collage" and "Filter" pick the dialog text, and the value is sent back as
     * "from".
     */
    private String fromActivity = "";

    /**
     * Selects the header and message texts that showStatusDialog puts in the status dialog.
     */
    public enum DialogState {
        INTERNET,
        LOADING,
        FAILED_LOADING
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump routes this activity's view inflation through
        // that library.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a non-cancelable status dialog from the exit alert layout. The yes button is hidden
     * in every state, so the remaining button always ends the activity with "noThanks".
     */
    private void showStatusDialog(DialogState state) {
        // A LOADING dialog still showing is replaced, not left under the new one.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.exitalert_dialog);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        TextView headerTxt = dialog.findViewById(R.id.header_text);
        RelativeLayout header_layout = dialog.findViewById(R.id.header_rel);
        TextView alertMsg = dialog.findViewById(R.id.msg);
        Button dialogButton_Ok = dialog.findViewById(R.id.yes);
        Button dialogButton_Cancel = dialog.findViewById(R.id.no);
        Resources resources;
        resources = getResources();
        // The label defaults to OK; only the LOADING state relabels it as cancel.
        dialogButton_Cancel.setText(resources.getString(R.string.ok));

        if (state == DialogState.INTERNET) {
            headerTxt.setText(resources.getString(R.string.no_network));
            alertMsg.setText(getResources().getString(R.string.check_internet));
            dialogButton_Ok.setVisibility(View.GONE);
        } else if (state == DialogState.LOADING) {
            headerTxt.setText(resources.getString(R.string.txt_loading_ad));
            alertMsg.setText(getResources().getString(R.string.txt_loading_ad_des));
            dialogButton_Ok.setVisibility(View.GONE);
            dialogButton_Cancel.setText(resources.getString(R.string.cancel));
        } else if (state == DialogState.FAILED_LOADING) {
            headerTxt.setText(resources.getString(R.string.txt_failedloading_ad));
            alertMsg.setText(getResources().getString(R.string.txt_failedloading_ad_des));
            dialogButton_Ok.setVisibility(View.GONE);
        }

        dialogButton_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is nulled so a later load callback does not try to dismiss a dialog
                // that is already gone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Clearing the flag keeps a load that finishes after this cancel from showing an
                // ad.
                pendingWatch = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        // The width, height and dim amount gathered in lp reach the window only through
        // setAttributes after show.
        lp.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();
        }
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Ad callbacks do nothing visible unless pendingWatch is set. Otherwise a loaded ad stays
     * cached until the watch button finds it with isLoaded.
     */
    private void loadRewardedAd() {
        adLoading = true;
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                adLoading = false;
                if (pendingWatch) {
                    pendingWatch = false;
                    // Removes the LOADING dialog before the ad covers the screen.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (rewardedAd.isLoaded()) {
                        showRewardedAd();
                    }
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                adLoading = false;
                if (pendingWatch) {
                    pendingWatch = false;
                    // showStatusDialog dismisses the LOADING dialog itself, so the failure dialog
                    // replaces it instead of stacking on top.
                    showStatusDialog(DialogState.FAILED_LOADING);
                }
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Each of the two acting callbacks sets a result and finishes. An earned reward returns
     * "watchAds" with the caller's tag, and closing the ad returns "noThanks".
     */
    private void showRewardedAd() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
            }

            @Override
            public void onRewardedAdClosed() {
                pendingWatch = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                pendingWatch = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "watchAds");
                returnIntent.putExtra("from", fromActivity);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
            }
        };
        rewardedAd.show(this, adCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView so the layout is inflated into a window
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase_premium);

        PremiumScreenFactory.Builder activity;
        // This activity is passed both as the context and as the listener that receives close and
        // purchase events.
        activity = PremiumScreenFactory.builder(this, this);
        activity.setMonthlySku(getResources().getString(R.string.monthly_subs));
        activity.setYearlySku(getResources().getString(R.string.yearly_subs));
        activity.setOneTimeSku(getResources().getString(R.string.onetime_sku));
        activity.setExtra("");
        activity.setExtras("", "");
        iapHelper = activity.build();
        // The library view is added to the container only after init has run.
        iapHelper.init();

        RelativeLayout managerViewcontainer = findViewById(R.id.premiumViewContainer);
        managerViewcontainer.addView(iapHelper.getView());

        // Without extras, fromActivity keeps its empty default, which counts as dialog mode.
        if (getIntent().getExtras() != null) {
            fromActivity = getIntent().getStringExtra("fromActivity");
        }

        // Loading starts right away, so the ad may be ready by the time the user closes the
        // premium view.
        if (!fromActivity.equals("NoDialog")) {
            rewardedAd = new RewardedAd(this, getResources().getString(R.string.rewarded_ad_unit_id));
            loadRewardedAd();
        }
    }

    /**
     * In dialog mode the container is hidden instead of finishing, and onBackPressed later checks
     * that visibility to know the premium view was already dismissed.
     */
    @Override
    public void onCloseClicked() {
        if (!fromActivity.equals("NoDialog")) {
            findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
            showWatermarkDialog();
        } else {
            pendingWatch = false;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPurchaseUpdated() {
        // Purchase updates that leave the app unpurchased are ignored, so the screen stays open.
        if (AppStatus.isPurchased(this)) {
            if (!fromActivity.equals("NoDialog")) {
                pendingWatch = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "purchase");
                returnIntent.putExtra("from", fromActivity);
                setResult(Activity.RESULT_OK, returnIntent);
            } else {
                pendingWatch = false;
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }


    /**
     * Any fromActivity value other than the three named ones, including the empty default, gets
     * the sticker header and message.
     */
    public void showWatermarkDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove_watermark_dialog);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView headertext = dialog.findViewById(R.id.headertext);
        TextView msg = dialog.findViewById(R.id.remove_watermark_msg);
        Button dialogButton_Ok = dialog.findViewById(R.id.no_thanks);

        Button watchAd = dialog.findViewById(R.id.watch_ad);

        if (fromActivity.equals("Watermark")) {
            headertext.setText(getResources().getString(R.string.remove_watermark));
            msg.setText(getResources().getString(R.string.remove_watermark_vid_msg));
        } else if (fromActivity.equals("Collage")) {
            headertext.setText(getResources().getString(R.string.useart));
            msg.setText(getResources().getString(R.string.remove_collage_vid_msg));
        } else if (fromActivity.equals("Filter")) {
            headertext.setText(getResources().getString(R.string.useart));
            msg.setText(getResources().getString(R.string.remove_filter_vid_msg));
        } else {
            headertext.setText(getResources().getString(R.string.useart));
            msg.setText(getResources().getString(R.string.remove_sticker_vid_msg));
        }

        dialogButton_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                pendingWatch = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        watchAd.setText(getResources().getString(R.string.watchnow));
        watchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The watermark dialog is always dismissed first. Then: a loaded ad plays at once;
                // a load in progress shows LOADING and sets pendingWatch; otherwise the network
                // check picks FAILED_LOADING or INTERNET.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (rewardedAd.isLoaded()) {
                    showRewardedAd();
                } else {
                    if (adLoading) {
                        showStatusDialog(DialogState.LOADING);
                        // From here, onRewardedAdLoaded or onRewardedAdFailedToLoad consumes this
                        // flag and replaces the LOADING dialog.
                        pendingWatch = true;
                    } else {
                        if (AppStatus.isNetworkAvailable(PurchasePremiumActivity.this)) {
                            showStatusDialog(DialogState.FAILED_LOADING);
                        } else {
                            showStatusDialog(DialogState.INTERNET);
                        }
                    }
                }
            }
        });
        lp.dimAmount = 0.7f;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onDestroy() {
        // The billing helper is released before the activity's own teardown.
        iapHelper.onDestroy();

        super.onDestroy();
    }


    /**
     * In dialog mode, the first back press while the premium view is visible acts like close. Once
     * that view is hidden, back ends with "noThanks".
     */
    @Override
    public void onBackPressed() {
        if (!fromActivity.equals("NoDialog")) {
            if (findViewById(R.id.premiumViewContainer).getVisibility() == View.VISIBLE) {
                findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
                showWatermarkDialog();
            } else {
                pendingWatch = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        } else {
            pendingWatch = false;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
