package com.velvitia.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velvitia.base.resources.AppLog;

/**
 * Shows the image through a matrix: one finger drags, two fingers pinch-zoom, and on release
 * limitPosition keeps the scale between minScale and 3 × minScale.
 */
public class ZoomImageView extends ImageView {

    /** Khong co thao tac nao */
    static final int NONE = 0;

    /** Dong khi dang drag anh`*/
    static final int DRAG = 1;

    /** Dong khi dang o che do zoom*/
    static final int ZOOM = 2;

    String savedItemClicked;

    /** Current matrix*/
    Matrix currentMatrix = new Matrix();

    /** Saved matrix*/
    Matrix savedMatrix = new Matrix();

    int mode = NONE;

    /** Vitri bat dau*/
    PointF start = new PointF();

    /** diem giua*/
    PointF mid = new PointF();

    float oldDist = 1f;

    /** Matrix values*/
    private float[] matrixValues = {0, 0, 0, 0, 0, 0, 0, 0, 0};

    /** Chieu rong va chieu cao bitmap con dung nhu mot goc tham` chieu*/
    private int imageWidth = 0;

    private int imageHeight = 0;

    /** Matrix mac dinh de back ve khi reset*/
    private Matrix minMatrix = new Matrix();

    /** Mac dinh them vao saau khi fitview va dung de tinh toan gioi han`*/
    private float minScale = 1;

    public ZoomImageView(Context context) {
        super(context);
        // MATRIX scale type is required, or setImageMatrix has no effect.
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    /** Khoang cach giua hai ngon tay*/
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so it needs at least two pointers down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void limitPosition() {
        Matrix matrix = getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);

        float dx = values[Matrix.MTRANS_X];
        float dy = values[Matrix.MTRANS_Y];

        float curScaledWidth = imageWidth * values[Matrix.MSCALE_X];
        float curScaledHeight = imageHeight * values[Matrix.MSCALE_Y];

        // Only the X scale is checked, assuming uniform scaling; at or below the fit scale the
        // image snaps back to minMatrix.
        if (values[Matrix.MSCALE_X] <= minScale) {
            //Truong hop scale nho hon org
            matrix.set(minMatrix);
        } else if (values[Matrix.MSCALE_X] > minScale * 3) {
            //Truong hop scale lon hon 3 lan org
            float[] savedV = new float[9];
            savedMatrix.getValues(savedV);

            // Offset of the image centre from the view centre under savedMatrix, which is used for
            // both axes. Example: savedScale 2, minScale 1, image 1000, view 1000, transX -400
            // gives an offset of 100. The next line scales this to 150, so transX becomes -850.
            float x = savedV[Matrix.MTRANS_X] + imageWidth * savedV[Matrix.MSCALE_X] / 2 - getWidth() / 2;
            float y = savedV[Matrix.MTRANS_Y] + imageHeight * savedV[Matrix.MSCALE_X] / 2 - getHeight() / 2;

            x = (x * (3 * minScale) / savedV[Matrix.MSCALE_X]) + getWidth() / 2 - imageWidth * (3 * minScale) / 2;
            y = (y * (3 * minScale) / savedV[Matrix.MSCALE_X]) + getHeight() / 2 - imageHeight * (3 * minScale) / 2;

            values[Matrix.MSCALE_X] = 3 * minScale;
            values[Matrix.MSCALE_Y] = 3 * minScale;
            values[Matrix.MTRANS_X] = x;
            values[Matrix.MTRANS_Y] = y;

            matrix.setValues(values);
        } else {

            // The horizontal and vertical checks use dx, dy and the sizes read before any change.
            // A gap at the left edge aligns the left edge to 0, and a gap at the right edge aligns
            // the right edge.
            if (dx > 0 && dx + curScaledWidth > getWidth()) {
                values[Matrix.MTRANS_X] = 0;
            }
            if (dx < 0 && dx + curScaledWidth < getWidth()) {
                values[Matrix.MTRANS_X] = getWidth() - curScaledWidth;
            }
            // Vertically, an image taller than the view gets its bottom aligned, and a shorter one
            // goes to top 0, depending on which side moved past the view.
            if (dy < 0 && dy + curScaledHeight < getHeight()) {
                if (curScaledHeight > getHeight()) {
                    values[Matrix.MTRANS_Y] = getHeight() - curScaledHeight;
                } else {
                    values[Matrix.MTRANS_Y] = 0;
                }
            }
            if (dy > 0 && dy + curScaledHeight > getHeight()) {
                if (curScaledHeight < getHeight()) {
                    values[Matrix.MTRANS_Y] = getHeight() - curScaledHeight;
                } else {
                    values[Matrix.MTRANS_Y] = 0;
                }
            }
            matrix.setValues(values);
        }
        // currentMatrix is kept equal to the clamped matrix so the next ACTION_DOWN starts from
        // it.
        currentMatrix.set(matrix);
        setImageMatrix(matrix);
        invalidate();
    }

    /**
     * calculate midpoint of 2 finger on device screen
     * @param point
     * @param event
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
        AppLog.debug("midPoint : " + point.x + ", " + point.y);
    }

    private void initImagePosition() {
        //khoi tao vi tri lan dau cua anh, can giua va scale vua chieu rong
        if (imageHeight == 0 || imageWidth == 0) {
            //truong hop chua co bitmap thi giu mac dinh
            return;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        //neu chua inflate layout, thi dung kich thuoc cua man hinh
        int objectWidth = getWidth();
        int objectHeight = getHeight();

        // Before layout the view has a size of 0, so the display size is used instead.
        if (getWidth() == 0 || getHeight() == 0) {
            objectWidth = d.getWidth();
            objectHeight = d.getHeight();
        }
        AppLog.debug("initial_image_position : " + getWidth() + ", " + getHeight());

        Matrix matrix = getImageMatrix();
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        float curScaledWidth = matrixValues[Matrix.MSCALE_X] * imageWidth;
        float curScaledHeight = matrixValues[Matrix.MSCALE_Y] * imageHeight;

        float originX = matrixValues[Matrix.MTRANS_X];
        float originY = matrixValues[Matrix.MTRANS_Y];

        Point imageCenter = new Point((int) (originX + curScaledWidth / 2), (int) (originY + curScaledHeight / 2));
        Point dispCenter = new Point(objectWidth / 2, objectHeight / 2);

        // The image is centred first and then scaled about that same centre so it stays centred.
        // Example: view 1080, image width 540 gives minScale 2, the absolute scale that fits the
        // width, whatever scale an earlier bitmap left in the matrix.
        matrix.postTranslate(dispCenter.x - imageCenter.x, dispCenter.y - imageCenter.y);

        if (curScaledWidth != objectWidth) {
            float fitScale = (float) objectWidth / curScaledWidth;
            matrix.postScale(fitScale, fitScale, dispCenter.x, dispCenter.y);
        }
        minScale = (float) objectWidth / imageWidth;

        // All three matrices start at the fit position so gestures and resets begin there.
        currentMatrix.set(matrix);
        savedMatrix.set(matrix);

        minMatrix.set(matrix);

        setImageMatrix(currentMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index so that POINTER_DOWN and POINTER_UP match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //Touch down, se tinh toan dua vao saved matrix
                savedMatrix.set(currentMatrix);
                start.set(event.getX(), event.getY());
                AppLog.debug("mode=DRAG");
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //Chuyen sang mode zoom
                oldDist = spacing(event);
                AppLog.debug("oldDist=" + oldDist);
                // A spacing of 10 or less is ignored to avoid a near-zero divisor in the scale;
                // zoom is entered only once per gesture.
                if (oldDist > 10f && mode != ZOOM) {
                    savedMatrix.set(currentMatrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                    AppLog.debug("mode=ZOOM");
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; moves from a remaining finger are ignored until
            // a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                AppLog.debug("mode=NONE");
                limitPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Each move restarts from savedMatrix, so the offset is the total since
                    // touch-down, not accumulated.
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    setImageMatrix(currentMatrix);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    // Guards against a degenerate spacing giving a scale near zero.
                    if (newDist > 1f) {
                        currentMatrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        currentMatrix.postScale(scale, scale, mid.x, mid.y);
                        setImageMatrix(currentMatrix);
                    }
                }
                break;
        }
        // Always consumes the event so that later events in the gesture keep arriving.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            // The size must be set before initImagePosition, which returns early while it is 0; a
            // null bitmap resets the size and skips positioning.
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();

            initImagePosition();
        } else {
            imageWidth = imageHeight = 0;
        }
        super.setImageBitmap(bm);

    }

}
