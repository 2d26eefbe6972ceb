/*
 * Cuts the subject out of an image with a segmentation model, then lets the user touch up the
 * cut-out with erase and restore brush strokes before saving it or passing it on. onCreate starts
 * model loading, decodes and rotates the image, and runs segmentation on an RxJava io thread. The
 * result goes through setImage into setBaseBitmap, which builds baseBitmap (the cut-out),
 * drawBitmap (what is shown and edited) and drawCanvas. DrawTouchListener turns one-finger drags
 * into a Path in bitmap coordinates, paints it live onto drawCanvas, then pushes it onto parallel
 * undo lists of path, width and tool; redrawStrokes replays that history over baseBitmap for undo
 * and redo. The options dialog either saves drawBitmap to the gallery as PNG or JPEG and opens the
 * share screen, or writes it to the app's pictures folder and opens MainActivity with its path.
 */
package com.Evtezo.memorablebackgroundchanger.ui.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import image.background.segmentation.model.BitmapUtils;
import image.background.segmentation.model.ImageScaler;
import image.background.segmentation.model.ModelProvider;
import image.background.segmentation.model.SegmentationModel;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.customview.BrushImageView;
import com.Evtezo.memorablebackgroundchanger.customview.TouchImageView;
import com.Evtezo.memorablebackgroundchanger.utils.AppHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

public class PreviewActivity extends BaseActivity {

    public Uri imageUri;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivSelectOption)
    ImageView ivSelectOption;
    @BindView(R.id.ivUndo)
    ImageView ivUndo;
    @BindView(R.id.ivRedo)
    ImageView ivRedo;
    @BindView(R.id.editChildLayout)
    RelativeLayout editChildLayout;
    @BindView(R.id.editParentLayout)
    RelativeLayout editParentLayout;
    @BindView(R.id.drawingImageView)
    TouchImageView touchImageView;
    @BindView(R.id.tvErase)
    TextView tvErase;
    @BindView(R.id.tvRestore)
    TextView tvRestore;
    @BindView(R.id.ivPreviewBack)
    ImageView ivPreviewBack;
    @BindView(R.id.brushContainingView)
    BrushImageView brushImageView;
    @BindView(R.id.seekBarBrushSize)
    SeekBar seekBarBrushSize;
    @BindView(R.id.seekBarBrushAlpha)
    SeekBar seekBarBrushAlpha;
    File cacheDir;
    Bitmap brushTexture;
    /**
     * Cache paths of the cut-out and of the original image; setImage decodes the original back as
     * the restore brush texture.
     */
    String removedBgPath = "";
    String savedOutputPath = "";
    BitmapShader brushShader;
    Bitmap sourceBitmap;
    KProgressHUD progressHud;
    private boolean pointInBounds;
    private boolean strokeLimitReached;
    private float touchX;
    private float touchY;
    private Point screenSize;
    private int imageWidth;
    private int imageHeight;
    private int maxPointCount = 20;
    private int pointCount;
    /**
     * Vertical shift in screen pixels between the finger and where the stroke lands, set from the
     * offset seekbar (0 to 350).
     */
    private int brushOffset = 0;
    /**
     * At most this many strokes stay undoable; saveStroke draws older ones into baseBitmap.
     */
    private int maxUndoSteps = 10;
    /**
     * Brush diameter in screen pixels, 20 to 170 from the size seekbar (progress plus 20); the
     * default of 70 puts the bar at 50.
     */
    private float brushSize = 70;
    /**
     * Stroke width in bitmap pixels for the current stroke: brushSize divided by the zoom at the
     * moment the stroke began.
     */
    private int brushWidth;
    private Path currentPath;
    private Canvas drawCanvas;
    /**
     * baseBitmap is the cut-out that history is replayed onto; drawBitmap is shown in
     * touchImageView and painted through drawCanvas; workingBitmap is the mutable copy of the
     * segmentation result that both are made from.
     */
    private Bitmap drawBitmap, baseBitmap, workingBitmap;
    int layoutWidth;
    Bitmap resultBitmap;
    /**
     * Set by decodeSource only so processImage can tell whether the result could be processed; it
     * is recycled right after that check.
     */
    Bitmap decodedBitmap;
    int containerHeight;
    File savedFile;
    AlertDialog optionDialog = null;
    /**
     * undoPaths holds finished strokes oldest first; redoPaths holds undone strokes, with the last
     * one undone at the end.
     */
    private ArrayList<Path> undoPaths = new ArrayList<Path>();
    private ArrayList<Path> redoPaths = new ArrayList<Path>();
    private Vector<Integer> undoWidths = new Vector<>();
    private Vector<Integer> redoWidths = new Vector<>();
    // Whether each stroke was a restore, parallel to the width lists.
    private Vector<Boolean> undoRestores = new Vector<>();
    private Vector<Boolean> redoRestores = new Vector<>();
    /**
     * 0 when idle, 1 while a one-finger stroke is being drawn, 2 while a multi-finger gesture pans
     * or zooms.
     */
    private int touchMode = 0;

    /**
     * Commits currentPath to history with its width and tool, then starts a fresh Path so later
     * strokes don't extend it. Example: with 10 strokes stored, flattenOldestStroke first bakes
     * the oldest into baseBitmap, then that stroke is dropped. Undo can no longer remove it, but
     * redrawStrokes still shows it.
     */
    private void saveStroke() {
        if (undoPaths.size() >= maxUndoSteps) {
            flattenOldestStroke();
            // undoPaths, undoWidths and undoRestores are parallel lists and are always added to and
            // removed from together.
            undoPaths.remove(0);
            undoWidths.remove(0);
            undoRestores.remove(0);
        }

        // An empty history means this is the first undoable stroke, so undo turns on.
        if (undoPaths.size() == 0) {
            ivUndo.setEnabled(true);
            ivRedo.setEnabled(false);
        }
        undoWidths.add(brushWidth);
        // Records true when the restore label carries the active colour literal; historyPaint
        // later uses this flag to pick the tool.
        undoRestores.add(tvRestore.getCurrentTextColor() == Color.parseColor("#d00ad3"));
        undoPaths.add(currentPath);
        currentPath = new Path();
    }

    private void decodeSource() {
        if (resultBitmap != null) {
            decodedBitmap = AppHelper.getInstance().processResult(resultBitmap);
        }
    }

    /**
     * Paints the whole currentPath with transparent in SRC mode, which replaces the pixels under
     * the stroke with full transparency instead of blending. It is called on every move with the
     * growing path, so earlier segments are painted again with the same result.
     */
    private void eraseStroke() {
        Paint drawPaint = new Paint();
        drawPaint.setStrokeWidth(brushWidth);
        drawPaint.setColor(Color.TRANSPARENT);
        drawPaint.setStyle(Paint.Style.STROKE);

        drawPaint.setDither(true);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        drawCanvas.drawPath(currentPath, drawPaint);
        touchImageView.invalidate();
    }

    /**
     * Paints currentPath with brushShader, which samples the saved original image, so the stroke
     * brings back original pixels at the same bitmap coordinates. Without a shader the paint is
     * transparent in SRC_OVER mode, which leaves the canvas unchanged.
     */
    private void restoreStroke() {
        Paint drawPaint = new Paint();
        drawPaint.setStrokeWidth(brushWidth);
        if (brushShader != null) {
            drawPaint.setShader(brushShader);
        } else {
            drawPaint.setColor(Color.TRANSPARENT);
        }

        drawPaint.setStyle(Paint.Style.STROKE);

        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        drawCanvas.drawPath(currentPath, drawPaint);
        touchImageView.invalidate();

    }

    /**
     * Runs segmentation and the result check on an io thread and handles the outcome on the main
     * thread. If decodedBitmap is null, the user is asked to pick another image and the screen
     * closes. Otherwise the original and the cut-out are written to cacheDir as PNGs, the original
     * bitmap is released, and setImage starts editing. The emitted boolean is not used; errors
     * only show a toast with the message.
     */
    private void processImage() {
        progressHud.show();

        Single.fromCallable(() -> {
            scaleAndCropBitmap();
            decodeSource();
            return false;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    if (decodedBitmap == null) {
                        if (progressHud.isShowing())
                            progressHud.dismiss();
                        Toast.makeText(PreviewActivity.this, getString(R.string.select_another), Toast.LENGTH_SHORT).show();
                        if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                            decodedBitmap.recycle();
                            decodedBitmap = null;
                        }
                        onBackPressed();
                        return;
                    } else {
                        if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                            decodedBitmap.recycle();
                            decodedBitmap = null;
                        }
                        // The timestamp keeps file names apart between runs; the original's path
                        // becomes the restore texture in setImage.
                        String fileName = "o_image" + System.currentTimeMillis() + ".png";
                        savedOutputPath = AppHelper.getInstance().saveBitmap(cacheDir, fileName, sourceBitmap, Bitmap.CompressFormat.PNG, 100);
                        String imageName = "r_image" + System.currentTimeMillis() + ".png";
                        removedBgPath = AppHelper.getInstance().saveBitmap(cacheDir, imageName, resultBitmap, Bitmap.CompressFormat.PNG, 100);
                    }
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                        sourceBitmap = null;
                    }
                    setImage(resultBitmap, removedBgPath, savedOutputPath);
                }
                , throwable -> showError(throwable));
    }

    /**
     * Fits the longer side to the model's input size while keeping the aspect ratio. Example: an
     * input size of 513 and a 2000x1000 image give a factor of 0.2565, so the scaled bitmap is
     * 513x257 (256.5 rounds up).
     */
    private void scaleAndCropBitmap() {
        // Scale image down
        SegmentationModel model = ModelProvider.getModel();
        float scaleFactor =
                model.getInputSize() / (float) Math.max(imageWidth, imageHeight);
        int scaledWidth = Math.round(imageWidth * scaleFactor);
        int scaledHeight = Math.round(imageHeight * scaleFactor);

        Bitmap scaledBitmap =
                ImageScaler.scaleBitmap(
                        sourceBitmap,
                        scaledWidth,
                        scaledHeight);

        // The mask may be larger than the scaled image. Each temporary bitmap is recycled as soon
        // as the next step has produced its output.
        Bitmap maskBitmap = model.segment(scaledBitmap);
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        // Crop non square image without scaling
        Bitmap compatibleMaskBitmap = null;

        if (maskBitmap != null) {
            // Takes the centred scaledWidth x scaledHeight region. Example: a 513x513 mask with a
            // 513x257 image starts at x 0 and y (513-257)/2 = 128.
            compatibleMaskBitmap = BitmapUtils.cropBitmap(maskBitmap,
                    (maskBitmap.getWidth() - scaledWidth) / 2,
                    (maskBitmap.getHeight() - scaledHeight) / 2,
                    scaledWidth,
                    scaledHeight);
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            Bitmap maskResizedBitmap = AppHelper.getInstance().refineMask(compatibleMaskBitmap, this);
            if (compatibleMaskBitmap != null && !compatibleMaskBitmap.isRecycled()) {
                compatibleMaskBitmap.recycle();
            }
            // Brings the refined mask back to the full imageWidth x imageHeight so it lines up
            // with sourceBitmap in applyMask.
            Bitmap croppedBitmap = BitmapUtils.resizeBitmap(maskResizedBitmap, imageWidth, imageHeight);
            if (maskResizedBitmap != null && !maskResizedBitmap.isRecycled()) {
                maskResizedBitmap.recycle();
            }
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
                resultBitmap = null;
            }
            resultBitmap = AppHelper.getInstance().applyMask(sourceBitmap, croppedBitmap);
            if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                croppedBitmap.recycle();
            }
        } else {
            // With no mask, resultBitmap stays null and decodeSource skips its work, so
            // decodedBitmap is not set and processImage takes its failure path.
            resultBitmap = null;
        }
    }

    /**
     * Creates the first stroke Path and reads the screen size before the touch and seekbar
     * listeners are attached, since onTouch draws into currentPath.
     */
    private void initDisplay() {
        currentPath = new Path();
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        setupListeners();
    }

    private void initModel() {
        // Initializes the shared segmentation model on an AsyncTask thread.
        new ModelInitTask().execute(new Void[]{null});
    }

    private void initProgressHud() {
        progressHud = AppHelper.getInstance().createProgressHud(this);
    }

    private void setupListeners() {

        touchImageView.setOnTouchListener(new DrawTouchListener());

        // The size bar runs 0 to 150 and maps to brushSize 20 to 170, so its progress is brushSize
        // minus 20; the offset bar runs 0 to 350.
        seekBarBrushSize.setMax(150);
        seekBarBrushSize.setProgress((int) (brushSize - 20));
        seekBarBrushSize.setOnSeekBarChangeListener(new SizeSeekListener());
        seekBarBrushAlpha.setMax(350);
        seekBarBrushAlpha.setProgress(brushOffset);
        seekBarBrushAlpha.setOnSeekBarChangeListener(new OffsetSeekListener());
    }

    /**
     * Extends currentPath to the touch point in bitmap coordinates and notes whether any point of
     * the stroke lies inside the bitmap; onTouch only lets a stroke reach saveStroke when
     * pointInBounds is set.
     */
    private void addLinePoint(Bitmap bitmap, float xCoord, float yCoord) {
        // pointCount stops at maxPointCount (20). Reaching it sets strokeLimitReached, which onTouch
        // uses to keep a second finger from cancelling the stroke.
        if (pointCount < maxPointCount) {
            pointCount++;
            if (pointCount == maxPointCount) strokeLimitReached = true;
        }
        float imageZoom = getImageZoom();
        // Shifting y up by brushOffset (0 to 350 from its seekbar) lets the stroke land above
        // the finger.
        yCoord -= brushOffset;
        PointF transForm = getImageOffset();

        // Map the touch point into bitmap coordinates
        int pX = (int) ((xCoord - transForm.x) / imageZoom);
        int pY = (int) ((yCoord - transForm.y) / imageZoom);
        // The comparisons are strict, so points on row or column 0 don't count as inside.
        if (!pointInBounds && pX > 0 && pX < bitmap.getWidth() && pY > 0 && pY < bitmap.getHeight())
            pointInBounds = true;
        currentPath.lineTo(pX, pY);
    }

    /**
     * Writes bitmap to a Pictures/Background Changer folder, then opens the share screen. fileName
     * carries no extension; an extension of ".png" selects PNG and any other value selects JPEG,
     * both at quality 100. Runs on an ImageSaveTask background thread.
     */
    private void saveImage(Bitmap bitmap, String fileName, String extension) throws IOException {
        if (bitmap == null) return;
        // From Android 10 the file goes through MediaStore with a relative path and MIME type;
        // older versions write a File directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);  //file name

            if (extension.equals(".png")) {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

            } else {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            }
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Background Changer");

            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            OutputStream fos = resolver.openOutputStream(imageUri);
            if (extension.equals(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
            contentValues.get(MediaStore.MediaColumns.RELATIVE_PATH);
            contentValues.get(MediaStore.MediaColumns.DISPLAY_NAME);
            // The content URI is turned back into a file path for the media scan and the share
            // screen.
            String imagePath = AppHelper.getInstance().getPathFromUri(this, imageUri);
            AppHelper.getInstance().scanFile(this, imagePath);
            shareImage(imagePath, imageUri);
        } else {
            // On older versions the extension picks a ".png" or ".jpg" suffix, so ".jpeg" is saved
            // as .jpg.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Background Changer");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            if (extension.equals(".png")) {
                savedFile = new File(directory + "/" + fileName + ".png");
            } else {
                savedFile = new File(directory + "/" + fileName + ".jpg");
            }
            try {
                // The image is compressed into memory first, then the bytes are written to the
                // file in one call.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                FileOutputStream outputStream = new FileOutputStream(savedFile);
                if (extension.equals(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                }
                outputStream.write(byteArrayOutputStream.toByteArray());
                outputStream.flush();
                outputStream.close();
                byteArrayOutputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            AppHelper.getInstance().scanFile(this, savedFile.getPath());
            shareImage(savedFile.getPath(), Uri.fromFile(savedFile));
        }
    }

    /**
     * Decodes the image at photoUri once to get its pixels and size, then reopens the URI for
     * AppHelper.getRotation and turns the result into sourceBitmap, rotated when the value is
     * non-zero. imageWidth and imageHeight end up describing sourceBitmap, which
     * scaleAndCropBitmap relies on.
     */
    private void loadBitmap(Uri photoUri) {
        if (photoUri != null) {
            Bitmap bitmap = null;
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(photoUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(inputStream);
            InputStream rotationStream = null;
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                rotationStream = inputStream;
            }
            // An image that can't be opened or decoded takes the failure path of processImage.
            if (bitmap == null) {
                Toast.makeText(this, getString(R.string.select_another), Toast.LENGTH_SHORT).show();
                onBackPressed();
                return;
            }
            imageHeight = bitmap.getHeight();
            imageWidth = bitmap.getWidth();
            try {
                // The first stream is already consumed and closed, so reading the rotation needs a
                // fresh one.
                rotationStream = getContentResolver().openInputStream(photoUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            int orientation = AppHelper.getInstance().getRotation(rotationStream);
            Log.d("rotate", "" + orientation);
            if (orientation != 0) {
                Matrix matrix = new Matrix();
                // A rotation of 90 or 270 swaps the sides, which is why width and height are read
                // again from the rotated bitmap.
                matrix.preRotate(orientation);
                sourceBitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        imageWidth,
                        imageHeight,
                        matrix,
                        true);
                imageHeight = sourceBitmap.getHeight();
                imageWidth = sourceBitmap.getWidth();
            } else {
                sourceBitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        imageWidth,
                        imageHeight);
            }
        }

        processImage();
    }

    private void openMainActivity(String path) {
        Intent in = new Intent(this, MainActivity.class);
        in.putExtra("remBgPath", path);
        startActivity(in);
    }

    /**
     * Posted to the UI thread because saveImage calls it from a background task. It opens the
     * share screen with the saved path and URI string, then calls showAd.
     */
    private void shareImage(String path, Uri uri) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(PreviewActivity.this, ShareActivityNew.class);
                in.putExtra("savedImagePath", path);
                in.putExtra("savedImageUri", uri.toString());
                startActivity(in);
                showAd();
            }
        });
    }

    /**
     * Begins a new stroke at the mapped touch point, and discards any redo history. brushWidth is
     * fixed for the whole stroke as brushSize over the zoom. Example: size 70 at zoom 2 gives 35
     * bitmap pixels, which looks 70 screen pixels wide.
     */
    private void startStroke(float xCoord, float yCoord) {
        float imageZoom = getImageZoom();
        yCoord -= brushOffset;

        if (redoPaths.size() > 0) {
            clearRedoStack();
        }
        PointF transForm = getImageOffset();
        int pX = (int) ((xCoord - transForm.x) / imageZoom);
        int pY = (int) ((yCoord - transForm.y) / imageZoom);
        currentPath.moveTo(pX, pY);
        brushWidth = (int) (brushSize / imageZoom);
    }

    /**
     * Order matters: views are bound before any use, the progress HUD exists before loadBitmap
     * shows it, and model loading starts before the image is decoded and segmented.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);
        imageUri = getIntent().getData();
        Log.e("uri", "" + imageUri);
        // cacheDir holds the intermediate PNGs written by processImage and saveTempImage.
        cacheDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        initProgressHud();
        initModel();
        loadBitmap(imageUri);
        initDisplay();
    }

    /**
     * Resizes editChildLayout to the bitmap's aspect ratio once the container's size is known,
     * fitting the width first and falling back to the height. Example: with a 1080x1500 container,
     * a 2000x1000 bitmap (ratio 2) gets 1080x540. A 1000x2000 bitmap (ratio 0.5) would need 2160
     * rows, more than 1500, so it gets 750x1500.
     */
    private void setupLayout(Bitmap bitmap) {
        //image will be scaled to match container if needed.

        //create observer for retrieval of width (as this is not immediately available)
        // Removed on first call so the resize runs once and the new layout params do not trigger
        // it again.
        editChildLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // we no longer need the listener
                editChildLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //get the container height and width
                containerHeight = editChildLayout.getHeight();

                layoutWidth = editChildLayout.getWidth();

                if (bitmap != null) {
                    float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                    // The height that keeps the ratio at the full layout width.
                    int scaledImageWidth = (int) (layoutWidth / bitmapRatio);
                    int newWidth = layoutWidth, newHeight = scaledImageWidth;
                    if (scaledImageWidth > containerHeight) {
                        newWidth = (int) (containerHeight * bitmapRatio);
                        newHeight = containerHeight;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editChildLayout.getLayoutParams();
                    layoutParams.width = newWidth;
                    layoutParams.height = newHeight;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    editChildLayout.setLayoutParams(layoutParams);
                    editChildLayout.invalidate();
                }
            }
        });
    }

    /**
     * Starts editing: the cut-out becomes the base of a fresh canvas and history, and the image at
     * brushPath is decoded as the restore texture. CLAMP repeats the texture's edge pixels for
     * strokes that fall beyond its size.
     */
    private void setImage(Bitmap bitmap, String bitmapPath, String brushPath) {
        setBaseBitmap(bitmap);
        if (brushTexture != null && !brushTexture.isRecycled()) {
            brushTexture.recycle();
            brushTexture = null;
        }
        brushImageView.setVisibility(View.VISIBLE);
        brushTexture = BitmapFactory.decodeFile(brushPath);
        brushShader = new BitmapShader(brushTexture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (progressHud.isShowing())
            progressHud.dismiss();
    }

    private void showError(Throwable throwable) {
        Toast.makeText(PreviewActivity.this, "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the edited image to cacheDir as a PNG and opens MainActivity with its path under
     * "remBgPath". Runs on TempImageSaveTask's background thread.
     */
    private void saveTempImage(Bitmap bitmap) {
        String fileName = "temp_image_erase_restore" + System.currentTimeMillis() + ".png";
        String tempImagePath = AppHelper.getInstance().saveBitmap(cacheDir, fileName, bitmap, Bitmap.CompressFormat.PNG, 100);
        openMainActivity(tempImagePath);
    }

    /**
     * Clears the three parallel redo lists together and turns redo off; startStroke calls this
     * when a new stroke begins.
     */
    public void clearRedoStack() {
        ivRedo.setEnabled(false);
        redoPaths.clear();
        redoWidths.clear();
        redoRestores.clear();
    }

    /**
     * Each option dismisses the dialog through optionDialog, which is assigned after the listeners
     * are set but before the dialog is shown, so it is set by the time a click arrives. All three
     * options pass the live drawBitmap, including every stroke painted so far.
     */
    public void showSelectOptionDialog() {
        AlertDialog.Builder bottomOptionSelectDialog = new AlertDialog.Builder(this);
        bottomOptionSelectDialog.setCancelable(true);

        View bottomSheetView = View.inflate(this, R.layout.dialog_select_option, null);
        bottomOptionSelectDialog.setView(bottomSheetView);

        TextView tvJpeg = bottomSheetView.findViewById(R.id.tvJPEG);
        TextView tvPng = bottomSheetView.findViewById(R.id.tvPNG);
        TextView tvAddBackgroundImage = bottomSheetView.findViewById(R.id.tvAddBackground);

        tvJpeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionDialog.dismiss();
                new ImageSaveTask(drawBitmap, ".jpeg").execute();
            }
        });
        tvPng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionDialog.dismiss();
                new ImageSaveTask(drawBitmap, ".png").execute();
            }
        });
        tvAddBackgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionDialog.dismiss();
                new TempImageSaveTask(drawBitmap).execute();
            }
        });
        optionDialog = bottomOptionSelectDialog.create();
        optionDialog.show();
    }

    /**
     * Moves the newest stroke's path, width and tool flag to the end of the redo lists, then
     * redraws from baseBitmap. When one stroke is left, undo turns itself off after moving it.
     * Strokes already flattened into baseBitmap stay.
     */
    public void undo() {
        int undoSize = undoPaths.size();
        if (undoSize != 0) {
            if (undoSize == 1) ivUndo.setEnabled(false);
            redoPaths.add(undoPaths.remove(undoSize - 1));
            redoWidths.add(undoWidths.remove(undoSize - 1));
            redoRestores.add(undoRestores.remove(undoSize - 1));
            if (!ivRedo.isEnabled()) ivRedo.setEnabled(true);
            redrawStrokes();
        }
    }

    /**
     * Moves the brush cursor by the change in offset rather than resetting it. Example: going from
     * 40 to 100 adds 60 to centerY and stores 100 as the cursor's offset.
     */
    public void updateBrushOffset() {
        float offsetChange = brushOffset - this.brushImageView.offset;
        this.brushImageView.centerY += offsetChange;
        this.brushImageView.offset = brushOffset;
        this.brushImageView.invalidate();
    }

    /**
     * The radius is half the diameter, so a brushSize of 70 shows a 35 pixel radius.
     */
    public void updateBrushSize() {
        this.brushImageView.radius = brushSize / 2;
        this.brushImageView.invalidate();
    }

    /**
     * Places the cursor at a touch point in screen coordinates, carrying the current offset and
     * radius.
     */
    public void updateBrushCursor(float x, float y) {
        this.brushImageView.offset = brushOffset;
        this.brushImageView.centerX = x;
        this.brushImageView.centerY = y;
        this.brushImageView.radius = brushSize / 2;
        this.brushImageView.invalidate();
    }

    /**
     * Releases the previous bitmaps, then builds the editing state in order: a mutable copy of
     * bitmap, the layout fit, the cursor at the container centre, baseBitmap as an ARGB_8888 copy,
     * and drawBitmap of the same size with baseBitmap drawn onto it through drawCanvas. Zoom
     * returns to 1, history is cleared and panning is turned off, so old strokes never replay over
     * a new image.
     */
    public void setBaseBitmap(Bitmap bitmap) {
        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        if (drawBitmap != null && !drawBitmap.isRecycled()) {
            drawBitmap.recycle();
            drawBitmap = null;
        }
        if (baseBitmap != null && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        drawCanvas = null;

        workingBitmap = bitmap.copy(bitmap.getConfig(), true);
        setupLayout(workingBitmap);
        updateBrushCursor(editChildLayout.getWidth() / 2, editChildLayout.getHeight() / 2);
        baseBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // drawBitmap must match baseBitmap's size, because strokes and redraws use the same bitmap
        // coordinates on both.
        drawBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);
        touchImageView.setImageBitmap(drawBitmap);
        touchImageView.setZoom(1.0F);

        clearHistory();
        touchImageView.setPan(false);
        this.brushImageView.invalidate();
    }

    /**
     * Releases the result and brush texture bitmaps and asks AppHelper to clear temporary files
     * and cache before the activity goes.
     */
    @Override
    protected void onDestroy() {
        removedBgPath = "";
        savedOutputPath = "";
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        if (brushTexture != null && !brushTexture.isRecycled()) {
            brushTexture.recycle();
            brushTexture = null;
        }
        AppHelper.getInstance().clearTempFiles(this);
        AppHelper.getInstance().clearCache(this);
        super.onDestroy();

    }

    /**
     * The selected tool is recorded only as a label colour. DrawTouchListener and saveStroke compare
     * against the same "#d00ad3" literal, so they must stay identical.
     */
    @OnClick({R.id.ivPreviewBack, R.id.ivRedo, R.id.ivSelectOption, R.id.ivUndo, R.id.tvErase, R.id.tvRestore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPreviewBack:
                onBackPressed();
                break;
            case R.id.ivRedo:
                redo();
                break;
            case R.id.ivSelectOption:
                showSelectOptionDialog();
                break;
            case R.id.ivUndo:
                undo();

                break;
            // The active label gets the colour literal and the other goes white; nothing else
            // records which tool is selected.
            case R.id.tvErase:
                tvErase.setTextColor(Color.parseColor("#d00ad3"));
                tvRestore.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.tvRestore:
                tvRestore.setTextColor(Color.parseColor("#d00ad3"));
                tvErase.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    /**
     * Rebuilds the visible image from baseBitmap plus every stroke in undoPaths, each at its own
     * width and as the erase or restore it was. Undo and redo depend on it.
     */
    public void redrawStrokes() {
        // The canvas is cleared first so that base pixels removed by erase strokes come back
        // before history is replayed.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);
        for (int j = 0; j < undoPaths.size(); j++) {
            drawCanvas.drawPath(undoPaths.get(j), historyPaint(j));
        }
        touchImageView.invalidate();
    }

    /**
     * Draws only the first history stroke, with its own width and tool, permanently into
     * baseBitmap. saveStroke removes that stroke from the lists straight after, and redrawStrokes
     * still shows it through baseBitmap.
     */
    public void flattenOldestStroke() {
        Canvas editCanvas = new Canvas(baseBitmap);
        for (int j = 0; j < 1; j++) {
            editCanvas.drawPath(undoPaths.get(j), historyPaint(j));
        }

    }

    /**
     * The paint that replays history stroke j at its own width: a restore paints the brush texture
     * over the canvas, an erase clears it.
     */
    private Paint historyPaint(int j) {
        boolean restore = undoRestores.get(j);
        Paint drawPaint = new Paint();
        // A restore without a shader falls back to transparent in SRC_OVER, which changes nothing.
        if (restore && brushShader != null) drawPaint.setShader(brushShader);
        else drawPaint.setColor(Color.TRANSPARENT);

        drawPaint.setStyle(Paint.Style.STROKE);

        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // SRC replaces the pixels under an erase stroke with transparency; SRC_OVER lays the
        // texture over them for a restore.
        drawPaint.setXfermode(new PorterDuffXfermode(restore ? PorterDuff.Mode.SRC_OVER : PorterDuff.Mode.SRC));
        drawPaint.setStrokeWidth(undoWidths.get(j));
        return drawPaint;
    }

    /**
     * The image transform from touchImageView; startStroke and addLinePoint subtract it from touch
     * points before dividing by the zoom.
     */
    public PointF getImageOffset() {
        return touchImageView.getTransForm();
    }

    public float getImageZoom() {
        return touchImageView.getCurrentZoom();
    }

    /**
     * The mirror of undo: moves the last undone stroke back to the end of history and redraws. The
     * last redo turns redo off, and any redo enables undo.
     */
    public void redo() {
        int redoSize = redoPaths.size();
        if (redoSize != 0) {
            if (redoSize == 1) ivRedo.setEnabled(false);
            undoPaths.add(redoPaths.remove(redoSize - 1));
            undoWidths.add(redoWidths.remove(redoSize - 1));
            undoRestores.add(redoRestores.remove(redoSize - 1));
            if (!ivUndo.isEnabled()) ivUndo.setEnabled(true);
            redrawStrokes();
        }
    }

    /**
     * Empties all six history lists and disables both buttons; setBaseBitmap calls it when a new
     * base image is set.
     */
    public void clearHistory() {
        ivUndo.setEnabled(false);
        ivRedo.setEnabled(false);
        undoPaths.clear();
        undoWidths.clear();
        undoRestores.clear();
        redoPaths.clear();
        redoWidths.clear();
        redoRestores.clear();
    }

    /**
     * Takes the bar's value directly as brushOffset in screen pixels and moves the cursor to
     * match.
     */
    private class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        OffsetSeekListener() {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            brushOffset = progress;
            updateBrushOffset();
        }
    }

    private class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
        SizeSeekListener() {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Example: progress 50 gives a brushSize of 70.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            brushSize = progress + 20;
            updateBrushSize();
        }
    }

    /**
     * Single-finger gestures draw and multi-finger gestures go to touchImageView for pan and zoom.
     * Once strokeLimitReached is set, a second finger no longer cancels the stroke.
     */
    private class DrawTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionevent) {
            int action = motionevent.getAction();
            if (motionevent.getPointerCount() == 1 || strokeLimitReached) {
                // A new stroke resets bounds tracking and the point count; the event also goes to
                // touchImageView.
                if (action == MotionEvent.ACTION_DOWN) {
                    pointInBounds = false;
                    touchImageView.onTouchEvent(motionevent);
                    touchMode = 1;
                    pointCount = 0;
                    strokeLimitReached = false;
                    startStroke(motionevent.getX(), motionevent.getY());
                    updateBrushCursor(motionevent.getX(), motionevent.getY());
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (touchMode == 1) {
                        touchX = motionevent.getX();
                        touchY = motionevent.getY();
                        updateBrushCursor(touchX, touchY);
                        // The point is added before painting, so the whole path including this
                        // segment is drawn with the active tool; if neither label carries the
                        // colour literal, nothing is painted.
                        addLinePoint(drawBitmap, touchX, touchY);
                        if (tvErase.getCurrentTextColor() == Color.parseColor("#d00ad3"))
                            eraseStroke();
                        else if (tvRestore.getCurrentTextColor() == Color.parseColor("#d00ad3"))
                            restoreStroke();
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    // A stroke that never had a point inside the bitmap is not added to history.
                    if (touchMode == 1 && pointInBounds)
                        saveStroke();
                    strokeLimitReached = false;
                    pointCount = 0;
                    touchMode = 0;
                }
            } else {
                // A second finger before the limit cancels the partial stroke: redrawing history
                // removes its paint and the path is reset.
                if (pointCount > 0) {

                    redrawStrokes();
                    currentPath.reset();
                    pointCount = 0;
                }
                touchImageView.onTouchEvent(motionevent);
                touchMode = 2;
            }
            // Any up event ends drawing or panning, whichever branch handled it.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                touchMode = 0;
            }
            return true;
        }
    }

    /**
     * Loads the segmentation model shared through ModelProvider off the main thread; the success
     * flag it returns is not read here.
     */
    private class ModelInitTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            final SegmentationModel model = ModelProvider.getModel();
            return model.initialize(PreviewActivity.this);
        }
    }

    /**
     * Shows the progress HUD on the UI thread, saves and shares in the background, and hides the
     * HUD when done; an IOException is only printed.
     */
    private class ImageSaveTask extends AsyncTask<Void, Void, Void> {
        private Bitmap bitmap;
        private String extension = "";

        ImageSaveTask(Bitmap bitmap, String extension) {
            this.bitmap = bitmap;
            this.extension = extension;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHud.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A base name without an extension; saveImage adds the suffix or MIME type.
            final String fileName = "IMG_" + AppHelper.getInstance().getTimeStamp();
            try {
                if (bitmap != null) {

                    saveImage(bitmap, fileName, extension);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHud.dismiss();
        }
    }

    /**
     * Uses the same HUD handling as ImageSaveTask around saveTempImage, which opens MainActivity
     * with the temporary file.
     */
    private class TempImageSaveTask extends AsyncTask<Void, Void, Void> {
        private Bitmap bitmap;

        TempImageSaveTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHud.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (bitmap != null) {
                saveTempImage(bitmap);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHud.dismiss();

        }
    }
}
