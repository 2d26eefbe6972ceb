/*
 * Stand-in for the KProgressHUD library (not served here): a small modal dialog with a spinner,
 * written from the app's calls (create, c show, b isShowing, a dismiss).
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class KProgressHUD {

    private final Dialog dialog;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Shows the dialog. */
    public KProgressHUD c() {
        dialog.show();
        return this;
    }

    /** Whether the dialog is showing. */
    public boolean b() {
        return dialog.isShowing();
    }

    /** Dismisses the dialog. */
    public void a() {
        dialog.dismiss();
    }
}
