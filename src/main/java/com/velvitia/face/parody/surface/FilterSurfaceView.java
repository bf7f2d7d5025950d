/*
 * Abstract SurfaceView that shows a source bitmap under a pan and pinch-zoom transform and keeps a
 * list of face layers aligned with it. Touch gestures update imageMatrix from a snapshot taken
 * when the gesture starts, then push the result to every layer. A GPUImage chain runs hue,
 * saturation and exposure filters on the first layer's face bitmap. Values are stored both in that
 * layer and in the filters, so percent getters can read them back. Surface callbacks fit the
 * image, start a render thread, and join it on teardown. Subclasses supply drawContent and
 * onRenderStopped.
 */
package com.velvitia.face.parody.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velvitia.base.resources.AppLog;
import com.velvitia.face.parody.util.AdjustmentType;
import com.velvitia.face.parody.util.FilterFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public abstract class FilterSurfaceView extends SurfaceView 
implements SurfaceHolder.Callback {

	/**
	 * Does nothing until ensureFilters or commitFilters has built the three filters and at least
	 * one layer exists. Only layer 0 is edited. forceRedraw just raises the dirty flag; the filter
	 * value changes either way.
	 */
	public void setSaturation(int percent, boolean forceRedraw) {
		if ( filters == null || filters.size() < 3 )
			return;
		if ( layers == null || layers.size() == 0 )
			return;
		
		// Maps 0..100 percent to 0..2, e.g. 50 gives 1.0. The value is stored in the layer's saturation
		// field, which syncFiltersFromLayer reads back.
		float value = percentToValue( percent, 0f, 2f );
		FaceEditor layer = (FaceEditor)layers.get(0);
		GPUImageSaturationFilter f = (GPUImageSaturationFilter)filters.get(1);
		layer.saturation = value;
		f.setSaturation(value);
		if ( forceRedraw )
			this.dirty = true;
	}

	public void setLightness(int percent, boolean forceRedraw) {
		if ( filters == null || filters.size() < 3 )
			return;
		if ( layers == null || layers.size() == 0 )
			return;
		
		// Maps 0..100 percent to -1..1, e.g. 75 gives 0.5. The value is kept in the layer's
		// exposure field.
		float value = percentToValue( percent, MIN_RANGE, MAX_RANGE );
		FaceEditor layer = (FaceEditor)layers.get(0);
		// Index 2 is the exposure filter, so the cast depends on ensureFilters' fixed order.
		GPUImageExposureFilter f = (GPUImageExposureFilter)filters.get(2);
		layer.exposure = value;
		f.setExposure(value);
		AppLog.logFormat("setLightness : %f", value);
		if ( forceRedraw )
			this.dirty = true;
	}

	String label;
	RenderThread renderThread = null;
	/**
	 * FaceEditor instances; index 0 is the layer whose hue, saturation and exposure the filters
	 * edit.
	 */
	ArrayList layers = new ArrayList();
	Bitmap sourceBitmap = null;
	Matrix imageMatrix = null;
	/**
	 * Snapshot of imageMatrix taken when a drag or pinch starts; each move rebuilds imageMatrix
	 * from it.
	 */
	Matrix savedMatrix = null;
	float scale = 1f;

	static final float MIN_RANGE = -1f;
	static final float MAX_RANGE = 1f;

	static final int MODE_IDLE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	
	int touchMode = MODE_IDLE;
	PointF lastTouch = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second pointer went down; zoom scale is measured against it.
	 */
	float pinchDistance = 1f;
	
	/**
	 * Linear, with no clamping, e.g. 25 in 0..360 gives 90; 150 percent would go past maxRange.
	 */
	public static float percentToValue( int percent, float minRage, float maxRange ) {
		return minRage + ((maxRange - minRage) * percent /100f); 
	}

	/**
	 * Inverse of percentToValue, truncated toward zero, e.g. exposure 0.5 in -1..1 gives (1.5 / 2)
	 * * 100 = 75.
	 */
	public static int valueToPercent( float value, float minRage, float maxRange ) {
		return (int)((value - minRage) / (maxRange - minRage) * 100f); 
	}
	
	/**
	 * Integer version: it multiplies before dividing, e.g. 50 percent of 0..255 gives 12750 / 100
	 * = 127.
	 */
	public static int percentToIntValue( int percent, int minRage, int maxRange ) {
		return minRage + ((maxRange - minRage) * percent /100); 
	}
	
	/**
	 * Needs at least two pointers; returns the straight-line distance between pointers 0 and 1.
	 */
	protected float pointerDistance (MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return (float)Math.sqrt(x * x + y * y);
	}

	/**
	 * Every constructor calls initFilterChain, so the GPUImage exists and the surface callbacks
	 * are registered however the view is created.
	 */
	public FilterSurfaceView(Context context) {
		super(context);
		initFilterChain();
	}
	public FilterSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFilterChain();
	}
	public FilterSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFilterChain();
	}
	protected Bitmap applyFilter( Bitmap src ) {
		if ( filterChain == null)
			return null;
		
		return filterChain.getBitmapWithFilterApplied( src );
		
	}

	/**
	 * The result maps through dest and then through the inverse of source. For example, source
	 * translate(10,0) and dest translate(30,0) give translate(20,0). If source cannot be inverted,
	 * source itself is used in place of the inverse.
	 */
	protected Matrix relativeMatrix( Matrix source, Matrix dest ) {
		Matrix inverse = new Matrix();
		if( !source.invert( inverse ) ) {
			inverse.set( source );
		}
		Matrix result = new Matrix();
		result.set( dest );
		result.postConcat( inverse );
		return result;
		
	}
	
	/**
	 * Expects nine comma-separated floats in Matrix.setValues order, as serializeMatrix writes
	 * them. Any other count gives the identity matrix. Text that is not a number makes
	 * Float.valueOf throw.
	 */
	protected Matrix parseMatrix( String src ) {
		Matrix result = new Matrix();
		result.reset();
		String[] numStrings = src.split(",");
		if ( numStrings.length == 9 ) {
			float[] numbers = new float[9];
			for ( int n = 0; n < 9; n++ )
				numbers[n] = Float.valueOf( numStrings[n] );
			result.setValues( numbers );
		}
		return result;	
	}
 
	protected String serializeMatrix( Matrix src ) {
		 float[] values = new float[9];
		 src.getValues(values);
		 
		 String result = "";
		 // Commas go only between values, so the output splits back into exactly nine parts.
		 for ( int n = 0; n < values.length; n++ ) {
			 if (result.length() > 0 )
				 result += ",";
			 result += String.valueOf( values[n] );
		 }
		 return result;
	}
	
	abstract public void drawContent( Canvas canvas );

	/**
	 * Layer whose handle was hit on ACTION_DOWN; while it is null, drags pan the whole image.
	 */
	FaceEditor activeLayer = null;

	/**
	 * Writes into the caller's PointF instead of returning a new one; it needs two pointers.
	 */
	protected void midpoint (PointF result, MotionEvent event) {
	    float x = event.getX(0) + event.getX(1);
	    float y = event.getY(0) + event.getY(1);
	    result.set(x / 2, y / 2);
	}

	public String landmarkJson ="";
	public String viewMatrixJson ="";
	public String fOffsetJson ="";
	public String editingJson ="";
	
	/**
	 * When false, touches never pick a layer, so every drag pans the image.
	 */
	protected boolean layersSelectable = false;
	
	/**
	 * Centers the bitmap in the view, then scales it uniformly about the view center so its width
	 * fills the view. For example, a 540x960 bitmap in a 1080x1920 view is translated by (270,
	 * 480) and scaled by 2 about (540, 960). With no bitmap or a zero-sized one, matrixReady stays
	 * unchanged.
	 */
	public void fitImageToView() {

		if ( sourceBitmap == null )
			return;

		imageMatrix = new Matrix();
		imageMatrix.reset();
		if ( sourceBitmap.getWidth() == 0 || sourceBitmap.getHeight() == 0 )
			return;

		int dispW = this.getWidth();
		int dispH = this.getHeight();
		float imageW = sourceBitmap.getWidth();
		float imageH = sourceBitmap.getHeight();
		Point imageCenter = new Point((int)((imageW/2)+0),(int)((imageH/2)+0));
		Point displayCenter = new Point(dispW/2, dispH/2);

		// 平行移動
		imageMatrix.postTranslate( displayCenter.x - imageCenter.x, displayCenter.y - imageCenter.y );
		// Only width decides the scale, so height may spill past or fall short of the view. When
		// widths already match, scale keeps its previous value.
		if ( imageW != dispW ) {
			scale = dispW / imageW;
			imageMatrix.postScale( scale , scale, displayCenter.x, displayCenter.y );
		}
		// Snapshot of the fitted state; onTouchEvent's first gesture starts from it.
		savedMatrix = new Matrix( imageMatrix );
		this.matrixReady = true;
	}
	boolean matrixReady = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		AppLog.log("onTouchEvent : initmatrix : " + this.matrixReady );

		// Events before the first fit are consumed but ignored; returning true still delivers the
		// rest of the gesture.
		if (!matrixReady)
			return true;
		// ACTION_MASK strips the pointer index bits, so pointer down and up match for any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			activeLayer = null;

			// The first layer in list order whose handle contains the touch wins.
			if ( layersSelectable ) {
				Iterator iter = layers.iterator();
				while ( iter.hasNext() ) {
					FaceEditor layer = (FaceEditor)iter.next();
					if ( layer.selectHandle( (int)event.getX(), (int)event.getY() ) ) {
						activeLayer = layer;
						break;
					}
				}
			}
			touchMode = MODE_DRAG;
			// MOVE applies the total offset from this touch to the snapshot, so small per-event
			// offsets do not pile up.
			if ( activeLayer == null ) {
				savedMatrix.set( imageMatrix );
				lastTouch.set( event.getX(), event.getY() );
			} else {
				activeLayer.beginDrag( event.getX(), event.getY() );
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		// Lifting any finger ends the gesture; the remaining finger does nothing until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_UP:
			touchMode = MODE_IDLE;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			pinchDistance = pointerDistance( event );
			// Fingers under 10px apart are ignored, so the scale ratio never uses a tiny divisor.
			// The snapshot and midpoint are taken only on entering zoom.
			if ( pinchDistance > 10f) {
				if ( touchMode != MODE_ZOOM ) {
					savedMatrix.set( imageMatrix );
					midpoint( midPoint, event );
					touchMode = MODE_ZOOM;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Matrix updates happen under the surface's draw lock.
			synchronized (this) {
				if (touchMode == MODE_DRAG) {
					if ( activeLayer == null ) {
						this.imageMatrix.set(savedMatrix);
						this.imageMatrix.postTranslate( event.getX()-lastTouch.x, event.getY()-lastTouch.y);
						applyMatrixToLayers();
					} else {
						activeLayer.onDrag( event.getX(), event.getY(), this.imageMatrix );
					}
				} else if (touchMode == MODE_ZOOM) {
					float distance = pointerDistance( event );
					if ( distance > 1f) {
						// For example, 300px now against 150px at the start gives s = 2, applied
						// to the snapshot around the fixed midpoint.
						float s = distance / pinchDistance;
						this.imageMatrix.set(savedMatrix);
						this.imageMatrix.postScale( s, s, midPoint.x, midPoint.y);
						applyMatrixToLayers();
					}
				}
			}
			break;
		}

		return true;

	}

	/**
	 * Called after every pan, zoom and surface change so each layer draws with the same view
	 * transform.
	 */
	protected void applyMatrixToLayers() {
		if ( layers == null || layers.size() == 0 )
			return;
		
		for ( int n = 0; n < layers.size(); n++ ) {
			((FaceEditor)layers.get(n)).setViewTransform( this.imageMatrix );
		}
	}
	
	/**
	 * Frees each layer's bitmaps before emptying the list. Afterwards the setters and
	 * commitFilters do nothing until layers are added again.
	 */
	protected void releaseLayers() {
		for ( int n = 0; n < layers.size(); n++ )
			((FaceEditor)layers.get(n)).releaseBitmaps();
		layers.clear();
	}
	
	protected GPUImage filterChain = null;
	/**
	 * Positional list read by casts in the setters and syncFiltersFromLayer, so its order must
	 * stay fixed.
	 */
	protected List filters = null;
	
	void initFilterChain() {
		filterChain = new GPUImage( getContext() );
		// Registers this view for the surface callbacks below.
		getHolder().addCallback( this );
	}
	
	/**
	 * Rebuilds only when the list is missing or short; otherwise existing filters and their values
	 * are kept.
	 */
	protected void ensureFilters() {
		if ( filters != null && filters.size() >= 3 )
			return;
		
		filters = null;
		filters = new ArrayList();

		// index 0: hue, 1: saturation, 2: exposure
		AdjustmentType[] types = new AdjustmentType[]{
			AdjustmentType.HUE,
			AdjustmentType.SATURATION,
			AdjustmentType.EXPOSURE,
		};
		
		for ( int n = 0; n < 3; n++ ) {
			GPUImageFilter f = FilterFactory.createFilter( getContext(), types[n] );
			filters.add(f);
		}
	
	}

	/**
	 * Copies layer 0's stored values into the filters, so the chain shows the layer's saved
	 * adjustments.
	 */
	protected void syncFiltersFromLayer() {
		if ( filters == null || filters.size() < 3 )
			return;		
		if ( layers == null || layers.size() == 0 )
			return;
		
		GPUImageHueFilter f1 = (GPUImageHueFilter)filters.get(0);
		GPUImageSaturationFilter f2 = (GPUImageSaturationFilter)filters.get(1);
		GPUImageExposureFilter f3 = (GPUImageExposureFilter)filters.get(2);
		FaceEditor layer = (FaceEditor)layers.get(0);

		f1.setHue(layer.hue);
		f2.setSaturation(layer.saturation);
		f3.setExposure(layer.exposure);
		
	}
	
	/**
	 * Returns false when there is no layer, no chain, or a missing or recycled face bitmap. The
	 * filters are ensured before the group is built. Values sync last, so they come from the
	 * layer, not from earlier filter settings.
	 */
	public boolean commitFilters() {
		if ( layers == null || layers.size() == 0 )
			return false;
		if ( filterChain == null )
			return false;
		ensureFilters();
		// keep only the three adjustment filters
		if ( filters.size() > 3 )
			filters.remove(3);
		FaceEditor layer = (FaceEditor)layers.get(0);
		if ( layer.faceBitmap == null || layer.faceBitmap.isRecycled() )
			return false;
		Bitmap src = Bitmap.createBitmap( layer.faceBitmap );
		filterChain.setImage( src );
		filterChain.setFilter( new GPUImageFilterGroup( filters ) );
		syncFiltersFromLayer();
		return true;
	}
	
	/**
	 * Renders the chain's current image through its current filter; null when there is no chain.
	 */
	protected Bitmap getBitmapFilterApplied() {
		return filterChain == null ? null : filterChain.getBitmapWithFilterApplied();
	}

	public void setHue(int percent, boolean forceRedraw) {
		if ( filters == null || filters.size() < 3 )
			return;
		if ( layers == null || layers.size() == 0 )
			return;
		
		// For example, 50 percent gives a hue of 180.
		float value = percentToValue( percent, 0f, 360f );
		FaceEditor layer = (FaceEditor)layers.get(0);
		GPUImageHueFilter f = (GPUImageHueFilter)filters.get(0);
		layer.hue = value;
		f.setHue(value);
		if ( forceRedraw )
			this.dirty = true;
	}
	
	/**
	 * -1 means no layer, which is outside 0..100. The value is truncated, e.g. hue 90 gives 25.
	 */
	public int getHuePercent() {
		if ( layers == null || layers.size() == 0 )
			return -1;
		
		return valueToPercent( ((FaceEditor)layers.get(0)).hue, 0f, 360f);
	}
	
	public int getLightnessPercent() {
		if ( layers == null || layers.size() == 0 )
			return -1;
		
		return valueToPercent( ((FaceEditor)layers.get(0)).exposure, MIN_RANGE, MAX_RANGE);
	}

	public int getSaturationPercent() {
		if ( layers == null || layers.size() == 0 )
			return -1;
		
		return valueToPercent( ((FaceEditor)layers.get(0)).saturation, 0f, 2f);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// Refits on every size change, which drops any pan or zoom the user made.
		this.fitImageToView();
		this.applyMatrixToLayers();
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is created on each surface creation and started at once.
		renderThread = new RenderThread(holder, getContext(), this);
		renderThread.setRunning(true);
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop, then keeps joining until the thread has ended, even if join throws.
        // onRenderStopped therefore runs only after rendering has finished.
        boolean retry = true;
        renderThread.setRunning(false);
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        onRenderStopped();
	}

	/**
	 * Calls deleteImage on the chain; commitFilters sets an image again.
	 */
	public void redraw() {
		if ( this.filterChain != null )
			filterChain.deleteImage();
	}

	/**
	 * Replaces the whole filter; the filters list no longer drives output until commitFilters
	 * builds a new group.
	 */
	protected void setFilter( GPUImageFilter filter ) {
		if ( this.filterChain != null )
			filterChain.setFilter( filter );
	}
	
	/**
	 * Set by the setters when forceRedraw is true; nothing here clears it.
	 */
	protected boolean dirty = false;
	
	/**
	 * Called once the render thread has been joined in surfaceDestroyed.
	 */
	public abstract void onRenderStopped();
	
}
