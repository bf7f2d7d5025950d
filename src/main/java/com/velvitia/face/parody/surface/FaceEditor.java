/*
 * Holds one editable face layer: an ARGB bitmap with its own canvas, the face landmarks in that
 * bitmap's coordinates, a 2D placement matrix and a 3D tilt built with a Camera. Each constructor
 * builds the bitmap and landmarks first and only then calls initResources, because the border
 * rectangle takes the bitmap's size. A touch gesture runs selectHandle to pick a mode, beginDrag
 * to snapshot transform, touch point and tilt, then onDrag to rebuild transform or tilt from that
 * snapshot. editState decides whether moveFeatures and refresh redraw the landmark outline or the
 * part bitmaps. Display goes through getDisplayMatrix or getFullMatrix, which chain rotation,
 * transform and the view matrix.
 */
package com.velvitia.face.parody.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.velvitia.base.resources.AppLog;
import com.velvitia.base.resources.DisplayUtils;
import com.velvitia.face.parody.R;
import com.velvitia.face.parody.util.FaceLandmarks;

import org.opencv.core.Point;
import org.opencv.core.Rect;

public class FaceEditor {

	Context context = null;
	
	public Canvas drawCanvas = null;
	
	/**
	 * Touch position and tilt angles captured by beginDrag; onDrag measures every move against
	 * these, not against the previous move.
	 */
	PointF touchStart = new PointF();
	PointF touchOrigin = new PointF();
	
	/**
	 * Maps bitmap pixels into the parent space before viewTransform is applied; startTransform is
	 * the copy taken at gesture start that onDrag restarts from.
	 */
	public Matrix transform = null;
	public Matrix startTransform = null;
	
	/**
	 * Scratch matrices handed out by getDisplayMatrix and getFullMatrix; each call overwrites
	 * them, so a caller that keeps one must copy it.
	 */
	private Matrix tempTransform = new Matrix();
	private Matrix tempFullTransform = new Matrix();
	private Matrix viewTransform = new Matrix();
	private Matrix rotationTransform = new Matrix();

	private Camera camera = new Camera();

	
	/**
	 * Set by selectHandle and read by onDrag; it stays unchanged when a touch hits no handle.
	 */
	public int handleMode = HANDLE_NONE;
	public final static int HANDLE_NONE = 0;
	public final static int HANDLE_MOVE = 1;
	public final static int HANDLE_ROTATE_SCALE = 2;
	public final static int HANDLE_PERSPECTIVE = 3;
	
	public Bitmap faceBitmap = null;
	public Bitmap spareBitmap = null;
	
	private Bitmap rotateIcon = null;
	private Bitmap perspectiveIcon = null;
	
	private Paint borderPaint = null;
	private RectF borderRect = null; 
	
	public FaceLandmarks facePoints = null;

	Bitmap leftEyeBitmap = null;
	Bitmap rightEyeBitmap = null;
	Bitmap noseBitmap = null;
	Bitmap mouthBitmap = null;
	
	/**
	 * Tilt in degrees, kept within (-360, 360) by setRotation and applied about the bitmap centre
	 * through rotationTransform.
	 */
	float rotationX = 0;
	float rotationY = 0;
	
	public FaceSettings settings = new FaceSettings();

	public float hue = 0;
	public float saturation = 1;

	public float exposure = 0;
	
	/**
	 * STATE_FACELINE is set by redrawOutline; while it holds, moveFeatures and refresh redraw the
	 * outline instead of the part bitmaps.
	 */
	public int editState = STATE_NORMAL;
	public final static int STATE_NORMAL = 0;
	public final static int STATE_FACELINE = 1;

	public BitmapFilter filter = null;
	
	/**
	 * Builds an outline-only layer from a landmark string saved with its placement matrix and tilt
	 * string, and ends in STATE_FACELINE.
	 */
	public FaceEditor(Context context, String parts, Matrix default_matrix, String offsets_m, FaceSettings sets) {
		this.context = context;
		settings.copyFrom(sets);

		// Landmarks are stored in placed space, so the inverse of the saved matrix takes them back
		// into bitmap-local space.
		Matrix inv_matrix = new Matrix();
		default_matrix.invert(inv_matrix);
		
		FaceLandmarks temp_points = new FaceLandmarks();
		temp_points.parsePoints(parts, 0, 0);

		// 이전 매트릭스대로 변형
		facePoints = temp_points.transform(inv_matrix);

		// 이펙트 전 얼굴의 영역 확인
		Rect src_part_rect = facePoints.getBoundingRect(1, 16);

		// Moves the points by the top-left of the bounding rect of landmarks 1–16, and the bitmap
		// is then sized from the rect recomputed after the shift.
		facePoints.shift(new Point(src_part_rect.x, src_part_rect.y));
		
		
 		Rect effect_part_rect = facePoints.getBoundingRect(1, 16);

        if (this.faceBitmap != null)
        {
            this.faceBitmap.recycle();
            this.faceBitmap = null;
        }

        this.faceBitmap = Bitmap.createBitmap(effect_part_rect.width, effect_part_rect.height, Bitmap.Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.faceBitmap);
        
        initResources();

        
        this.transform = new Matrix();
		this.transform.set(default_matrix);
        
		this.startTransform = new Matrix();
		this.startTransform.set(this.transform);
		
		
		// Restores the tilt; this needs faceBitmap, because the rotation pivot is the bitmap
		// centre.
		setOffsetFromString(offsets_m);
		
		redrawOutline();
	}

	/**
	 * Builds a layer from four part bitmaps, which the editor keeps and recycleParts later
	 * recycles, so the caller must not recycle them while the editor uses them.
	 */
	public FaceEditor(
			Context context,
			Matrix rawMatrix,
			FaceLandmarks context_landmarks,
			FaceLandmarks raw_landmarks,
			FaceSettings sets,
			Bitmap leftEyeBitmap,
			Bitmap rightEyeBitmap,
			Bitmap noseBitmap,
			Bitmap mouthBitmap)
	{
		editState = STATE_NORMAL;

		this.context = context;

		this.leftEyeBitmap = leftEyeBitmap;
		this.rightEyeBitmap = rightEyeBitmap;
		this.noseBitmap = noseBitmap;
		this.mouthBitmap = mouthBitmap;

		Rect src_part_rect = raw_landmarks.getBoundingRect(1, 16);

		this.facePoints = new FaceLandmarks();

		// Re-parses the raw landmarks with the rect's left and top as offsets, so the parts are
		// drawn relative to the face rect rather than to the source image.
		this.facePoints.parsePoints(raw_landmarks.toPointString(), src_part_rect.x, src_part_rect.y);

		settings.copyFrom(sets);

		// Creates the bitmap at the face-rect size and draws all parts; fitToFace below needs its
		// width and height.
		rebuildBitmap(true, true, true);

		fitToFace(
				rawMatrix,
				context_landmarks,
				this.facePoints,
				faceBitmap.getWidth(),
				faceBitmap.getHeight()
				);

		initResources();
	}

	/**
	 * Builds a blank outline layer of the given size with identity placement.
	 */
	public FaceEditor(Context context, int targetWidth, int targetHeight)
	{
		this.context = context;

		this.faceBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		this.drawCanvas = new Canvas(this.faceBitmap);


        transform = new Matrix();
        transform.reset();

        startTransform = new Matrix();
        startTransform.reset();

		facePoints = new FaceLandmarks();
		// Default landmarks defined on a 474x654 template, scaled to the target size
		facePoints.parseScaledPoints("0,241,5,337,22,425,50,512,96,584,160,640,224,654,298,637,379,574,435,488,456,410,472,327,474,233,321,20,211,0,105,21,128,176,73,169,24,200,75,197,124,203,180,208,275,209,331,175,389,168,439,200,387,195,334,202,337,204,118,204,165,246,142,225,119,217,97,225,76,241,98,255,118,261,142,256,122,236,337,236,292,246,315,227,339,217,360,223,383,240,361,255,340,261,317,257,259,340,224,339,189,338,187,406,218,387,255,407,290,390,269,415,220,429,177,414,159,390,141,493,170,475,200,468,220,470,240,468,272,477,307,494,258,492,221,493,186,491,185,502,220,508,258,502,284,520,255,533,220,539,187,534,162,519",
				474, 654, targetWidth, targetHeight);

		initResources();

		redrawOutline();
	}

	
	/**
	 * Places the source face over the destination landmarks: it starts from the given matrix,
	 * scales about the origin, then translates so the source faceCenter lands on the destination
	 * faceCenter.
	 */
	private void fitToFace(
			Matrix transform,
			FaceLandmarks dstLandmarks,
			FaceLandmarks srcLandmarks,
			int srcWidth, int srcHeight)
	{

		this.transform = new Matrix();
		this.transform.set(transform);
		
		Matrix temp_mtx = new Matrix();
		Matrix temp_mtx_inv = new Matrix();
		
		temp_mtx.set(transform);
		temp_mtx.invert(temp_mtx_inv);

		// Distances are taken in the matrix's inverse space so they are comparable with the source
		// landmarks, which are in bitmap space.
		FaceLandmarks dst_ln = dstLandmarks.transform(temp_mtx_inv);

		double dst_left_brow_width = dst_ln.getDistance(35, 45);

		double src_left_brow_width = srcLandmarks.getDistance(35, 45);
		
		
		double dst_chin_width = dst_ln.getDistance(39, 63);
		double dst_jaw_width = dst_ln.getDistance(40, 63);

		double src_chin_width = srcLandmarks.getDistance(39, 63);
		double src_jaw_width = srcLandmarks.getDistance(40, 63);

		// The scale is the mean of two ratios: the 35–45 distance, and the larger of the 39–63 and
		// 40–63 distances. For example, 60/40 gives 1.5 and 120/100 gives 1.2, so the scale is
		// 1.35. A zero source distance gives an infinite or NaN scale.
		float scale1 = (float) (dst_left_brow_width / src_left_brow_width);
		
		float scale2 = (float) (Math.max(dst_chin_width,dst_jaw_width) / Math.max(src_chin_width, src_jaw_width));

		float scale = (scale1 + scale2) / 2;

		this.transform.postScale(scale, scale);
		
		float[] center = new float[]{(float)srcLandmarks.faceCenter.x, (float)srcLandmarks.faceCenter.y};
		this.transform.mapPoints(center);
		
		// The untransformed destination centre is the target, since the scaled matrix already maps
		// into that space.
		this.transform.postTranslate((float)(dstLandmarks.faceCenter.x - center[0]), (float)(dstLandmarks.faceCenter.y - center[1]));

		startTransform = new Matrix();
		startTransform.set(this.transform);
	}

	/**
	 * Maps (x, y) through the matrix and tests the result against inclusive bounds.
	 */
	private boolean isPointInRect(int x, int y, int left, int top, int right, int bottom, Matrix screenTransform)
	{
		
		float[] temp = new float[]{x, y};
		screenTransform.mapPoints(temp);
		
		return temp[1] >= top && temp[1] <= bottom
				&& temp[0] >= left && temp[0] <= right;
	}
	
	private void setRotation(float rotationX, float rotationY)
	{
		// The cast truncates toward zero, so the sign is kept: 370 becomes 10, and -370 becomes
		// -10.
		this.rotationX = (rotationX - (int)(rotationX/360) * 360);
		this.rotationY = (rotationY - (int)(rotationY/360) * 360);
		updateRotationMatrix();
	}
	
	private void applyTouchDrag(float x, float y, Matrix screenTransform)
	{
		// Two dp of finger travel equal one degree of tilt; on a screen where 2 dp is 6 px, a 60
		// px drag gives 10 degrees.
		float dpi_ratio = DisplayUtils.dpToPx(context, 2);
		
		float move_degree_v = y - touchStart.y;
		float move_degree_h = x - touchStart.x;

		// A vertical drag tilts about X, and dragging down lowers the angle; a horizontal drag
		// tilts about Y, and dragging right raises it.
		float degree_x = touchOrigin.x - move_degree_v / dpi_ratio;
		float degree_y = touchOrigin.y + move_degree_h / dpi_ratio;

		setRotation(degree_x, degree_y);
	}
	
	private void initResources()
	{

		this.borderPaint = new Paint();
		this.borderPaint.setColor(Color.WHITE);
		this.borderPaint.setAlpha(180);
		this.borderPaint.setStrokeWidth(4);
		this.borderPaint.setStyle(Paint.Style.STROKE);


		rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon50_rotate);
		perspectiveIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon50_perspective);
		this.borderRect = new RectF(0,0, this.faceBitmap.getWidth(), this.faceBitmap.getHeight());
	}
	
	/**
	 * Turns the tilt angles into a 2D perspective matrix using the Camera; save and restore keep
	 * the Camera's own state neutral between calls.
	 */
	private void updateRotationMatrix()
	{
		camera.save();
		
		camera.rotateX(rotationX);
		camera.rotateY(rotationY);

		camera.getMatrix(rotationTransform);

		camera.restore();
		
		// 회전을 위한 피벗
		float cx = faceBitmap.getWidth() / 2;
		float cy = faceBitmap.getHeight() / 2;

		rotationTransform.preTranslate(-cx, -cy);
		rotationTransform.postTranslate(cx, cy);
	}

	/**
	 * The path starts at landmark start and runs through pair inclusive; the first lineTo repeats
	 * the start point, and closed adds a segment back to start.
	 */
	public Path buildOutlinePath(int start, int pair, boolean closed) {
		
		Path path = new Path();
		
		Point start_point = facePoints.getPoint(start);
		
		path.moveTo((float)start_point.x, (float)start_point.y);
		
		for (int i = start; i <= pair; i++)
		{
			Point pts = facePoints.getPoint(i);
			path.lineTo((float)pts.x, (float)pts.y);
		}
		
		if (closed)
		{
			Point pts = facePoints.getPoint(start);
			path.lineTo((float)pts.x, (float)pts.y);
		}
		
		return path;
	}

	/**
	 * Like buildOutlinePath but for any list of landmark indices, each shifted by (width, height)
	 * pixels; it returns null when no index is given.
	 */
	public Path buildOffsetPath(int width, int height, boolean closed, int ... ptsIndexes) {
		
		Path path = new Path();
		
		if (ptsIndexes.length == 0)
			return null;
		
		Point start_point = facePoints.getPoint(ptsIndexes[0]);
		
		path.moveTo((float)(start_point.x + width), (float)(start_point.y + height));
		
		
		for (int i = 0; i < ptsIndexes.length; i++)
		{
			Point pts = facePoints.getPoint(ptsIndexes[i]);
			path.lineTo((float)pts.x + width, (float)pts.y + height);
		}
		
		if (closed)
		{
			Point pts = facePoints.getPoint(ptsIndexes[0]);
			path.lineTo((float)pts.x + width, (float)pts.y + height);
		}
		
		return path;
	}

	public void redrawOutline()
	{
		// A 6 px black stroke is drawn first and a 3 px white stroke over it, giving a white line
		// with a dark edge.
		Paint paint1 = new Paint();
		
		paint1.setStrokeWidth(6);
		paint1.setColor(Color.BLACK);
		paint1.setDither(true);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeJoin(Paint.Join.ROUND);
		paint1.setStrokeCap(Paint.Cap.ROUND);
		paint1.setPathEffect(new CornerPathEffect(10));
		paint1.setAntiAlias(true);
		

		Paint paint2 = new Paint(paint1);
		paint2.setStrokeWidth(3);
		paint2.setColor(Color.WHITE);
		
		Paint paint3 = new Paint();
		
		paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		// The CLEAR mode wipes the whole bitmap to transparent before anything is drawn.
		drawCanvas.drawPaint(paint3);
		
		drawCanvas.drawPath(buildOutlinePath(31, 38, true), paint1);
		drawCanvas.drawPath(buildOutlinePath(41, 48, true), paint1);
		// Only this polygon follows the settings offsets. With widthRatio 0.1 on a 300 px wide
		// bitmap it moves 30 px right; the two closed loops 31–38 and 41–48 stay in place.
		drawCanvas.drawPath(buildOffsetPath(
						(int)(this.settings.widthRatio * this.faceBitmap.getWidth()),
						(int)(this.settings.heightRatio * this.faceBitmap.getHeight()),
				true, 60, 61, 62, 63, 64, 65, 66, 73, 74, 75, 76, 77), paint1);
		
		drawCanvas.drawPath(buildOutlinePath(31, 38, true), paint2);
		drawCanvas.drawPath(buildOutlinePath(41, 48, true), paint2);
		drawCanvas.drawPath(buildOffsetPath(
				(int)(this.settings.widthRatio * this.faceBitmap.getWidth()),
				(int)(this.settings.heightRatio * this.faceBitmap.getHeight()),
				true, 60, 61, 62, 63, 64, 65, 66, 73, 74, 75, 76, 77), paint2);
		editState = STATE_FACELINE;
	}
	
	/**
	 * Must run at the start of each gesture, because onDrag rebuilds the state from the values
	 * stored here.
	 */
	public void beginDrag(float x, float y)
	{
		startTransform.set(transform);
		touchStart.set(x, y);
		touchOrigin.set(rotationX, rotationY);
	}
	
	public void onDrag(float x, float y, Matrix screenTransform)
	{
		Matrix temp;
		float[] corners;
		float[] screenCorner;
		float[] scaledEdges;
		
		float[] values = new float[9];
		
		screenTransform.getValues(values);
		
		switch (this.handleMode)
		{
			case FaceEditor.HANDLE_MOVE: 
				
				transform.set(startTransform);
				// The screen delta is divided by the view matrix's X and Y scale entries, turning
				// screen pixels into transform units; at a view scale of 2, a 100 px drag moves
				// the layer 50 units.
				transform.postTranslate((x - touchStart.x)/ values[0], (y - touchStart.y) / values[4]);
				
				break;
			case FaceEditor.HANDLE_ROTATE_SCALE:

				// Moves the top-right corner (the rotate icon) while the bottom-left corner stays
				// fixed: the layer is scaled and rotated about the bottom-left corner.
				temp = new Matrix();
				temp.set(startTransform);
				temp.postConcat(screenTransform);

				transform.set(startTransform);

				corners = new float[]{0, faceBitmap.getHeight(), faceBitmap.getWidth(), 0};
				transform.mapPoints(corners);

				screenCorner = new float[]{0, faceBitmap.getHeight()};

				temp.mapPoints(screenCorner);

				// The difference in angle between the layer diagonal and the line from the
				// on-screen bottom-left corner to the finger, with the y axes flipped so that both
				// angles count counterclockwise. A finger lying exactly along the diagonal gives
				// 0.
				double u = Math.toDegrees(Math.atan2(corners[1]-corners[3],corners[2]-corners[0])) - Math.toDegrees(Math.atan2(screenCorner[1]-y,x-screenCorner[0]));

				scaledEdges = new float[]{0, faceBitmap.getHeight(), faceBitmap.getWidth(), 0};
				temp.mapPoints(scaledEdges);

				double e = Math.sqrt(Math.pow(scaledEdges[2]-scaledEdges[0],2) + Math.pow(scaledEdges[1]-scaledEdges[3],2));

				double n = Math.sqrt(Math.pow(x-screenCorner[0],2) + Math.pow(screenCorner[1]-y,2));

				// The scale is the finger's distance from the corner divided by the on-screen
				// diagonal length; a 300 px reach over a 200 px diagonal gives 1.5.
				transform.postScale((float) (n/e), (float) (n/e), corners[0], corners[1]);

				transform.postRotate((float) u, corners[0], corners[1]);
				
				break;
			case FaceEditor.HANDLE_PERSPECTIVE:
				applyTouchDrag(x, y, screenTransform);
				break;
		}
	}
	
	/**
	 * Adds to the feature offsets and clamps each to [-0.15, 0.15]; for example, 0.12 + 0.05
	 * becomes 0.15.
	 */
	public void moveFeatures(float leftRight, float upDown, boolean changeBitmap)
	{
		settings.widthRatio += leftRight;
		settings.heightRatio += upDown;

		if (settings.widthRatio > 0.15f)
			settings.widthRatio = 0.15f;
		
		if (settings.widthRatio < -0.15f)
			settings.widthRatio = -0.15f;

		if (settings.heightRatio > 0.15f)
			settings.heightRatio = 0.15f;
		
		if (settings.heightRatio < -0.15f)
			settings.heightRatio = -0.15f;

		switch (this.editState)
		{
			case STATE_FACELINE:
				redrawOutline();
				break;
			default:
				
				if (changeBitmap && this.filter != null)
				{
					// The parts are drawn into a mutable copy so the filter gets a full frame. If
					// the filter returns a new bitmap, the copy is freed here and setFaceBitmap
					// recycles the old faceBitmap.
					Bitmap temp_bitmap = faceBitmap.copy(faceBitmap.getConfig(), true);
					Canvas temp_canvas = new Canvas(temp_bitmap);

					drawFaceParts(temp_bitmap, temp_canvas, true, true, true, true);

					Bitmap filtered_bitmap = filter.apply(temp_bitmap, settings.filterName);
					
					if (temp_bitmap != filtered_bitmap)
					{
						temp_bitmap.recycle();
					}
					
					setFaceBitmap(filtered_bitmap);
				} else {

					drawFaceParts(faceBitmap, drawCanvas, true, true, true, true);
				}
				break;
		}
	}
	
	public void setColor(int r, int g, int b)
	{
		this.settings.colorR = r;
		this.settings.colorG = g;
		this.settings.colorB = b;
	}
	
	/**
	 * Swaps in a new face image and its landmarks while keeping the old face's on-screen size and
	 * eye position.
	 */
	public void reloadFace(Context context, int resourceId, String faceLandmarks)
	{
		if (this.faceBitmap != null)
		{
			if (!this.faceBitmap.isRecycled())
				this.faceBitmap.recycle();
			this.faceBitmap = null;
		}
		

		FaceLandmarks srcLandmarks = new FaceLandmarks();
		srcLandmarks.parsePoints(facePoints.toPointString(), 0, 0);
		
		Rect srcRect = srcLandmarks.getBoundingRect(1, 16);
		
		
		// The old eye centre is mapped into placed space before the bitmap and landmarks are
		// replaced, because after that the old points are gone.
		float[] srcPointer = new float[]{(float)srcLandmarks.eyesCenter.x,(float)srcLandmarks.eyesCenter.y};
		
		transform.mapPoints(srcPointer);
		
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		faceBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		// The canvas drew into the recycled bitmap; later redraws go to the new one.
		drawCanvas = new Canvas(faceBitmap);
		facePoints = null;
		facePoints = new FaceLandmarks();
		facePoints.parsePoints(faceLandmarks, 0, 0);

		Rect dstRect = facePoints.getBoundingRect(1, 16);
		
		float widthScale = (float)srcRect.width / dstRect.width;
		float heightScale = (float)srcRect.height / dstRect.height;

		// Scales by the ratio of the old to the new width of the landmark 1–16 rect; for example,
		// 300 over 600 halves the scale.
		transform.postScale(widthScale, widthScale);
		
		float[] dstPointer = new float[]{(float)facePoints.eyesCenter.x, (float)facePoints.eyesCenter.y};
		
		transform.mapPoints(dstPointer);

		// After the scale, the new eye centre is moved onto where the old one was shown.
		transform.postTranslate(srcPointer[0] - dstPointer[0],
				srcPointer[1] - dstPointer[1]);
		

    	startTransform.set(transform);
    	
        borderRect = new RectF(0,0, this.faceBitmap.getWidth(), this.faceBitmap.getHeight());

        // The pivot depends on the bitmap size, so the tilt matrix is rebuilt for the new bitmap.
        updateRotationMatrix();
	}
	
	/**
	 * Takes ownership of the bitmap and recycles the previous one, so callers must not keep using
	 * the old faceBitmap; null or the same bitmap is ignored.
	 */
	public void setFaceBitmap(Bitmap bitmap)
	{
		if (bitmap == null || faceBitmap == bitmap) return;
		
		if (this.faceBitmap != null)
		{
			this.faceBitmap.recycle();
			this.faceBitmap = null;
		}
		

		this.faceBitmap = bitmap;

		this.drawCanvas = null;
		this.drawCanvas = new Canvas(this.faceBitmap);
	}
	
    public void drawFaceParts(Bitmap target_bitmap, Canvas target_canvas, 
    				boolean clear, boolean eye, boolean nose, boolean lips)
    {
		// Nothing is drawn unless all four part bitmaps are present, so layers built without parts
		// never draw here.
		if (leftEyeBitmap == null
				|| rightEyeBitmap == null
				|| noseBitmap == null
				|| mouthBitmap == null) return;
		AppLog.debug("update_draw_bitmap_face");

		if (clear)
		{
			Paint paint3 = new Paint();
	        paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	        target_canvas.drawPaint(paint3);
		}

		
		if (eye)
		{
	        //
	        // Left Eye
	        Point pts = facePoints.rightEyeCenter.clone();

	        // Each part is centred on its landmark by subtracting half its size.
	        pts.x -= leftEyeBitmap.getWidth() /  2;
	        pts.y -= leftEyeBitmap.getHeight() /  2;
	        
	        target_canvas.drawBitmap(leftEyeBitmap, (float)pts.x, (float)pts.y, null);

			//
			// Right Eye
			pts = facePoints.leftEyeCenter.clone();

	        pts.x -= rightEyeBitmap.getWidth() /  2;
	        pts.y -= rightEyeBitmap.getHeight() /  2;
	        
	        target_canvas.drawBitmap(rightEyeBitmap, (float)pts.x, (float)pts.y, null);
		}
        //
        // Nose

		if (nose)
		{
	        Point pts = facePoints.noseCenter.clone();
	
	        pts.x -= noseBitmap.getWidth() /  2;
	        pts.y -= noseBitmap.getHeight() /  2;
	        // The nose drops by half the vertical offset and the mouth by the full offset; with
	        // heightRatio 0.1 on a 400 px bitmap that is 20 px and 40 px. widthRatio does not move
	        // the parts.
	        pts.y += settings.heightRatio * target_bitmap.getHeight() / 2;
	        
			// draw bitmap
	        target_canvas.drawBitmap(noseBitmap, (float)pts.x, (float)pts.y, null);
		}
        
        //
        // Mouth

		if (lips)
		{
	        Point pts = facePoints.mouthCenter.clone();
	        
	        pts.x -= mouthBitmap.getWidth() / 2;
	        pts.y -= mouthBitmap.getHeight() / 2;
	        pts.y += settings.heightRatio * target_bitmap.getHeight();

			// draw bitmap
	        target_canvas.drawBitmap(mouthBitmap, (float)pts.x, (float)pts.y, null);
		}
    
    }
	


	public void drawHandles(Canvas canvas)
	{
		if (faceBitmap == null || rotateIcon == null
				|| perspectiveIcon == null
				|| this.transform == null || this.startTransform == null || this.tempTransform == null)
			return;
		// Maps the top-right and bottom-left corners to the screen and centres the rotate icon and
		// the perspective icon on them; these are the spots selectHandle tests.
		float[] params = new float[]{faceBitmap.getWidth(), 0, 0, faceBitmap.getHeight()};

		Matrix mtx = getDisplayMatrix();
		
		mtx.mapPoints(params);
		canvas.drawBitmap(rotateIcon, params[0] - rotateIcon.getWidth() / 2, params[1] - rotateIcon.getHeight() / 2, null);
		canvas.drawBitmap(perspectiveIcon, params[2] - perspectiveIcon.getWidth() / 2, params[3] - perspectiveIcon.getHeight() / 2, null);
		
	}
	
	public void setViewTransform(Matrix matrix)
	{
		this.viewTransform.set(matrix);
	}
	
	public void setFilter(BitmapFilter filter)
	{
		this.filter = filter;
	}

	/**
	 * Parses the "rotationX,rotationY" form written by serializeOffset; with fewer than two fields
	 * nothing changes, and a non-numeric field throws NumberFormatException.
	 */
	public void setOffsetFromString(String offsetString)
	{
		String[] temp_arr = offsetString.split(",");
		
		if (temp_arr.length >= 2)
		{
			setRotation(Float.valueOf(temp_arr[0]), Float.valueOf(temp_arr[1]));
		}
	}
	
	/**
	 * Replaces faceBitmap with a fresh transparent bitmap sized to the landmark 1–16 rect, so no
	 * clear is needed before the parts are drawn.
	 */
	public void rebuildBitmap(boolean eye, boolean nose, boolean lips)
	{
		Rect rect = this.facePoints.getBoundingRect(1, 16);

        drawCanvas = null;
        if (faceBitmap != null)
        {
            this.faceBitmap.recycle();
            this.faceBitmap = null;
        }

        this.faceBitmap = Bitmap.createBitmap(rect.width, rect.height, Bitmap.Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.faceBitmap);

        drawFaceParts(faceBitmap, drawCanvas, false, eye, nose, lips);
	}
	
	/**
	 * The screen touch is mapped back into bitmap pixels through the inverse display matrix. The
	 * rotate box is tested first, then the perspective box, then the bitmap body, so handle hits
	 * win over moves.
	 */
	public boolean selectHandle(int x, int y)
	{
		boolean right = false;
		
		Matrix inverse_matrix = new Matrix();
		
		getDisplayMatrix().invert(inverse_matrix);
		
		// Tolerances are converted to pixels but compared in bitmap space. With tol 90 px and a
		// 300 px wide bitmap, the rotate box spans x 210–390 and y -90–90.
		int tol = DisplayUtils.dpToPx(context, 30);
		int icon_size = DisplayUtils.dpToPx(context, 30);
		
		if (isPointInRect(x, y, this.faceBitmap.getWidth() - tol, -icon_size,
				this.faceBitmap.getWidth() + tol, icon_size, inverse_matrix))
		{
			this.handleMode = FaceEditor.HANDLE_ROTATE_SCALE;
			right = true;
		}
		else if (isPointInRect(x, y, -tol, this.faceBitmap.getHeight() - icon_size,					// 원근변형
				tol, icon_size + this.faceBitmap.getHeight(), inverse_matrix))
		{
			this.handleMode = FaceEditor.HANDLE_PERSPECTIVE;
			right = true;
		}						// 이동
		else if (isPointInRect(x, y, 0, 0,
				this.faceBitmap.getWidth(), this.faceBitmap.getHeight(), inverse_matrix))
		{
			this.handleMode = FaceEditor.HANDLE_MOVE;
			right = true;
		}
		
		return right;
	}
	
	/**
	 * Replaces the bitmap with a blank one of the same size and draws the outline, which also
	 * switches editState to STATE_FACELINE.
	 */
	public void resetBitmap()
	{
		if (faceBitmap == null || faceBitmap.isRecycled()) return;
		
		int width = faceBitmap.getWidth();
		int height = faceBitmap.getHeight();
		
		faceBitmap.recycle();
		faceBitmap = null;
		
		faceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawCanvas = null;
		drawCanvas = new Canvas(faceBitmap);
		drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

		redrawOutline();
	}
	
	public void drawBorder(Canvas canvas)
	{
		canvas.save();
		// setMatrix replaces the canvas matrix outright; save and restore put the caller's matrix
		// back.
		canvas.setMatrix(getDisplayMatrix());
		canvas.drawRect(borderRect, borderPaint);
		canvas.restore();
	}
	
	/**
	 * Frees the icons and bitmaps the editor holds; drawing or editing after this finds missing or
	 * recycled bitmaps.
	 */
	public void releaseBitmaps()
	{
		if (rotateIcon != null && !rotateIcon.isRecycled())
		{
			rotateIcon.recycle();
			rotateIcon = null;
		}

		if (perspectiveIcon != null && !perspectiveIcon.isRecycled())
		{
			perspectiveIcon.recycle();
			perspectiveIcon = null;
		}
		
		if (faceBitmap != null && !faceBitmap.isRecycled())
		{
			faceBitmap.recycle();
			faceBitmap = null;
		}

		if (spareBitmap != null) {
			this.spareBitmap.recycle();
			this.spareBitmap = null;
		}
	}

	public void recycleParts()
	{
		if (this.leftEyeBitmap != null) {
			leftEyeBitmap.recycle();
			leftEyeBitmap = null;
		}

		if (this.rightEyeBitmap != null)
		{
			rightEyeBitmap.recycle();
			rightEyeBitmap = null;
		}

		if (this.noseBitmap != null)
		{
			noseBitmap.recycle();
			noseBitmap = null;
		}

		if (this.mouthBitmap != null)
		{
			mouthBitmap.recycle();
			mouthBitmap = null;
		}
	}

	public int getBitmapWidth()
	{
		return this.faceBitmap == null || faceBitmap.isRecycled() ? 0 : faceBitmap.getWidth();
	}
	
	public int getBitmapHeight()
	{
		return this.faceBitmap == null || faceBitmap.isRecycled() ? 0 : faceBitmap.getHeight();
	}
	
	/**
	 * Applies the placement and then the view, which maps bitmap pixels straight to the screen.
	 */
	public Matrix getDisplayMatrix()
	{
		this.tempTransform.set(transform);
		this.tempTransform.postConcat(this.viewTransform);
		return tempTransform;
	}
	
	/**
	 * The tilt is applied first, about the bitmap centre, then placement, then view.
	 */
	public Matrix getFullMatrix()
	{
		tempFullTransform.set(getRotationMatrix());
		tempFullTransform.postConcat(transform);
		tempFullTransform.postConcat(viewTransform);
		return tempFullTransform;
	}
	
	public Matrix getRotationMatrix()
	{
		return rotationTransform;
	}

	/**
	 * Produces the "rotationX,rotationY" text that setOffsetFromString and the first constructor
	 * read back.
	 */
	public String serializeOffset()
	{
		String result = "";
		
		result += String.valueOf(this.rotationX);
		result += ",";
		result += String.valueOf(this.rotationY);
		
		return result;
	}
	
	public void refresh()
	{
    	AppLog.debug("drawobject : reset bitmap");
    	switch (this.editState)
    	{
    		case STATE_FACELINE:
            	AppLog.debug("drawobject : reset bitmap - dm_faceline");
    			redrawOutline();
    			break;
    		default:
		        drawFaceParts(faceBitmap, drawCanvas, true, true, true, true);
    	}
	}
}
