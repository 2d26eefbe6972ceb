/*
 * Stand-in for the uCrop library (only an old, pre-AndroidX build is served): collects the crop
 * request and opens UCropActivity for a result. Written from the app's calls.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String INPUT_URI = "inputUri";
    static final String OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String ASPECT_X = "aspectX";
    static final String ASPECT_Y = "aspectY";
    static final String MAX_X = "maxWidth";
    static final String MAX_Y = "maxHeight";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(INPUT_URI, source);
        extras.putParcelable(OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(ASPECT_X, x);
        extras.putFloat(ASPECT_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(MAX_X, width);
        extras.putInt(MAX_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), requestCode);
    }

    /** Look of the crop screen and the output format. */
    public static class Options {

        static final String FORMAT = "format";
        static final String TITLE = "title";
        static final String ACTIVE_COLOR = "activeColor";
        static final String WIDGET_COLOR = "widgetColor";
        static final String CANCEL_DRAWABLE = "cancelDrawable";
        static final String TOOLBAR_COLOR = "toolbarColor";
        static final String CROP_DRAWABLE = "doneDrawable";
        static final String STATUS_BAR_COLOR = "statusBarColor";

        final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(FORMAT, format.name());
        }

        public void setToolbarTitle(String title) {
            bundle.putString(TITLE, title);
        }

        /** Colour of the active controls (the crop frame). */
        public void setActiveControlsWidgetColor(int color) {
            bundle.putInt(ACTIVE_COLOR, color);
        }

        /** Colour of the toolbar's title and buttons. */
        public void setToolbarWidgetColor(int color) {
            bundle.putInt(WIDGET_COLOR, color);
        }

        /** Drawable resource of the toolbar's cancel button. */
        public void setToolbarCancelDrawable(int drawableRes) {
            bundle.putInt(CANCEL_DRAWABLE, drawableRes);
        }

        /** Toolbar colour. */
        public void setToolbarColor(int color) {
            bundle.putInt(TOOLBAR_COLOR, color);
        }

        /** Drawable resource of the toolbar's done button. */
        public void setToolbarCropDrawable(int drawableRes) {
            bundle.putInt(CROP_DRAWABLE, drawableRes);
        }

        /** Status bar colour. */
        public void setStatusBarColor(int color) {
            bundle.putInt(STATUS_BAR_COLOR, color);
        }
    }
}
