/*
 * Lets the user place a cut-out picture, decoded from the path in the "remBgPath" extra, over a
 * background and save the result. The background can be a bundled catalog image, a solid colour
 * from a picker, or a gallery or camera photo cropped with UCrop. The cut-out can be dragged,
 * pinched and rotated by touch, and its opacity is set with a seek bar. Saving captures
 * editChildLayout to a PNG on a background task and then opens the share screen. Every new
 * background bitmap replaces bgBitmap, and the old one is recycled first. A picked or captured
 * photo always reaches the screen in this order: permission check, then the pick or capture, then
 * startCropFromPath, then the UCrop result, then loadCroppedImage. Request codes 2001, 1002,
 * UCrop.REQUEST_CROP and 9090 route the results in onActivityResult.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.adapters.BGPhotoAdapter;
import com.Evtezo.memorablebackgroundchanger.adapters.BGPhotoCatAdapter;
import com.Evtezo.memorablebackgroundchanger.utils.AngleUtils;
import com.Evtezo.memorablebackgroundchanger.utils.AppHelper;
import com.Evtezo.memorablebackgroundchanger.utils.AppStatus;
import com.Evtezo.memorablebackgroundchanger.utils.MultiTouchDetector;
import com.Evtezo.memorablebackgroundchanger.utils.PairCallback;
import com.Evtezo.memorablebackgroundchanger.utils.PulseAnimationHelper;
import com.app.colorpickerlibrary.ColorSelectedListener;
import com.app.colorpickerlibrary.ColorWheelView;
import com.app.colorpickerlibrary.builder.ColorDialogBuilder;
import com.app.colorpickerlibrary.builder.ColorDialogClickListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yalantis.ucrop.UCrop;

import app.backgrounds.BackgroundCatalog;
import app.backgrounds.BackgroundItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Screen state lives in the view fields and in a few flags and paths that the click handlers,
 * activity results and background-loading methods read and write in turn.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.editLayout)
    RelativeLayout editLayout;
    /**
     * The area that is captured on save; fitEditLayoutToImage resizes it to the background's
     * aspect ratio, and it is reset to MATCH_PARENT before each new background.
     */
    @BindView(R.id.editChildLayout)
    RelativeLayout editChildLayout;
    @BindView(R.id.editParentLayout)
    RelativeLayout editParentLayout;
    @BindView(R.id.llayoutColor)
    LinearLayout llayoutColor;
    @BindView(R.id.llayoutGallery)
    LinearLayout llayoutGallery;
    @BindView(R.id.llayoutCamera)
    LinearLayout llayoutCamera;
    /**
     * Shows the current background, either as an image bitmap or, after the colour picker, as a
     * plain background colour with no image.
     */
    @BindView(R.id.ivBackgroundImage)
    ImageView ivBackgroundImage;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.ivColor)
    ImageView ivColor;
    @BindView(R.id.ivUserImage)
    ImageView ivUserImage;
    /**
     * Shows the cut-out; onCreate attaches TransformTouchListener to it, and the opacity seek bar
     * changes its alpha.
     */
    @BindView(R.id.ivEditLayoutImage)
    ImageView ivEditLayoutImage;
    @BindView(R.id.tvBackground)
    LinearLayout tvBackground;
    @BindView(R.id.tvBgColor)
    LinearLayout tvBgColor;
    @BindView(R.id.tvUserImage)
    LinearLayout tvUserImage;
    @BindView(R.id.rLayoutWatermark)
    RelativeLayout rLayoutWatermark;
    @BindView(R.id.rLayoutEditBottomForOpacity)
    RelativeLayout rLayoutEditBottomForOpacity;
    @BindView(R.id.rLayoutEditBottomForBackground)
    RelativeLayout rLayoutEditBottomForBackground;
    @BindView(R.id.rvBgPhoto)
    RecyclerView rvBgPhoto;
    @BindView(R.id.rvBackgroundCat)
    RecyclerView rvBackgroundCat;
    @BindView(R.id.ivToggleBackgroundLayout)
    ImageView ivToggleBackgroundLayout;
    @BindView(R.id.ivGoBack)
    ImageView ivGoBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivSave)
    ImageView ivSave;
    @BindView(R.id.llayoutEditBottomSub)
    LinearLayout llayoutEditBottomSub;
    @BindView(R.id.llayoutEditBottomTop)
    RelativeLayout llayoutEditBottomTop;
    @BindView(R.id.tViewBackground)
    TextView tViewBackground;
    @BindView(R.id.tvColor)
    TextView tvColor;
    @BindView(R.id.tViewUserImage)
    TextView tViewUserImage;
    @BindView(R.id.bgImageLayout)
    LinearLayout bgImageLayout;
    @BindView(R.id.bgColorLayout)
    RelativeLayout bgColorLayout;
    @BindView(R.id.bgUserImageLayout)
    RelativeLayout bgUserImageLayout;
    /**
     * Holds the cut-out path from the intent extra and is handed to every BGPhotoAdapter that
     * setupPhotoList builds.
     */
    private String remBgPath = "";

    @BindView(R.id.rLayoutTopBar)
    RelativeLayout rLayoutTopBar;
    @BindView(R.id.tvWatermarkText)
    TextView tvWatermarkText;
    @BindView(R.id.svOpacity)
    SeekBar svOpacity;
    KProgressHUD progressHud;

    /**
     * hasPermissions needs both of these granted before the gallery or camera is opened, and
     * onRequestPermissionsResult checks both grant results.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    BGPhotoAdapter photoAdapter;
    BGPhotoCatAdapter catAdapter;
    /**
     * Holds "gallery" or "camera" while a permission request is pending, so that
     * handlePendingAction can resume the right action once both grants arrive.
     */
    private String pendingAction = "";
    Uri cameraUri;
    /**
     * cameraJpgPath is the file the camera writes to; cameraPngPath is the file UCrop writes its
     * output to and loadCroppedImage reads from.
     */
    String cameraJpgPath, cameraPngPath;
    /**
     * The app-specific Pictures directory, set in onCreate; gallery images with no file path are
     * copied here before cropping.
     */
    File picturesDir;
    /**
     * Set only on the pre-Q save path, to the PNG file just written.
     */
    File savedFile;
    PulseAnimationHelper pulseHelper;
    /**
     * The size editChildLayout had on the last layout pass that fitEditLayoutToImage observed.
     */
    int viewWidth, viewHeight;
    /**
     * hasEditImage is true once editChildLayout has been fitted to an image, which tells the next
     * loader to reset it to full size first. isUserImageBg marks the user-image tab as the last
     * one chosen.
     */
    private boolean hasEditImage, isUserImageBg;
    /**
     * The only reference this activity keeps to the decoded background; each loader recycles it
     * before assigning a new one, and onDestroy recycles it too.
     */
    Bitmap bgBitmap;
    /**
     * Exactly one tab flag is set by each tab click. toggleBottomSub reads them to re-highlight
     * that tab, and the background tab is the default.
     */
    private boolean isImageBg = true, isColorBg;

    /**
     * Combines two kinds of movement for the cut-out: two-finger scale, rotate and pan come from
     * MultiTouchDetector callbacks, and single-finger dragging is tracked here from raw pointer
     * events.
     */
    public class TransformTouchListener implements View.OnTouchListener {
        /**
         * Bounds on the view's scale, copied into each TransformInfo and applied by
         * applyTransform; a pinch can never take the scale below 0.4 or above 10.
         */
        public float minScale = 0.4f;
        public float maxScale = 10.0f;
        private float lastX;
        private float lastY;
        /**
         * The pointer that drives single-finger dragging; INVALID_POINTER_ID means no drag is
         * active.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;
        /**
         * An anonymous subclass of the abstract GestureCallback that overrides nothing, so the
         * begin and move handlers defined there are the ones used.
         */
        private MultiTouchDetector gestureDetector =
                new MultiTouchDetector(new GestureCallback() {
                });

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Detect gesture (Rotation, Translation and Scale)
            gestureDetector.onTouchEvent(view, event);
            // Single-finger dragging is skipped when translateEnabled is false, but the detector
            // above still gets every event, so scaling and rotating keep working.
            if (translateEnabled) {
                final int action = event.getAction();
                // Masking strips the pointer-index bits, so that ACTION_POINTER_UP matches for any
                // finger.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Hide background layout and show opacity layout
                        if (rLayoutEditBottomForBackground.getVisibility() == View.VISIBLE) {
                            rLayoutEditBottomForBackground.setVisibility(View.GONE);
                            llayoutEditBottomSub.setVisibility(View.GONE);
                        }
                        rLayoutEditBottomForOpacity.setVisibility(View.VISIBLE);
                        // The background panel is hidden at this point, so no tab stays
                        // highlighted.
                        resetTabColors();

                        // Records where the first finger went down, in the view's own coordinates,
                        // and which pointer it is.
                        lastX = event.getX();
                        lastY = event.getY();
                        activePointerId = event.getPointerId(0);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // The index is -1 once the active pointer was cleared by UP or CANCEL, and
                        // then the move is ignored.
                        final int pointerIndex = event.findPointerIndex(activePointerId);
                        if (pointerIndex != -1) {
                            final float x = event.getX(pointerIndex);
                            final float y = event.getY(pointerIndex);

                            // Only move if no multi-touch gesture is in progress.
                            if (!gestureDetector.isMultiTouch()) {
                                // lastX and lastY are not updated on a move. The event's
                                // coordinates are local to the view, so after translateView shifts
                                // the view, the finger sits at the grab point again, and the next
                                // delta is again just the new movement.
                                final float dx = x - lastX;
                                final float dy = y - lastY;
                                translateView(view, dx, dy);
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        // Extracts the index of the finger that lifted from the action bits.
                        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int pointerId = event.getPointerId(pointerIndex);
                        if (pointerId == activePointerId) {
                            // When the active finger lifts, the other one of the first two takes
                            // over. For example, lifting index 0 hands the drag to index 1, and
                            // resetting lastX and lastY to its position stops the view from
                            // jumping on the next move.
                            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                            lastX = event.getX(newPointerIndex);
                            lastY = event.getY(newPointerIndex);
                            activePointerId = event.getPointerId(newPointerIndex);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        // Clearing the id makes later MOVE events find index -1 and do nothing.
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        break;
                    }
                }
            }

            // Returning true for every event keeps this view receiving the rest of the gesture
            // stream.
            return true;
        }

        /**
         * Shifts the angle by 360 at most once: 190 becomes -170, -200 becomes 160, and anything
         * already within ±180 is returned unchanged.
         */
        private float normalizeAngle(float degrees) {
            float normalized = degrees;
            if (normalized > 180)
                normalized -= 360;
            else if (normalized < -180)
                normalized += 360;
            return normalized;
        }

        /**
         * dx and dy are in the view's local units. mapVectors applies the view's scale and
         * rotation but not its translation, so the result is the same movement in parent units.
         * For example, at scale 2 a local dx of 5 moves the view by 10.
         */
        private void translateView(View view, float dx, float dy) {
            final float[] deltaVector = {dx, dy};
            view.getMatrix().mapVectors(deltaVector);
            view.setTranslationX(view.getTranslationX() + deltaVector[0]);
            view.setTranslationY(view.getTranslationY() + deltaVector[1]);
        }

        /**
         * The pivot is moved to the gesture focus first, so that the scale and rotation that
         * follow happen around the fingers and not around the old pivot.
         */
        private void applyTransform(View view, TransformInfo info) {
            // Scale ImageView
            setPivotKeepPosition(view, info.pivotX, info.pivotY);
            translateView(view, info.translateX, info.translateY);
            // Scale accumulates multiplicatively and is clamped. For example, a current scale of 3
            // with a factor of 4 gives 12, which is clamped to 10.
            float scale = Math.max(info.minScale, Math.min(info.maxScale, view.getScaleX() * info.scaleFactor));
            view.setScaleX(scale);
            view.setScaleY(scale);

            // Apply Rotation
            view.setRotation(normalizeAngle(view.getRotation() + info.rotationDelta));
        }

        /**
         * Changing the pivot alone would make the view jump, because scale and rotation are
         * applied about the pivot. The view's local origin is mapped to the parent before and
         * after the change, and the difference is taken off the translation, so the view stays
         * where it was on screen.
         */
        private void setPivotKeepPosition(View view, float pivotX, float pivotY) {
            if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                float[] beforeArray = {0, 0};
                view.getMatrix().mapPoints(beforeArray);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);

                float[] afterArray = {0, 0};
                view.getMatrix().mapPoints(afterArray);

                view.setTranslationX(view.getTranslationX() - (afterArray[0] - beforeArray[0]));
                view.setTranslationY(view.getTranslationY() - (afterArray[1] - beforeArray[1]));
            }
        }

        /**
         * Stores the focus point and vector at the start of a two-finger gesture, so that each
         * move can compute translation and rotation relative to that start.
         */
        private abstract class GestureCallback extends MultiTouchDetector.GestureListener {
            private float startX, startY;
            private AngleUtils startVector = new AngleUtils();

            @Override
            public boolean onGestureBegin(View view, MultiTouchDetector detector) {
                startX = detector.getFocusX();
                startY = detector.getFocusY();
                startVector.set(detector.getVector());
                return true;
            }

            @Override
            public boolean onGestureMove(View view, MultiTouchDetector detector) {
                // A fresh TransformInfo is built per move; a disabled transform contributes an
                // identity value (factor 1, or 0 degrees, or 0 pixels).
                TransformInfo info = new TransformInfo();
                info.scaleFactor = scaleEnabled ? detector.getScaleFactor() : 1.0f;
                // The rotation delta is the angle that AngleUtils computes between the starting
                // vector and the current one.
                info.rotationDelta = rotateEnabled ? AngleUtils.computeAngle(startVector, detector.getVector()) : 0.0f;
                info.translateX = translateEnabled ? detector.getFocusX() - startX : 0.0f;
                info.translateY = translateEnabled ? detector.getFocusY() - startY : 0.0f;
                // The pivot is the focus where the gesture began, not the current focus.
                info.pivotX = startX;
                info.pivotY = startY;
                info.minScale = minScale;
                info.maxScale = maxScale;
                applyTransform(view, info);
                return false;
            }
        }

        /** Rotate enable. */
        public boolean rotateEnabled = true;

        /** Translate enable. */
        public boolean translateEnabled = true;

        /** Scale enable. */
        public boolean scaleEnabled = true;

        /**
         * A value holder that passes one move's deltas and scale bounds from onGestureMove to
         * applyTransform.
         */
        private class TransformInfo {
            public float minScale;
            public float maxScale;
            public float rotationDelta;
            public float translateX;
            public float translateY;
            public float scaleFactor;
            public float pivotX;
            public float pivotY;
        }
    }

    /**
     * One click handler for all bound buttons, which dispatches on the view id.
     */
    @OnClick({R.id.ivGoBack, R.id.ivSave, R.id.llayoutColor, R.id.llayoutGallery, R.id.llayoutCamera,
            R.id.tvBackground, R.id.tvBgColor, R.id.tvUserImage, R.id.ivToggleBackgroundLayout,R.id.rLayoutWatermark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivGoBack:
                onBackPressed();
                break;
            case R.id.ivSave:
                // The bitmap stays null if the capture returns null; SaveImageTask then skips
                // saving but still shows and dismisses the progress HUD.
                Bitmap bitmap = null;
                if (AppHelper.getInstance().captureView(editChildLayout) != null)
                    bitmap = AppHelper.getInstance().captureView(editChildLayout);
                // The PNG encoding and file writes run off the UI thread inside the task.
                new SaveImageTask(bitmap).execute();
                break;
            case R.id.ivToggleBackgroundLayout:
                toggleBottomSub();
                break;
            case R.id.llayoutColor:
                showColorPicker();
                break;
            case R.id.llayoutGallery:
                // pendingAction must be set before the permission check, because the permission
                // result reads it to resume.
                pendingAction = "gallery";
                if (hasPermissions(this, permissions))
                    openGallery();
                else ActivityCompat.requestPermissions(this,
                        permissions,
                        102);
                break;
            case R.id.rLayoutWatermark:
                openWatermarkPurchase();
                break;

            case R.id.llayoutCamera:
                pendingAction = "camera";
                if (hasPermissions(this, permissions))
                    openCamera(this);
                else ActivityCompat.requestPermissions(this,
                        permissions,
                        102);
                break;
            case R.id.tvBackground:
                // These flags are what toggleBottomSub uses to decide which tab to re-highlight
                // when the panel is reopened.
                isImageBg = true;
                isColorBg = false;
                isUserImageBg = false;
                highlightTab(tViewBackground, ivBackground);
                showBottomSubLayout(bgImageLayout);
                break;
            case R.id.tvBgColor:
                isImageBg = false;
                isColorBg = true;
                isUserImageBg = false;
                highlightTab(tvColor, ivColor);
                showBottomSubLayout(bgColorLayout);
                break;
            case R.id.tvUserImage:
                isImageBg = false;
                isColorBg = false;
                isUserImageBg = true;
                highlightTab(tViewUserImage, ivUserImage);
                showBottomSubLayout(bgUserImageLayout);
                break;
        }
    }

    /**
     * Opens a colour wheel dialog that starts on blue. Nothing happens on each selection; only the
     * OK button applies the chosen colour.
     */
    private void showColorPicker() {
        final ColorDialogBuilder builder = ColorDialogBuilder.create(this);
        builder.setTitle("Choose Color");
        builder.setInitialColor(Color.BLUE);
        builder.setWheelType(ColorWheelView.WheelType.FLOWER);
        builder.setDensity(12);
        builder.setOnColorSelectedListener(new ColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {

            }
        });
        builder.setPositiveButton("OK", new ColorDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // The image has to be cleared because it is drawn over the view's background
                // colour and would hide it.
                ivBackgroundImage.setImageBitmap(null);
                ivBackgroundImage.setBackgroundColor(selectedColor);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * Both grant results must be granted. The length check means an interrupted request, which
     * delivers empty arrays, is treated as denied. Codes 101 and 102 are handled the same way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101)
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                handlePendingAction();
        if (requestCode == 102)
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                handlePendingAction();
    }

    /**
     * An ACTION_PICK chooser for any image type; the result comes back to onActivityResult under
     * code 2001.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2001);
    }

    /**
     * Only "camera" and "gallery" trigger an action; any other value, including the initial empty
     * string, does nothing.
     */
    private void handlePendingAction() {
        if (pendingAction.equalsIgnoreCase("camera"))
            openCamera(MainActivity.this);

        else if (pendingAction.equalsIgnoreCase("gallery"))
            openGallery();

    }

    /**
     * Returns all three tabs to black text with no icon tint.
     */
    private void resetTabColors() {
        tViewBackground.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ivBackground.setColorFilter(null);
        tvColor.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ivColor.setColorFilter(null);
        tViewUserImage.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ivUserImage.setColorFilter(null);
    }

    /**
     * Shows the PNG that UCrop wrote to cameraPngPath as the new background.
     */
    private void loadCroppedImage() {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            //Recycle the previous bitmap to free up memory
            bgBitmap.recycle();
            bgBitmap = null;
        }

        // If a previous image fitted the layout, the layout is reset to full screen so that the
        // fit measures the whole available area.
        if (hasEditImage) {
            //Reset the parent layout to full screen when new image set
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            editChildLayout.setLayoutParams(params);
        }

        bgBitmap = BitmapFactory.decodeFile(cameraPngPath);
        fitEditLayoutToImage(bgBitmap);
        // A transparent background clears any colour left over from the colour picker.
        ivBackgroundImage.setBackgroundColor(Color.TRANSPARENT);
        ivBackgroundImage.setImageBitmap(bgBitmap);
        hasEditImage = true;
    }

    /**
     * Set when the purchase screen reports that an ad was watched. It hides the watermark here and
     * in onResume, and onDestroy clears it.
     */
    private boolean adsUnlocked;

    /**
     * The result comes back under code 9090, and the "fromActivity" extra tells the purchase
     * screen where the request came from.
     */
    private void openWatermarkPurchase() {
        Intent it = new Intent(this, PurchasePremiumActivity.class);
        it.putExtra("fromActivity", "Watermark");
        startActivityForResult(it, 9090);
    }

    /**
     * Returns null for a null uri, or for an image that can't be opened or decoded. The stream is
     * opened twice because decoding uses up the first one, and the EXIF rotation is read from a
     * fresh stream. A non-zero rotation is applied, so the saved copy is upright.
     */
    private Bitmap loadRotatedBitmap(Uri uri) {
        Bitmap rotatedBitmap = null;
        InputStream in = null;
        if (uri != null) {
            try {
                in = getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The decoded size is taken before rotating, because createBitmap needs the source's
            // full bounds.
            if (bitmap == null) return null;
            int ht = bitmap.getHeight();
            int wt = bitmap.getWidth();
            try {
                in = getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The rotation comes from a second, fresh stream, because the first one was used up by
            // decoding.
            int rotation = AppHelper.getInstance().getRotation(in);
            Log.d("rotate", "" + rotation);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                // Rotating by 90 or 270 swaps the dimensions. For example, 4000x3000 rotated by 90
                // becomes 3000x4000.
                matrix.preRotate(rotation);
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, wt, ht, matrix, true);
                ht = rotatedBitmap.getHeight();
                wt = rotatedBitmap.getWidth();
            } else {
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, wt, ht);
            }
        }
        return rotatedBitmap;
    }

    /**
     * Configures UCrop for PNG output at a 3:4 aspect ratio, with each side of the result at most
     * 1440 pixels, and starts it with UCrop.REQUEST_CROP, which onActivityResult matches.
     */
    private void startCrop(Activity activity, Uri inputUri, Uri outputUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorGray));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        options.setToolbarCancelDrawable(R.drawable.back_selector);
        options.setToolbarCropDrawable(R.drawable.done_selector);
        options.setToolbarWidgetColor(getResources().getColor(R.color.colorBlack));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.appToggleColor));
        options.setToolbarTitle(getString(R.string.crop));

        UCrop ucropObj = UCrop.of(inputUri, outputUri);
        ucropObj.withAspectRatio(3.0f, 4.0f);
        ucropObj.withMaxResultSize(1440, 1440);
        ucropObj.withOptions(options);
        ucropObj.start(activity, UCrop.REQUEST_CROP);
    }

    /**
     * Waits for the next layout pass, so that editChildLayout has its measured size after any
     * reset, and then fits the image's aspect ratio inside it. For example, in a 1080x1920 area a
     * 1500x2000 image gives a width of 1080 and a height of 1440. A 1000x2000 image would need a
     * height of 2160, so the height is capped at 1920 and the width becomes 960.
     */
    private void fitEditLayoutToImage(Bitmap bitmap) {
        // The layout keeps this fitted size, so the next image resets it to full size first.
        hasEditImage = true;
        editChildLayout.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                    @Override
                                                                                    public void onGlobalLayout() {
                                                                                        // Remove the listener to prevent being called multiple times
                                                                                        editChildLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                                                        // Get the height and width of the views
                                                                                        viewHeight = editChildLayout.getHeight();
                                                                                        viewWidth = editChildLayout.getWidth();

                                                                                        // Calculate the aspect ratio of the image
                                                                                        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                                                                                        int imageViewWidth, imageViewHeight;
                                                                                        // Calculate the new width and height of the ImageView
                                                                                        imageViewWidth = viewWidth;
                                                                                        // The cast to int truncates, so the fitted size can
                                                                                        // be up to a pixel smaller than the exact ratio.
                                                                                        imageViewHeight = (int) (imageViewWidth / aspectRatio);

                                                                                        // If the new height exceeds the relative layout height, adjust the width instead
                                                                                        if (imageViewHeight > viewHeight) {
                                                                                            imageViewHeight = viewHeight;
                                                                                            imageViewWidth = (int) (imageViewHeight * aspectRatio);
                                                                                        }

                                                                                        // Set the new width and height to the ImageView's layout params
                                                                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editChildLayout.getLayoutParams();
                                                                                        layoutParams.width = imageViewWidth;
                                                                                        layoutParams.height = imageViewHeight;
                                                                                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                                                                        editChildLayout.setLayoutParams(layoutParams);
                                                                                    }
                                                                                });
    }

    /**
     * onPreExecute shows the HUD on the UI thread, doInBackground saves the captured bitmap, and
     * onPostExecute recycles it and dismisses the HUD.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {

        Bitmap bitmap;

        SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The name has no extension: on Q and above it is the MediaStore display name, and
            // below Q the save path adds ".png".
            String imgName = "IMG_" + AppHelper.getInstance().getTimeStamp();
            try {

                if (bitmap != null)
                    saveBitmap(bitmap, imgName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            //Recycle the bitmap to free up memory
            if (bitmap != null && !bitmap.isRecycled()) {
                // The capture is not needed any more once doInBackground has returned.
                bitmap.recycle();
                bitmap = null;
            }
            progressHud.dismiss();

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHud.show();

        }
    }

    /**
     * Writes a full-quality PNG to a "Background Changer" folder under Pictures, registers it with
     * the media scanner, and opens the share screen. From Q onward this goes through MediaStore;
     * before Q it writes the file directly.
     */
    private void saveBitmap(Bitmap bitmap, String imgName) throws IOException {
        if (bitmap == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // RELATIVE_PATH exists only from Android Q, which is why the older branch builds a
            // File path instead.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Background Changer");
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            OutputStream fos = resolver.openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            contentValues.get(MediaStore.MediaColumns.RELATIVE_PATH);
            contentValues.get(MediaStore.MediaColumns.DISPLAY_NAME);

            String imagePath = AppHelper.getInstance().getPathFromUri(this, imageUri);
            AppHelper.getInstance().scanFile(this, imagePath);
            openShareScreen(imagePath, imageUri);

        } else {
            // This direct path into public storage is the one that relies on the storage
            // permissions.
            File saveImagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Background Changer");
            if (!saveImagePath.exists()) {
                saveImagePath.mkdirs();
            }
            savedFile = new File(saveImagePath + "/" + imgName + ".png");

            try {
                // The PNG is encoded into memory first and then written to the file in one call.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                FileOutputStream fos = new FileOutputStream(savedFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                fos.write(bytes.toByteArray());
                fos.flush();
                fos.close();
                bytes.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On a write failure the method returns before the scan and the share screen.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            AppHelper.getInstance().scanFile(this,savedFile.getPath());
            openShareScreen(savedFile.getPath(), Uri.fromFile(savedFile));
        }
    }

    /**
     * saveBitmap runs on the task's background thread, so starting the activity is posted to the
     * UI thread. The path and the uri, as a string, are passed as extras.
     */
    private void openShareScreen(String path, Uri imgUri) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, ShareActivityNew.class);
                intent.putExtra("savedImagePath", path);
                intent.putExtra("savedImageUri", imgUri.toString());
                startActivity(intent);
                showAd();
            }
        });
    }

    /**
     * Switches the bottom area from the opacity panel to the background panel and expands it. It
     * then swaps in the requested sub-layout, hiding whichever of the three was visible; if the
     * requested one is already visible, it is left alone.
     */
    private void showBottomSubLayout(View view) {

        if (rLayoutEditBottomForOpacity.getVisibility() == View.VISIBLE) {
            rLayoutEditBottomForOpacity.setVisibility(View.GONE);
        }
        if (rLayoutEditBottomForBackground.getVisibility() == View.GONE) {
            rLayoutEditBottomForBackground.setVisibility(View.VISIBLE);
        }

        if (llayoutEditBottomSub.getVisibility() == View.GONE) {
            llayoutEditBottomSub.setVisibility(View.VISIBLE);
            ivToggleBackgroundLayout.setImageResource(R.drawable.down_arrow);
        }

        if (view.getVisibility() != View.VISIBLE) {

            // Only the first visible sub-layout is hidden, which is enough while at most one of
            // them is shown at a time.
            if (bgImageLayout.getVisibility() == View.VISIBLE) {
                bgImageLayout.setVisibility(View.GONE);
            } else if (bgColorLayout.getVisibility() == View.VISIBLE) {
                bgColorLayout.setVisibility(View.GONE);
            } else if (bgUserImageLayout.getVisibility() == View.VISIBLE) {
                bgUserImageLayout.setVisibility(View.GONE);
            }
            if (view != null)
                view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies the same reset as resetTabColors and then tints the chosen tab white.
     */
    private void highlightTab(TextView txtView, ImageView imgView) {
        // Reset all tab colors
        tViewBackground.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ivBackground.setColorFilter(null);

        tvColor.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ivColor.setColorFilter(null);
        tViewUserImage.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ivUserImage.setColorFilter(null);

        // Set selected tab color
        txtView.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        imgView.setColorFilter(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Builds the horizontal list of backgrounds for one catalog group. A tap decodes the chosen
     * item's resource and makes it the new background.
     */
    private void setupPhotoList(String imgPath, ArrayList<BackgroundItem> bgItems) {
        photoAdapter = new BGPhotoAdapter(bgItems, imgPath, this, new PairCallback() {

            @Override
            public void accept(Object pos, Object bgItem) {
                // The layout is reset to full screen so the fit below measures the whole area
                // rather than the size fitted for the previous image.
                if (hasEditImage) {
                    hasEditImage = false;
                    //Reset the parent layout to full screen when new image set
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    editChildLayout.setLayoutParams(params);
                }

                // The adapter passes the position boxed as an Object, and the cast unboxes it to
                // an int.
                int index = (int) pos;

                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                    //Recycle the previous bitmap to free up memory
                    bgBitmap.recycle();
                    bgBitmap = null;
                }

                // The index is looked up in the group at selectedCategory, so selectedCategory
                // must name the same group the adapter was built from; setupCategories sets it
                // before it rebuilds the list.
                bgBitmap = BitmapFactory.decodeResource(getResources(),
                        BackgroundCatalog.getBackgroundGroups().get(selectedCategory).get(index).image);
                fitEditLayoutToImage(bgBitmap);
                ivBackgroundImage.setBackgroundColor(Color.TRANSPARENT);
                ivBackgroundImage.setImageBitmap(bgBitmap);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvBgPhoto.setLayoutManager(layoutManager);
        rvBgPhoto.setAdapter(photoAdapter);
    }

    /**
     * Runs once from onCreate. It loads catalog group 7, item 1, as the starting background, sets
     * the cut-out a second later, and builds the category list and the photo list for group 0.
     */
    private void setDefaultBackground(Bitmap bitmap) {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            //Recycle the previous bitmap to free up memory
            bgBitmap.recycle();
            bgBitmap = null;
        }
        try {
            // If decoding throws, bgBitmap stays null, and the layout is fitted and shown with
            // that.
            bgBitmap = BitmapFactory.decodeResource(this.getResources(),
                    BackgroundCatalog.getBackgroundGroups().get(7).get(1).image);
        } catch (Exception ex) {
            System.gc();
            System.runFinalization();
            Runtime.getRuntime().runFinalization();
            ex.printStackTrace();
        }

        fitEditLayoutToImage(bgBitmap);
        ivBackgroundImage.setImageBitmap(bgBitmap);
        // The Handler is created on the main thread in onCreate, so the cut-out is set on the UI
        // thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivEditLayoutImage.setImageBitmap(bitmap);
            }
        }, 1000);
        setupCategories();
        setupPhotoList(remBgPath, BackgroundCatalog.getBackgroundGroups().get(0));
    }

    /**
     * An index into BackgroundCatalog's groups. Its default of 0 matches the group that
     * setDefaultBackground lists first.
     */
    private int selectedCategory;

    /**
     * Creates a uniquely named empty file in the app's own DCIM directory and records its path, so
     * the camera result can find the photo.
     */
    private File createCameraJpgFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File imageFile = File.createTempFile(
                "JPEG_removebg_",  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        cameraJpgPath = imageFile.getAbsolutePath();

        return imageFile;
    }

    /**
     * Creates a uniquely named empty file in the app's own Pictures directory for UCrop's output
     * and records its path for loadCroppedImage.
     */
    private File createCameraPngFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                "JPEG_removebg_",  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );

        cameraPngPath = imageFile.getAbsolutePath();

        return imageFile;
    }

    /**
     * Collapsing the panel clears all tab highlights. Expanding it re-highlights the tab chosen
     * last, which is the background tab if none was clicked.
     */
    private void toggleBottomSub() {
        if (llayoutEditBottomSub.getVisibility() == View.VISIBLE) {
            resetTabColors();
            llayoutEditBottomSub.setVisibility(View.GONE);
            ivToggleBackgroundLayout.setImageResource(R.drawable.up_arrow);
        } else {

            if (isImageBg)
                highlightTab(tViewBackground, ivBackground);
            else if (isColorBg)
                highlightTab(tvColor, ivColor);
            else if (isUserImageBg)
                highlightTab(tViewUserImage, ivUserImage);
            llayoutEditBottomSub.setVisibility(View.VISIBLE);
            ivToggleBackgroundLayout.setImageResource(R.drawable.down_arrow);
        }
    }

    /**
     * A tap on a category records its index and rebuilds the photo list for that group.
     */
    private void setupCategories() {
        catAdapter = new BGPhotoCatAdapter(BackgroundCatalog.getCategoryNames(), this, new PairCallback() {

            @Override
            public void accept(Object pos, Object catItem) {
                selectedCategory = (int) pos;
                setupPhotoList(remBgPath, BackgroundCatalog.getBackgroundGroups().get(selectedCategory));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvBackgroundCat.setLayoutManager(layoutManager);
        rvBackgroundCat.setAdapter(catAdapter);
    }

    private void initProgressHud() {
        progressHud = AppHelper.getInstance().createProgressHud(MainActivity.this);
    }

    /**
     * The seek bar's progress is divided by 10 to give the alpha, so a progress of 7 gives 0.7 and
     * a progress of 10 gives full opacity.
     */
    private void setupListeners() {
        svOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the alpha; progress set from code is ignored.
                if (fromUser)
                    ivEditLayoutImage.setAlpha(progress / 10.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A touch on the edit area hides the opacity panel, and returning true consumes the whole
        // event stream.
        editChildLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        rLayoutEditBottomForOpacity.setVisibility(View.GONE);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Creates a new PNG target for each crop, so that cameraPngPath points at the file UCrop will
     * write. If creating it throws, cameraPngPath keeps whatever value it had before.
     */
    public void startCropFromPath(Activity activity, String imagePath) {
        // Get the input file path and output file path from your application logic
        File inputFile = new File(imagePath);
        try {
            createCameraPngFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri inputUri = Uri.fromFile(inputFile);
        Uri outputUri = Uri.fromFile(new File(cameraPngPath));

        // Start the crop activity
        startCrop(activity, inputUri, outputUri);
    }

    /**
     * Does nothing if no app can handle image capture or if the target file can't be created.
     * Otherwise the camera writes the full photo to the FileProvider uri, and the result returns
     * under 1002.
     */
    public void openCamera(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createCameraJpgFile();
            } catch (IOException ex) {
                Toast.makeText(context, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".provider", and it must match a
                // FileProvider declared with that authority.
                cameraUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent, 1002);
            }
        }

    }

    /**
     * Stops at the first permission that is not granted. A null context or a null list counts as
     * granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Dispatches on the request code: gallery 2001 and camera 1002 both lead to a crop, the crop
     * result loads the image, and 9090 comes back from the purchase screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001) { /*Gallery result handled here*/
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    String path = AppHelper.getInstance().getPathFromUri(this, uri);
                    // No file path for this uri: save a copy of the picked image first
                    if (path == null) {
                        final String imgName = "o_image" + System.currentTimeMillis() + ".png";
                        // A one-element array lets the delayed Runnable clear the reference once
                        // it has recycled the bitmap.
                        final Bitmap[] holderBitmap = {loadRotatedBitmap(uri)};
                        if (holderBitmap[0] == null) return;
                        //Here we are saving the image before passing it to ucrop
                        final String savedImagePath = AppHelper.getInstance().
                                saveBitmap(picturesDir, imgName,
                                        holderBitmap[0], Bitmap.CompressFormat.PNG, 100);

                        //Now we have to recycle and set null to previous old bitmap
                        //Only when not null or not recycled

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (holderBitmap[0] != null && !holderBitmap[0].isRecycled()) {
                                    //Recycle the bitmap to free up memory
                                    holderBitmap[0].recycle();
                                    holderBitmap[0] = null;
                                }
                                startCropFromPath(MainActivity.this, savedImagePath);
                            }
                        }, 1000);

                    } else
                        startCropFromPath(MainActivity.this, path);
                }

            }

        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                /*Camera result handled here*/
                startCropFromPath(this, cameraJpgPath);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {/*Crop result handled here*/
            if (resultCode == RESULT_OK) {
                loadCroppedImage();
            }
        } else if (requestCode == 9090) {
            if (resultCode == Activity.RESULT_OK) {
                // Only "watchAds" and "purchase" are acted on. A purchase hides the watermark only
                // if AppStatus reports premium.
                String requestFrom = "";
                if (data.hasExtra("value"))
                    requestFrom = data.getStringExtra("value");

                if (requestFrom.equalsIgnoreCase("watchAds") || requestFrom.equalsIgnoreCase("purchase")) {
                    if (requestFrom.equalsIgnoreCase("watchAds"))
                        adsUnlocked = true;
                    if (adsUnlocked || AppStatus.isPremium(this)) {
                        rLayoutWatermark.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds a non-cancelable dialog from a custom layout. The buttons use the exitDialog field,
     * which is assigned before the dialog is shown and so before any click can happen.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        View layout = View.inflate(this, R.layout.dialogexit_second, null);
        builder.setView(layout);

        CardView btnOk = layout.findViewById(R.id.yes);
        CardView btnCancel = layout.findViewById(R.id.cancel);
        TextView tvTitle = layout.findViewById(R.id.tvBackDilaogTitle);

        tvTitle.setText(getResources().getString(R.string.are_u_sure_exit));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                MainActivity.this.exitApp();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog = builder.create();

        exitDialog.show();
    }

    AlertDialog exitDialog = null;

    /**
     * Back closes the panels one at a time: first the expanded background panel, then the opacity
     * panel, and only after that does it ask to exit.
     */
    @Override
    public void onBackPressed() {
        if (llayoutEditBottomSub.getVisibility() == View.VISIBLE) {
            llayoutEditBottomSub.setVisibility(View.GONE);
            ivToggleBackgroundLayout.setImageResource(R.drawable.up_arrow);
            resetTabColors();
        } else if (rLayoutEditBottomForOpacity.getVisibility() == View.VISIBLE) {
            rLayoutEditBottomForOpacity.setVisibility(View.GONE);
        } else
            showExitDialog();
    }

    /**
     * Order matters here: views are bound before any use, remBgPath is read before the cut-out is
     * decoded, and the HUD exists before a save can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        pulseHelper = PulseAnimationHelper.getInstance();
        pulseHelper.playPulse(rLayoutWatermark, null);

        ivEditLayoutImage.setOnTouchListener(new TransformTouchListener());
        //Remove-bg image path
        remBgPath = getIntent().getStringExtra("remBgPath");
        picturesDir = getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        tvWatermarkText.setText(getResources().getString(R.string.auto_background) + "\n" + getResources().getString(R.string.changer));
        initProgressHud();
        Bitmap originalBitmap = null;
        try {
            originalBitmap = BitmapFactory.decodeFile(remBgPath);
        } catch (Exception ex) {
            System.gc();
            System.runFinalization();
            Runtime.getRuntime().runFinalization();
            ex.printStackTrace();
        }

        setDefaultBackground(originalBitmap);
        // Tints the background tab's icon, because isImageBg starts as true.
        ivBackground.setColorFilter(ContextCompat.getColor(this, R.color.white));
        setupListeners();

    }

    /**
     * Clears the flags and recycles the background bitmap.
     */
    @Override
    protected void onDestroy() {
        remBgPath = "";
        adsUnlocked = false;
        hasEditImage = false;
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            //Recycle the previous bitmap to free up memory
            bgBitmap.recycle();
            bgBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Checked again on every resume, so the watermark disappears after returning from a purchase
     * or an ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppStatus.isPremium(this) || adsUnlocked)
            rLayoutWatermark.setVisibility(View.GONE);
    }

}
