/*
 * Shows the image that was just saved and offers sharing, a three-level rating prompt, a banner ad
 * and a "more apps" slot. The image path comes from the "savedImagePath" extra and is drawn with
 * Glide. Tapping a face stores a rating index of 0 to 2. That index selects the texts from
 * FeedbackMenu and decides whether the action button sends an email or opens the store page. Both
 * actions start for result with code 9999, and the return sets a stored "helpAndFeedback" flag.
 * updateHelpVisibility reads that flag, together with purchase and network state and the shared
 * SplashActivity.interstitialHelper, to choose between the help layout and the more-apps slot.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.utils.AppHelper;
import com.Evtezo.memorablebackgroundchanger.utils.AppStatus;
import com.Evtezo.memorablebackgroundchanger.utils.InterstitialAdManager;
import com.Evtezo.memorablebackgroundchanger.utils.PulseAnimationHelper;
import app.backgrounds.FeedbackMenu;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ShareActivityNew extends AppCompatActivity {

    /**
     * The annotated views are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.fabBack)
    ImageView fabBack;
    @BindView(R.id.badImage)
    ImageView badImage;

    @BindView(R.id.fabDone)
    ImageView fabDone;
    @BindView(R.id.share)
    RelativeLayout share;
    @BindView(R.id.rateClick)
    LinearLayout rateclick;
    @BindView(R.id.rateimage)
    ImageView rateImage;
    @BindView(R.id.rateText)
    TextView rateText;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.excellentText)
    TextView excellentText;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;
    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;
    @BindView(R.id.tvAskTitle)
    TextView tvAskTitle;
    @BindView(R.id.ivShareApp)
    ImageView ivShareApp;
    @BindView(R.id.moreApps)
    LinearLayoutCompat moreApps;
    @BindView(R.id.more_apps)
    RelativeLayout more_apps;
    @BindView(R.id.ivMoreApp)
    ImageView ivMoreApp;
    @BindView(R.id.imageVieww)
    ImageView imageVieww;
    /**
     * Unlike the annotated fields, this view and helpLayout are looked up with findViewById in
     * onCreate.
     */
    AdView adView;
    LinearLayoutCompat helpLayout;
    InterstitialAdManager adManager;
    /**
     * Created once in onCreate and reused by markHelpShown.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * 0 means bad, 1 good and 2 excellent. The value indexes the FeedbackMenu arrays and picks the
     * rateClick action; it stays 0 until a face is tapped.
     */
    int selectedRating = 0;
    private String imagePath;
    private PulseAnimationHelper pulseHelper;

    /**
     * The two info texts and the action button always change visibility together; onCreate hides
     * them until a face is tapped.
     */
    private void setFeedbackVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        information1.setVisibility(visibility);
        information2.setVisibility(visibility);
        rateclick.setVisibility(visibility);
    }

    /**
     * The developer id in the store URL comes from the moreApp string resource.
     */
    private void openMoreAppsPage() {
        String uri = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.moreApp);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    /**
     * apply updates the in-memory preferences at once, so updateHelpVisibility called right after
     * already sees the flag as true.
     */
    private void markHelpShown() {
        prefsEditor.putBoolean("helpAndFeedback", true);
        prefsEditor.apply();
        updateHelpVisibility();
    }


    /**
     * If the flag is unset, help is shown and more-apps hidden. If set and the app is purchased or
     * offline, both are hidden. If set on a free, online app, help is hidden and more-apps appears
     * only when the shared helper has loaded.
     */
    private void updateHelpVisibility() {
        if (prefs.getBoolean("helpAndFeedback", false)) {
            if (AppStatus.isPurchased(this) || !AppStatus.isNetworkAvailable(this)) {
                helpLayout.setVisibility(View.GONE);
                moreApps.setVisibility(View.GONE);
            } else {
                if (SplashActivity.interstitialHelper != null && SplashActivity.interstitialHelper.isLoaded()) {
                    moreApps.setVisibility(View.VISIBLE);
                } else {
                    moreApps.setVisibility(View.GONE);
                }
                helpLayout.setVisibility(View.GONE);
            }
        } else {
            moreApps.setVisibility(View.GONE);
            helpLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 is the request code of both feedback actions, and the result code is not checked.
        // Simply returning from the email chooser or the store page marks help as shown.
        if (requestCode == 9999) {
            markHelpShown();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_new);

        ButterKnife.bind(this);

        adManager = InterstitialAdManager.getInstance(this);
        rateImage.setColorFilter(ContextCompat.getColor(this, R.color.white));
        imagePath = getIntent().getStringExtra("savedImagePath");
        Uri.parse(getIntent().getStringExtra("savedImageUri"));
        pulseHelper = PulseAnimationHelper.getInstance();

        adView = findViewById(R.id.adView);
        helpLayout = findViewById(R.id.lay_helpAndFeedback);


        // Only unpurchased users get a banner request; showAdView also requires the ad-enabled
        // setting before making it visible.
        if (!AppStatus.isPurchased(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            showAdView(true);
        } else {
            showAdView(false);
        }

        // The slot is cleared before adding the helper's view, so it never holds more than that
        // view.
        if (!AppStatus.isPurchased(this) && SplashActivity.interstitialHelper != null) {
            if (moreApps.getChildCount() > 0) {
                moreApps.removeAllViews();
            }
            moreApps.addView(SplashActivity.interstitialHelper.getView());
        }

        // prefs must exist before onResume, which calls updateHelpVisibility after onCreate
        // returns.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        // DiskCacheStrategy.ALL keeps both the source file and the decoded result in Glide's disk
        // cache.
        Glide.with(this).load(imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageVieww);

        setFeedbackVisible(false);


        // Posting with a 90 ms delay starts the pulses after onCreate has returned and the layout
        // is in place.
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulseHelper.playPulse(badImage, null);
                pulseHelper.playPulse(goodImage, null);
                pulseHelper.playPulse(excellentImage, null);
            }
        }, 90);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the shared helper's view frees it from this layout, so a later activity can
        // add it to its own slot.
        moreApps.removeAllViews();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    /**
     * For example, tapping good sets selectedRating to 1, highlights that face and fills the
     * texts, icon and background from index 1 of each FeedbackMenu array. A later tap on rateClick
     * then opens the feedback email.
     */
    @OnClick({R.id.excellent, R.id.good, R.id.bad, R.id.more_apps, R.id.rateClick, R.id.share})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.bad:
                selectedRating = 0;
                updateRatingIcons();
                setFeedbackVisible(true);
                information1.setText(FeedbackMenu.helpTexts[selectedRating]);
                information2.setText(FeedbackMenu.feedbackTexts[selectedRating]);
                rateImage.setImageResource(FeedbackMenu.menuIcons[selectedRating]);
                rateText.setText(FeedbackMenu.actionTexts[selectedRating]);
                rateclick.setBackgroundResource(FeedbackMenu.boxImages[selectedRating]);
                break;
            case R.id.good:
                selectedRating = 1;
                updateRatingIcons();
                setFeedbackVisible(true);
                information1.setText(FeedbackMenu.helpTexts[selectedRating]);
                information2.setText(FeedbackMenu.feedbackTexts[selectedRating]);
                rateImage.setImageResource(FeedbackMenu.menuIcons[selectedRating]);
                rateText.setText(FeedbackMenu.actionTexts[selectedRating]);
                rateclick.setBackgroundResource(FeedbackMenu.boxImages[selectedRating]);
                break;
            case R.id.excellent:
                selectedRating = 2;
                updateRatingIcons();
                setFeedbackVisible(true);
                information1.setText(FeedbackMenu.helpTexts[selectedRating]);
                information2.setText(FeedbackMenu.feedbackTexts[selectedRating]);
                rateImage.setImageResource(FeedbackMenu.menuIcons[selectedRating]);
                rateText.setText(FeedbackMenu.actionTexts[selectedRating]);
                rateclick.setBackgroundResource(FeedbackMenu.boxImages[selectedRating]);
                break;
            case R.id.share:
                AppHelper.getInstance().shareImage(this, imagePath);
                // The interstitial is requested right after the share intent is launched.
                adManager.showInterstitial(this);
                break;
            case R.id.more_apps:
                openMoreAppsPage();
                break;
            case R.id.rateClick:
                // Rating 0 sends the suggestion body under the help chooser title, rating 1 sends
                // the feedback body under the suggestion title, and rating 2 opens the store page.
                // Each case returns instead of breaking out.
                switch (selectedRating) {
                    case 0:
                        sendFeedbackEmail(ShareActivityNew.this, getString(R.string.app_name) + " ", getString(R.string.suggestion_str), getString(R.string.email_string), getString(R.string.help)
                        );
                        return;
                    case 1:
                        sendFeedbackEmail(ShareActivityNew.this, getString(R.string.app_name) + " ", getString(R.string.feedback_str), getString(R.string.email_string), getString(R.string.suggestion)
                        );
                        return;
                    case 2:
                        openPlayStoreRating(this);
                        return;
                    default:
                        return;
                }
            default:
                break;
        }
    }

    /**
     * Opens this package's store details page for result 9999 so the return marks help as shown.
     * If starting fails, the exception is only printed and the flag is not set.
     */
    public void openPlayStoreRating(Context cx) {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + cx.getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(i, 9999);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a mailto intent for the receiver with the given subject and body, and wraps it in a
     * chooser with chooserTitle before starting it for result 9999.
     */
    public void sendFeedbackEmail(Context cx, String title, String body, String receiver, String chooserTitle) {
        try {
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", receiver, null));
            i.putExtra(Intent.EXTRA_SUBJECT, title);
            i.putExtra(Intent.EXTRA_TEXT, body);
            startActivityForResult(Intent.createChooser(i, chooserTitle), 9999);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.fabDone, R.id.fabBack})
    void onClickAction(View v) {
        switch (v.getId()) {
            case R.id.fabDone:
                openHomeActivity();
                break;
            case R.id.fabBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    /**
     * Visible only when both the caller's flag and the app's ad-enabled setting are true.
     */
    public void showAdView(boolean visibility) {
        adView.setVisibility((AppHelper.getInstance().isAdEnabled(this) && visibility) ? View.VISIBLE : View.GONE);
    }

    /**
     * All three faces are first reset to the plain icon and white text, then only the selected one
     * is highlighted. A value outside 0 to 2 leaves all of them plain.
     */
    private void updateRatingIcons() {
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);

        badText.setTextColor(ContextCompat.getColor(this, R.color.white));
        goodText.setTextColor(ContextCompat.getColor(this, R.color.white));
        excellentText.setTextColor(ContextCompat.getColor(this, R.color.white));

        if (selectedRating == 0) {
            badImage.setImageResource(R.drawable.badsmile1);
            badText.setTextColor(ContextCompat.getColor(this, R.color.box1));
        } else if (selectedRating == 1) {
            goodImage.setImageResource(R.drawable.good1);
            goodText.setTextColor(ContextCompat.getColor(this, R.color.box2));
        } else if (selectedRating == 2) {
            excellentImage.setImageResource(R.drawable.excellent1);
            excellentText.setTextColor(ContextCompat.getColor(this, R.color.box3));
        }
    }

    public void openHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity,
        // including this one, instead of stacking a new home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, a shared helper that exists but is not loaded is reset and asked to
        // load again.
        if (SplashActivity.interstitialHelper != null && !SplashActivity.interstitialHelper.isLoaded()) {
            SplashActivity.interstitialHelper.reset();
            SplashActivity.interstitialHelper.loadAd();
        }

        // Visibility is read right after the reload request, so a helper that is still loading
        // keeps the more-apps slot hidden until a later call.
        updateHelpVisibility();
    }
}
