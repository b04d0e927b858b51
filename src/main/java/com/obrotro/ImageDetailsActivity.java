/*
 * Shows one image, loaded with Picasso from the "image" intent extra. It lets the user pan the
 * image with one finger and pinch-zoom it with two by rebuilding the ImageView's matrix on each
 * touch event. Tapping the back area finishes the activity.
 */
package com.obrotro;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

public class ImageDetailsActivity extends Activity {


    ImageView imageDetail,imBack;
    LinearLayout llBack;
    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * ACTION_DOWN starts DRAG, and a second finger more than 10 pixels away switches to ZOOM.
     * Lifting any finger resets to NONE, so moves after that do nothing until the next touch-down.
     */
    int mode = NONE;

    // Remember some things for zooming
    PointF startPoint = new PointF();
    Matrix matrix = new Matrix();
    /**
     * Snapshot of the matrix taken when a gesture starts; each move rebuilds the matrix from it,
     * so offsets and scales are measured from the start instead of piling up per event.
     */
    Matrix savedMatrix = new Matrix();
    PointF midPoint = new PointF();

    /**
     * Distance between the two fingers when the zoom began, used as the divisor of the scale
     * factor.
     */
    float oldDist = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail);

       final String image = getIntent().getStringExtra("image");

        imageDetail = (ImageView) findViewById(R.id.image);
        imBack = (ImageView) findViewById(R.id.im_back_from_Image);
        llBack = (LinearLayout) findViewById(R.id.llBackFromImageDetails);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Picasso.with(this).load(image).into(imageDetail);

        System.out.println("IMAGEEEE" + image);

        imageDetail.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;

                // Masking strips the pointer index bits, so second-finger down and up events match
                // their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        // Fingers 10 pixels apart or closer are ignored, which keeps oldDist well
                        // away from zero before it is used as a divisor.
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(midPoint, event);
                            mode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                    - startPoint.y);
                        } else if (mode == ZOOM) {
                            float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix.set(savedMatrix);
                                // For example, fingers 100 pixels apart at the start and 150 now
                                // give a scale of 1.5 about the midpoint.
                                float scale = (newDist / oldDist);
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                }
                view.setImageMatrix(matrix);
                // Returning true claims the gesture, so the later move and up events keep arriving
                // here.
                return true;
            }

            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
        });


    }
}
