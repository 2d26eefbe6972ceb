/*
 * Holds the texts, icons and box images for a three-entry feedback menu as static parallel arrays.
 * Index 0, 1 and 2 of every array describe the same entry, so a reorder must change all five
 * arrays together.
 */
package app.backgrounds;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.utils.MyApplication;

public class FeedbackMenu {

    /**
     * Static initializers resolve these strings once, when the class is first loaded.
     * MyApplication.getInstance() must therefore be ready before any field here is touched, and a
     * later locale change does not update the texts.
     */
    public static String[] helpTexts = {MyApplication.getInstance().getResources().getString(R.string.need_help),
            MyApplication.getInstance().getResources().getString(R.string.give_suggestions),
            MyApplication.getInstance().getResources().getString(R.string.thank_you)};

    public static String[] feedbackTexts = {MyApplication.getInstance().getResources().getString(R.string.feedback),
            MyApplication.getInstance().getResources().getString(R.string.feature),
            MyApplication.getInstance().getResources().getString(R.string.fivestars)};

    public static String[] actionTexts = {MyApplication.getInstance().getResources().getString(R.string.ask_for_help),
            MyApplication.getInstance().getResources().getString(R.string.send),
            MyApplication.getInstance().getResources().getString(R.string.give_five_stars)};

    /**
     * Order matches the text arrays: the info icon and box1 go with the help entry at index 0, and
     * the star icon and box3 go with the five-star entry at index 2.
     */
    public static int[] menuIcons = {R.mipmap.info, R.mipmap.send,R.mipmap.star};
    public static int[] boxImages = {R.drawable.box1,R.drawable.box2,R.drawable.box3};

}
