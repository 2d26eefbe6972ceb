/*
 * Drives the home screen. Button clicks go through onViewClicked into handleMenuAction, which
 * checks storage permissions and then starts the camera, the image picker or the creations list.
 * Camera and picker results come back through onActivityResult and are passed to PreviewActivity.
 * pendingAction keeps the last requested action so onRequestPermissionsResult can repeat it. Two
 * native ads are kept: one in the home layout, requested on resume when ads are enabled and the
 * user is not premium, and one in the exit dialog; each newly loaded ad destroys the one it
 * replaces. Premium status from AppStatus hides the home ad area and relabels the premium link.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.utils.AppHelper;
import com.Evtezo.memorablebackgroundchanger.utils.AppStatus;
import com.Evtezo.memorablebackgroundchanger.utils.PermissionHelper;
import com.Evtezo.memorablebackgroundchanger.utils.PulseAnimationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.parentLayout)
    RelativeLayout parentLayout;
    @BindView(R.id.llayoutTop)
    LinearLayout llayoutTop;

    @BindView(R.id.adlayoutt)
    RelativeLayout adlayoutt;
    @BindView(R.id.btnCamera)
    LinearLayout btnCamera;
    @BindView(R.id.btnMyCreation)
    LinearLayout btnMyCreation;
    @BindView(R.id.btnGallery)
    LinearLayout btnGallery;
    /**
     * The ad shown inside the exit dialog. It is replaced in loadDialogAd's callback and destroyed
     * and nulled by either dialog button, so null means no dialog ad is held.
     */
    UnifiedNativeAd dialogNativeAd;
    /**
     * The ad shown in adlayoutt on the home screen; within this class it is only swapped out when
     * a newer home ad finishes loading.
     */
    UnifiedNativeAd homeNativeAd;
    /**
     * Built by the first back press through showExitDialog and reused on later presses; null means
     * it has not been built yet.
     */
    AlertDialog exitDialog = null;
    /**
     * Container inside the exit dialog's view that receives the dialog ad. showExitDialog assigns
     * it, and loadDialogAd's callback needs it to be set already.
     */
    RelativeLayout dialogAdLayout;
    @BindView(R.id.rLayoutNativeAd)
    RelativeLayout rLayoutNativeAd;
    @BindView(R.id.tvGoPremium)
    TextView tvGoPremium;
    @BindView(R.id.tvPrivacyPolicy)
    TextView tvPrivacyPolicy;
    private PulseAnimationHelper pulseHelper;
    /**
     * Content URI of the file the camera is told to write into; read back in onActivityResult for
     * request code 1002.
     */
    Uri cameraImageUri;
    /**
     * Last action passed to handleMenuAction, so a permission result can run it again.
     */
    private String pendingAction;

    /**
     * Hands the chosen image to PreviewActivity as the intent's data URI.
     */
    private void openPreview(Uri imgUri) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.setData(imgUri);
        startActivity(intent);
    }

    /**
     * Binds a loaded native ad to an inflated ad_unified view. It registers each asset view on the
     * ad view, fills them, hides those whose asset is absent, and calls setNativeAd last;
     * populateHomeAd repeats the same steps.
     */
    private void populateDialogAd(UnifiedNativeAd ad, UnifiedNativeAdView adView) {

        VideoController vc = ad.getVideoController();

        // The end-of-video callback only defers to the default behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Video ads use the MediaView and hide the static image. Otherwise the first image, if
        // any, is shown and the MediaView is hidden; an empty image list leaves the ImageView
        // blank.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images =  ad.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Each asset view is registered before values are set. The casts that follow rely on
        // ad_unified using a TextView, Button, ImageView and RatingBar for these ids.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        // A missing icon collapses with GONE, while price, store, rating and advertiser use
        // INVISIBLE, so their space in the layout is kept.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, so the ad is attached to an ad view whose asset views are already
        // registered and filled.
        adView.setNativeAd(ad);

    }

    /**
     * Routes a menu action only when both the read and the write storage checks pass. If either
     * fails, nothing starts here. Unrecognised action strings do nothing.
     */
    private void handleMenuAction(String action) {
        // Saved before the checks so a later permission grant can replay this exact action.
        pendingAction = action;
        if (action.equals("CAMERA")) {

            if (PermissionHelper.getInstance().checkReadStoragePermission(HomeActivity.this)
                    && PermissionHelper.getInstance().checkWriteStoragePermission(HomeActivity.this)) {
                handleCameraIntent(HomeActivity.this);
            }
        } else {

            if (action.equals("ACTION_GALLERY_CREATIONS")) {
                if (PermissionHelper.getInstance().checkReadStoragePermission(HomeActivity.this)
                        && PermissionHelper.getInstance().checkWriteStoragePermission(HomeActivity.this)) {
                    // Opens the saved-creations screen with a slide animation, then calls the base
                    // class's showAd.
                    Intent intent = new Intent(HomeActivity.this, FolderActivity.class);
                    startActivity(intent);
                    this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    showAd();

                }
            } else {
                if (action.equals("ACTION_OPEN_GALLERY")) {
                    if (PermissionHelper.getInstance().checkReadStoragePermission(HomeActivity.this)
                            && PermissionHelper.getInstance().checkWriteStoragePermission(HomeActivity.this)) {
                        openGalleryPicker();
                    }

                }
            }
        }
    }

    /**
     * Same binding steps as populateDialogAd, applied to the home-screen ad view.
     */
    private void populateHomeAd(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        VideoController vc = ad.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();

            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = ad.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }
        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);

    }

    /**
     * Starts the system camera so it writes straight into a new file. If no app handles
     * ACTION_IMAGE_CAPTURE, or the file cannot be created, nothing is launched. The URI comes from
     * the FileProvider whose authority is the package name plus ".provider"; it is passed as
     * EXTRA_OUTPUT and also kept in cameraImageUri for the result.
     */
    public void handleCameraIntent(Context context) {
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = this.createImageFile();
            } catch (IOException ex) {

                // Appending an empty string turns a null message into the text "null" rather than
                // passing null to makeText.
                Toast.makeText(context, ex.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
            if (photoFile != null) {

                cameraImageUri = FileProvider.getUriForFile(
                        this,
                        this.getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        cameraImageUri);


                // Request code 1002 marks the camera path in onActivityResult.
                startActivityForResult(takePictureIntent, 1002);

            }
        }
    }

    /**
     * Creates an empty, uniquely named file in the app-specific external DCIM folder:
     * "JPEG_removebg_", then a generated number, then ".jpg". If getExternalFilesDir returns null,
     * createTempFile uses the default temporary directory instead.
     */
    private File createImageFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File image = File.createTempFile("JPEG_removebg_", ".jpg", storageDir);


        return image;
    }

    /**
     * Shows a chooser over apps that can pick an image; the result returns with request code 1001.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1001);

    }

    /**
     * Requests one native ad for the exit dialog using the ad unit id in R.string.nativeadd. The
     * load is asynchronous; when it succeeds, the listener swaps the new ad into dialogAdLayout.
     */
    private void loadDialogAd() {


        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeadd));
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {


                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);

                // A previous dialog ad is paused if its video is playing, destroyed, and
                // the reference is dropped before the new ad takes its place.
                if (dialogNativeAd != null) {
                    if (dialogNativeAd.getVideoController().hasVideoContent()) {
                        if (dialogNativeAd.getVideoController().getPlaybackState() == VideoController.PLAYBACK_STATE_PLAYING) {
                            dialogNativeAd.getVideoController().pause();
                        }
                    }
                    dialogNativeAd.destroy();

                    dialogNativeAd = null;


                }
                // The new ad becomes the current one before binding, and the container's old
                // children are replaced by the new view.
                dialogNativeAd = ad;
                populateDialogAd(dialogNativeAd, adView);
                dialogAdLayout.removeAllViews();
                dialogAdLayout.addView(adView);

            }
        };
        builder.forUnifiedNativeAd(adLoadedListener);

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads start with sound on.
        videoOptionsBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        videoOptions.getCustomControlsRequested();
        videoOptions.getStartMuted();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());

        // A failed load is ignored, so the dialog keeps whatever ad view it already holds. After a
        // button has emptied the container, that means none.
        AdListener adFailedToLoadListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };
        builder.withAdListener(adFailedToLoadListener);
        AdRequest adRequest = new AdRequest.Builder().build();

        AdLoader adLoader = builder.build();
        adLoader.loadAd(adRequest);

    }

    /**
     * Loads the home-screen native ad the same way as loadDialogAd; on success the callback also
     * reveals rLayoutNativeAd, which onResume hides when ads are off or the user is premium.
     */
    private void loadHomeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this,
                getString(R.string.nativeadd));
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(
                    UnifiedNativeAd ad) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);


                // The ad being replaced is paused if its video is playing and then destroyed, so
                // only the latest home ad is held across repeated resumes.
                if (homeNativeAd != null) {
                    if (homeNativeAd.getVideoController().hasVideoContent()) {

                        if (homeNativeAd.getVideoController().getPlaybackState() == VideoController.PLAYBACK_STATE_PLAYING) {
                            homeNativeAd.getVideoController().pause();
                        }
                    }
                    homeNativeAd.destroy();

                    homeNativeAd = null;


                }
                homeNativeAd = ad;
                populateHomeAd(homeNativeAd, adView);
                adlayoutt.removeAllViews();
                adlayoutt.addView(adView);
                rLayoutNativeAd.setVisibility(View.VISIBLE);


            }
        };

        builder.forUnifiedNativeAd(adLoadedListener);


        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(false);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        videoOptions.getCustomControlsRequested();
        videoOptions.getStartMuted();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        // On failure nothing changes: an earlier home ad, if any, stays on screen and
        // rLayoutNativeAd keeps its current visibility.
        AdListener adFailedToLoadListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {


            }
        };
        builder.withAdListener(adFailedToLoadListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdLoader adLoader = builder.build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Request code 1923 lets onActivityResult re-check premium status once the purchase screen
     * returns.
     */
    private void openPremiumPurchase() {
        Intent i = new Intent(HomeActivity.this,
                PurchasePremiumActivity.class);
        i.putExtra("fromActivity", "NoDialog");
        startActivityForResult(i, 1923);
    }

    /**
     * Three request codes are handled. 1923 re-checks premium status whatever the result code.
     * 1001 (picker) and 1002 (camera) open the preview only on RESULT_OK. Any other code, a
     * cancelled result, or a picker result with no intent returns without doing anything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1923) {
            // On becoming premium, the link shows the manage-purchase text and the home ad area is
            // hidden right away.
            if (AppStatus.isPremium(HomeActivity.this)) {
                tvGoPremium.setText(R.string.managePurchase);
                rLayoutNativeAd.setVisibility(View.GONE);
            }
        } else {

            Uri imageUri = null;
            if (requestCode == 1001) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        // The picker reports the selected image as the intent's data; its string
                        // form is parsed back into a Uri.
                        imageUri = Uri.parse(data.getDataString());
                    } else {

                        return;
                    }

                } else {
                    return;
                }
            } else {
                if (requestCode == 1002) {
                    if (resultCode == RESULT_OK) {
                        // The result intent is not read; the photo is in the file whose URI was
                        // stored before the camera started.
                        imageUri = cameraImageUri;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            openPreview(imageUri);


        }

    }


    /**
     * The back key never leaves the activity here. The first press builds the exit dialog and
     * shows it. A press while it is showing does nothing. A press after it was dismissed requests
     * a fresh dialog ad (unless premium) and shows the same dialog again.
     */
    @Override
    public void onBackPressed() {


        // Two cases share this branch: null means the first press, handled by building the dialog;
        // showing means a repeat press, handled by returning early.
        if (exitDialog == null || exitDialog.isShowing()) {
            if (exitDialog != null) {
                return;
            }
            showExitDialog();
        } else {
            if (!AppStatus.isPremium(HomeActivity.this)) {
                loadDialogAd();
            }


        }
        // exitDialog is non-null on both paths that reach here, since showExitDialog assigns it.
        exitDialog.show();
    }

    /**
     * Binds the annotated views, starts the pulse effect on the premium link, and applies two
     * bundled asset fonts to the title views. Those views are looked up directly because they have
     * no bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(HomeActivity.this);
        pulseHelper = PulseAnimationHelper.getInstance();
        pulseHelper.playPulse(tvGoPremium, null);
        Typeface robotoTypeface = Typeface.createFromAsset(getAssets(), "roboto.ttf");
        Typeface birthlandTypeface = Typeface.createFromAsset(getAssets(), "birthland.otf");

        TextView tvHomeTitle = findViewById(R.id.tvHomeTitle);
        TextView tvHomeTitle1 = findViewById(R.id.tvHomeTitle1);

        tvHomeTitle.setTypeface(robotoTypeface);
        tvHomeTitle1.setTypeface(birthlandTypeface);
    }

    /**
     * One click handler for the five bound clickable views, switched on the view id.
     */
    @OnClick({R.id.btnCamera, R.id.btnGallery, R.id.btnMyCreation, R.id.tvGoPremium, R.id.tvPrivacyPolicy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnGallery:
                handleMenuAction("ACTION_OPEN_GALLERY");
                break;
            case R.id.tvPrivacyPolicy:
                // Opens the privacy-policy URL from resources in whichever app handles
                // ACTION_VIEW; when none resolves, the click does nothing.
                Uri uri = Uri.parse(getString(R.string.privacyUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
            case R.id.btnCamera:
                handleMenuAction("CAMERA");
                break;
            case R.id.btnMyCreation:
                handleMenuAction("ACTION_GALLERY_CREATIONS");
                break;
            case R.id.tvGoPremium:
                openPremiumPurchase();
                break;

        }

    }

    /**
     * Requests garbage collection and finalization, then calls AppHelper's releaseAds and
     * releaseCallbacks with this activity, all before the base-class teardown. System.gc is only a
     * request the runtime may ignore.
     */
    @Override
    public void onDestroy() {
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
        AppHelper.getInstance().releaseAds(HomeActivity.this);
        AppHelper.getInstance().releaseCallbacks(HomeActivity.this);
        super.onDestroy();
    }

    /**
     * Makes the same collection and finalization requests as onDestroy when the system reports low
     * memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    /**
     * Request codes 101 and 102 share one path. If the first result is granted, pendingAction runs
     * again and re-checks both permissions; otherwise a snackbar asks for access. Example:
     * grantResults {GRANTED, DENIED} reruns the action, but its second permission check still
     * stops it. An empty array counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleMenuAction(pendingAction);
                } else {
                    Snackbar.make(parentLayout, getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Settles the home ad area on every resume. With native ads enabled and no premium, a new ad
     * is requested; otherwise the area is hidden. The premium check afterwards also relabels the
     * premium link.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppHelper.getInstance().isNativeAdEnabled(HomeActivity.this) && !AppStatus.isPremium(HomeActivity.this)) {

            loadHomeAd();
        } else
            rLayoutNativeAd.setVisibility(View.GONE);
        if (AppStatus.isPremium(HomeActivity.this)) {
            tvGoPremium.setText(R.string.managePurchase);
            rLayoutNativeAd.setVisibility(View.GONE);
        }
    }



    /**
     * Builds, but does not show, the exit dialog. Because it is not cancelable, back presses and
     * outside touches do not close it; only its two buttons do. Both buttons destroy the current
     * dialog ad and empty the container, so the next showing needs the new load that onBackPressed
     * starts.
     */
    public void showExitDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HomeActivity.this);
        dialogBuilder.setCancelable(false);

        View dialogView = View.inflate(HomeActivity.this, R.layout.dialogexit, null);
        dialogBuilder.setView(dialogView);

        FrameLayout btnYes = dialogView.findViewById(R.id.yes);
        FrameLayout btnCancel = dialogView.findViewById(R.id.cancel);
        // Set before loadDialogAd so the load callback has a container to fill.
        dialogAdLayout = dialogView.findViewById(R.id.adlayout);
        if (!AppStatus.isPremium(HomeActivity.this)) {
            loadDialogAd();
        }
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogNativeAd != null) {
                    if (dialogNativeAd.getVideoController().hasVideoContent()) {
                        if (dialogNativeAd.getVideoController().getPlaybackState() == VideoController.PLAYBACK_STATE_PLAYING) {
                            dialogNativeAd.getVideoController().pause();
                        }
                    }

                    dialogNativeAd.destroy();

                    dialogNativeAd = null;


                }
                dialogAdLayout.removeAllViews();
                exitDialog.dismiss();
                // exitApp runs 200 ms after the dismissal, posted on the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                         exitApp();
                    }
                }, 200);


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogNativeAd != null) {
                    if (dialogNativeAd.getVideoController().hasVideoContent()) {
                        if (dialogNativeAd.getVideoController().getPlaybackState() == VideoController.PLAYBACK_STATE_PLAYING) {
                            dialogNativeAd.getVideoController().pause();
                        }
                    }
                    dialogNativeAd.destroy();

                    dialogNativeAd = null;


                }
                dialogAdLayout.removeAllViews();
                exitDialog.dismiss();


            }
        });
        // Assigned last; the button listeners read exitDialog only when clicked, by which time it
        // is set.
        exitDialog = dialogBuilder.create();
    }

}
