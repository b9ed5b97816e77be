/*
 * Lays out a camera view and a face overlay on top of each other, letterboxed to the camera
 * preview's aspect ratio, and tells the overlay how much the frame was scaled.
 */
package dalbefen.AppLock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Preview extends RelativeLayout {
    
    private CameraView cameraView;
    private DrawFaceData faceView;
    private int previewWidth;
    private int previewHeight;
    
    public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final public void setPreviewSize(int previewWidth, int previewHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;

        
        // Child 0 must be the CameraView and child 1 the DrawFaceData, or these casts fail.
        // setPreviewSize must set nonzero sizes first, since both branches divide by them.
        cameraView = (CameraView) getChildAt(0);
        faceView = (DrawFaceData) getChildAt(1);
        /* centre both children at the preview's aspect ratio */
        int scaled_width;
        int scaled_height;
        // Compares aspect ratios by cross-multiplying. For a 480 by 800 view and a 640 by 480
        // preview, 230400 is not above 512000, so the else branch fits the width: height 360,
        // centred from 220, scale 0.75.
        if(previewHeight * width > previewWidth * height) {
            scaled_width = previewWidth * height / previewHeight;
            cameraView.layout((width - scaled_width) / 2, 0, (width + scaled_width) / 2, height);
            faceView.layout((width - scaled_width) / 2, 0, (width + scaled_width) / 2, height);
            faceView.scale = (float)scaled_width/previewWidth;
        }  else {
            scaled_height = previewHeight * width / previewWidth;            
            cameraView.layout(0, (height - scaled_height) / 2, width, (height + scaled_height) / 2);            
            faceView.layout(0, (height - scaled_height) / 2, width, (height + scaled_height) / 2);
            faceView.scale = (float)scaled_height/(float)previewHeight;
        }   
    } 
    
}
