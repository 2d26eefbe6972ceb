// Stand-in for the on-device segmentation model (its native runtime and weights can't be had
// here): hands out the one SegmentationModel.
package image.background.segmentation.model;

public class ModelProvider {
    private static final SegmentationModel MODEL = new SegmentationModel();

    public static SegmentationModel getModel() {
        return MODEL;
    }
}
