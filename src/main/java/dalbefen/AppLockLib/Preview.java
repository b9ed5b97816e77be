/*
 * Lays out a camera preview and its face overlay in the same centered rectangle, keeping the
 * preview's aspect ratio. setPreviewSize stores the source size, and onLayout takes child 0 as the
 * CameraView and child 1 as the FaceOverlayView and letterboxes both.
 */
package dalbefen.AppLockLib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Preview extends RelativeLayout {
    private CameraView cameraView;
    private FaceOverlayView overlay;
    private int previewWidth;
    private int previewHeight;

    public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this with a non-zero size before the first layout; with both fields at their initial
     * zero, onLayout divides by zero in its else branch.
     */
    public void setPreviewSize(int width, int height) {

        previewWidth = width;
        previewHeight = height;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        int width = right - left;
        int height = bottom - top;
        cameraView = (CameraView) getChildAt(0);
        overlay = (FaceOverlayView) getChildAt(1);
        // Keep the preview aspect ratio and center both children
        if (previewHeight * width > previewWidth * height) {
        	int scaledChildWidth = previewWidth * height / previewHeight;
            cameraView.layout((width - scaledChildWidth) / 2, 0,(width + scaledChildWidth) / 2, height);
            overlay.layout((width - scaledChildWidth) / 2, 0,(scaledChildWidth + width) / 2, height);
        } else {
            int scaledChildHeight = previewHeight * width / previewWidth;
            cameraView.layout(0, (height - scaledChildHeight) / 2,width, (height + scaledChildHeight) / 2);
            overlay.layout(0, (height - scaledChildHeight) / 2,width, (scaledChildHeight + height) / 2);
        }
        
    }

}
