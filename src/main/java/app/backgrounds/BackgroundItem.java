/*
 * Pairs a preview drawable resource ID (thumbnail) with its full-size image ID.
 */
package app.backgrounds;

public class BackgroundItem {
    public int thumbnail, image;
    public BackgroundItem(int preview, int image, String categoryName, boolean locked) {
        this.thumbnail = preview;
        this.image = image;
    }
}
