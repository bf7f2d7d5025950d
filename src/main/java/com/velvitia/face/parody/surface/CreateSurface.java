/*
 * Edit-screen surface that lays a movable face layer over a loaded photo, lets the user sample a
 * skin colour, and saves the photo, a thumbnail and the editing state. loadImage fills
 * sourceBitmap, and ensureFace or addFace puts a FaceEditor at layers[0], which every method here
 * casts. drawContent fits the image on the first draw, then paints the photo, the face layer and
 * an optional overlay. Releasing a touch in colour mode maps the point back to image pixels and
 * averages a 6×6 patch; in face mode it samples around landmark 50. Mode changes and drags go to
 * the ResponseListener as code 3 and picked colours as code 4.
 */
package com.velvitia.face.parody.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvitia.base.network.ResponseListener;
import com.velvitia.face.parody.LocalHistoryDb;
import com.velvitia.face.parody.R;
import com.velvitia.face.parody.b.FileCache;
import com.velvitia.face.parody.util.BitmapUtils;
import com.velvitia.face.parody.util.FaceLandmarks;
import com.velvitia.face.parody.util.FilterFactory;
import com.velvitia.face.parody.util.GradientFilter;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** 변환조작화면 그리기 장면 */

public class CreateSurface extends FilterSurfaceView {
	/**
	 * Values of mode: MODE_FACE makes layers selectable and draws the face layer, and MODE_COLOR
	 * turns the next short tap into a colour pick.
	 */
	public static final int MODE_FACE = 0;
	public static final int MODE_COLOR = 1;
	/** The landmarks of R.drawable.icon200_face, which the face templates share. */
	public static final String FACE_POINTS = "0,100,0,132,3,164,12,203,35,240,67,265,96,270,131,262,170,231,192,188,197,155,200,127,199,97,133,9,85,0,39,8,55,69,36,69,19,81,38,80,55,79,74,78,117,79,138,69,160,70,177,84,158,81,138,80,142,86,49,85,67,100,58,93,49,90,41,93,33,98,41,103,49,104,58,103,50,97,143,97,125,100,134,94,143,91,151,93,160,100,151,103,143,105,134,104,108,130,93,129,78,129,75,158,91,150,109,158,126,152,117,161,92,167,69,161,61,152,52,195,66,186,82,183,92,185,101,183,118,185,136,195,112,191,92,193,73,191,73,206,93,209,113,205,127,209,112,218,93,221,76,218,61,211";
	
	final boolean ready = false;
	
	/**
	 * Path of the full-size saved photo; outputPath is the FileCache file derived from it and
	 * receives the thumbnail or the rendered PNG.
	 */
	public String savePath = "";
	public String outputPath = "";
		
	/**
	 * Drawn last in drawContent with imageMatrix, so it covers both the photo and the face layer.
	 */
	public Bitmap overlayBitmap = null;
	public Paint overlayPaint = null;
	
	public int mode = MODE_FACE;
	
	/**
	 * Receives code 3 after each mode change or drag and code 4 with the picked RGB colour;
	 * setMode and dragFace call it directly, so set it through setICommand before either runs.
	 */
	ResponseListener dlgCommand = null;
	
	public CreateSurface(Context context) {
		super(context);
		initSavePath();
	}
	
	public CreateSurface(Context context, AttributeSet set) {
		super(context, set);
		initSavePath();
	}
	
	public CreateSurface(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initSavePath();
	}
	
	/**
	 * Shared by every constructor: reserves a fresh output path, derives the cached outputPath
	 * from it, and starts with selectable layers.
	 */
	void initSavePath() {
		savePath = BitmapUtils.createOutputPath(getContext(), false);
		FileCache fc = new FileCache(getContext());
		outputPath = fc.fileFor(savePath).getAbsolutePath();
		
		layersSelectable = true;
	}
	
	/**
	 * Keeps outputPath in step with savePath, so change savePath through this method once the view
	 * is built.
	 */
	public void setSavePath(String path) {
		savePath = path;
		FileCache fc = new FileCache(getContext());
		outputPath = fc.fileFor(savePath).getAbsolutePath();
	}
	
	public void setICommand(ResponseListener i) {
		dlgCommand = i;
	}
	
	/**
	 * Locks on this, as drawContent does, so the face bitmap is not reset in the middle of a draw.
	 */
	public void releaseFace() {
		if (layers == null || layers.size() == 0) {
			return;
		}
		synchronized (this) {
			FaceEditor editor = (FaceEditor) layers.get(0);
			editor.resetBitmap();
		}
	}
	
	/**
	 * Builds a default face only when none exists, sized from the photo: an 800-pixel-wide photo
	 * gives a face 272 wide and (int)(272 × 1.39) = 378 high.
	 */
	public void ensureFace() {
		if (sourceBitmap == null) {
			return;
		}
		if (layers == null || layers.size() == 0) { // 화면에 얼굴이 없으면
			releaseLayers();
			// 얼굴을 터득한다.
			int faceWidth = (int) (sourceBitmap.getWidth() * 0.34);
			FaceEditor editor = new FaceEditor(getContext(), faceWidth, (int) (faceWidth * 1.39));
			layers.add(editor);
		}
	}
	
	/**
	 * Refreshes the face layer to undo its filter, then records "none" so the saved settings
	 * match.
	 */
	public void resetFaceFilter() {
		if (layers == null || layers.size() == 0) {
			return;
		}
		((FaceEditor)layers.get(0)).refresh();				// 필터복귀
		((FaceEditor)layers.get(0)).settings.filterName = "none";
	}
	
	public void setFaceColorMode(boolean isColor) {
		if (isColor) {
			setMode(MODE_COLOR);
		} else {
			setMode(MODE_FACE);
		}
	}
	
	/** 중심점 주변의 영역을 그림 범위 안으로 줄여서 잘라낸다. */
	private Bitmap cropAround(Bitmap bitmap, int centerX, int centerY, int width, int height,
			int maxWidth, int maxHeight) {
		// Starts at 1 so that a negative height still gives a one-pixel-tall crop; a negative
		// width is likewise raised to 1 below.
		int cropHeight = 1;
		// Each edge shrinks the size by twice the overflow, which keeps the crop centred. With
		// centre 10 and width 40 the width becomes 20, spanning 0..20; with centre 90, width 40 and
		// maxWidth 100 it becomes 20, spanning 80..100.
		if (centerX - width / 2 < 0) {
			width += (centerX - width / 2) * 2;
		}
		if (centerY - height / 2 < 0) {
			height += (centerY - height / 2) * 2;
		}
		if (centerX - width / 2 + width > maxWidth) {
			width -= (centerX - width / 2 + width - maxWidth) * 2;
		}
		if (centerY - height / 2 + height > maxHeight) {
			height -= (centerY - height / 2 + height - maxHeight) * 2;
		}
		if (width < 0) {
			width = 1;
		}
		if (height >= 0) {
			cropHeight = height;
		}
		// Left and top are taken from the shrunk size, so the crop stays centred on the given
		// point.
		return Bitmap.createBitmap(bitmap, centerX - width / 2, centerY - cropHeight / 2, width, cropHeight);
	}
	
	/**
	 * Touch points are in view coordinates; inverting imageMatrix maps them to sourceBitmap pixels
	 * before sampling.
	 */
	private void pickColorAt(float x, float y) {
		if (sourceBitmap == null || imageMatrix == null ||
			layers == null || layers.size() == 0) {
			return;
		}
		// 색깔을 걸린다.  x, y를 적당히 변환
		float[] p = new float[2];
		Matrix invertMatrix = new Matrix();
		
		imageMatrix.invert(invertMatrix);
		p[0] = x;
		p[1] = y;
		invertMatrix.mapPoints(p);
		
		sampleColor(p[0], p[1], true);
	}
	
	/**
	 * Samples the skin colour at landmark 50 of the face layer, mapped first by the face's
	 * rotation matrix and then by its transform.
	 */
	private void sampleLandmarkColor() {
		if (sourceBitmap == null || imageMatrix == null ||
				layers == null || layers.size() == 0) {
				return;
			}
		
		FaceEditor e = (FaceEditor) layers.get(0);
		
		Point nosePoint = e.facePoints.getPoint(50);
		// 사본(copy)의 matrix에 원좌표에서 축소보기좌표까지의 변환까지 얻는다.
		Matrix m = new Matrix();
		m.set(e.getRotationMatrix()); // 면얼굴좌표계의 원 변환
		m.postConcat(e.transform);
		float[] p = new float[] {(float)nosePoint.x, (float)nosePoint.y};
		m.mapPoints(p);
		sampleColor(p[0], p[1], true);
	}
	
	/** 원본그림의 x, y주변 6*6화소의 평균색을 얻는다. apply지시가 있으면 얼굴색에 적용하고, command listener에 넘긴다.*/
	private void sampleColor(float x, float y, boolean apply) {
		// A 6×6 window centred on the point and clamped inside the bitmap: x = 2 gives r.x = 0,
		// and x = 98 on a 100-wide image gives 95, which moves to 100 − 6 − 1 = 93.
		Rect r = new Rect();
		r.width = 6;
		r.height = 6;
		r.x = (int) (x - r.width / 2);
		r.y = (int) (y - r.height / 2);
		
		if (r.x < 0) r.x = 0;
		if (r.y < 0) r.y = 0;
		if (r.x + r.width >= sourceBitmap.getWidth())
			r.x = sourceBitmap.getWidth() - r.width - 1;
		if (r.y + r.height >= sourceBitmap.getHeight())
			r.y = sourceBitmap.getHeight() - r.height - 1;
		
		// rect의 화소값을 평균한다.
		double cr = 0, cg = 0, cb = 0;
		int count = 0;
		// Sums each channel over all 36 pixels; dividing by count gives a per-channel integer
		// mean.
		for (int h = 0; h < r.width; h++) {
			for (int v = 0; v < r.height; v++) {
				int pc = sourceBitmap.getPixel(r.x + h, r.y + v);
				cr += Color.red(pc);
				cg += Color.green(pc);
				cb += Color.blue(pc);
				count++;
			}
		}
		// 얼굴색
		FaceEditor e = (FaceEditor) layers.get(0);
		int r1 = (int)(cr / count);
		int g1 = (int)(cg / count);
		int b1 = (int)(cb / count);
		if (apply) {
			e.setColor(r1, g1, b1);
		}
		// Code 4 carries the averaged colour packed by Color.rgb, even when apply is false.
		if (dlgCommand != null) {
			this.dlgCommand.onResult(4, Color.rgb(r1, g1, b1), "");
		}
		// Sampling always ends colour mode, and setMode then sends code 3.
		setMode(MODE_FACE);
	}
	
	/**
	 * Stores mode and toggles layersSelectable, which drawContent and onTouchEvent read to choose
	 * between showing handles and picking colours.
	 */
	private void setMode(int m) {
		mode = m;
		
		switch (mode) {
		case MODE_FACE:
			this.layersSelectable = true;
			break;
		case MODE_COLOR:
			this.layersSelectable = false;
			break;
		}
		this.dlgCommand.onResult(3);
	}
	
	// 객체 이동을 위한 함수
	public void dragFace(float offsetX, float offsetY) {
		if (layers == null || layers.size() == 0) {
			return;
		}
		FaceEditor e = (FaceEditor) layers.get(0);
		e.moveFeatures(offsetX, offsetY, false);
		dlgCommand.onResult(3);
	}
	
	/**
	 * Maps the current landmarks through the display, view and viewToImage matrices into a string
	 * and reparses it, reading their mean colour from the photo. Landmarks are then detected on
	 * the grayscale R.drawable.sample2 resource, and flm1.blendFaceCenter combines that sample
	 * with flm. The result is saved as a PNG at quality 100 to outputPath and returned.
	 */
	private Bitmap renderResult(Matrix viewToImage) {
		FaceEditor editor = (FaceEditor) layers.get(0);
		
		// 결과용 얼굴위치검출
		Mat originMat = new Mat();
		Utils.bitmapToMat(sourceBitmap, originMat);
		
		FaceLandmarks flm2 = editor.facePoints;
		String s = flm2.transformToString(
				editor.getDisplayMatrix(), imageMatrix, viewToImage);
		
		FaceLandmarks flm = new FaceLandmarks();
		flm.parsePoints(s, 0, 0);
		flm.sampleMeanColor(originMat);
		
		Bitmap matBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sample2);
		Mat mat = new Mat();
		Utils.bitmapToMat(matBitmap, mat);
		
		Mat gray = new Mat();
		Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGBA2GRAY);
		int[] lands = GradientFilter.getLandmarks(gray);
		// GradientFilter signals failure with a negative first landmark value, and null is
		// returned.
		if (lands[0] < 0) return null;
		
		FaceLandmarks flm1 = new FaceLandmarks();
		flm1.setPointsFromInts(lands);
		flm1.sampleMeanColor(mat);
		
		Mat merged = flm1.blendFaceCenter(mat, flm);
		Bitmap resultBitmap = Bitmap.createBitmap(
				merged.width(), merged.height(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(merged, resultBitmap, true);
		BitmapUtils.saveBitmapAs(resultBitmap, outputPath, 100, Bitmap.CompressFormat.PNG);
		return resultBitmap;
	}
	
	/** 얼굴그림 자원에서 눈, 코, 입 부분을 잘라 새 얼굴 layer로 바꾼다. */
	public void loadFace(Context context, int resId, String points, boolean applyFilter) {
		// Needs an existing face at layers[0], whose placement the new face inherits; without one
		// nothing happens.
		if (layers == null || layers.size() == 0) {
			return;
		}
		FaceLandmarks flm = new FaceLandmarks();
		flm.parsePoints(points, 0, 0);
		Bitmap faceBmp = BitmapFactory.decodeResource(getResources(), resId);
		// Each part is cropped around its centre with a size scaled from landmark distances; for
		// example, the eye width is 2.7 times the distance between points 31 and 35 and its height
		// is 2.99 times that between 33 and 37, and cropAround then fits it inside faceBmp.
		Bitmap leftEye = cropAround(faceBmp, (int) flm.rightEyeCenter.x, (int) flm.rightEyeCenter.y,
				(int) (flm.getDistance(31, 35) * 2.7), (int) (flm.getDistance(33, 37) * 2.99),
				faceBmp.getWidth(), faceBmp.getHeight());
		Bitmap rightEye = cropAround(faceBmp, (int) flm.leftEyeCenter.x, (int) flm.leftEyeCenter.y,
				(int) (flm.getDistance(41, 45) * 2.7), (int) (flm.getDistance(43, 47) * 2.99),
				faceBmp.getWidth(), faceBmp.getHeight());
		Bitmap nose = cropAround(faceBmp, (int) flm.noseCenter.x, (int) flm.noseCenter.y,
				(int) (flm.getDistance(55, 59) * 2.5), (int) (flm.getDistance(50, 57) * 1.61),
				faceBmp.getWidth(), faceBmp.getHeight());
		Bitmap mouth = cropAround(faceBmp, (int) flm.mouthCenter.x, (int) flm.mouthCenter.y,
				(int) (flm.getDistance(60, 66) * 2.0), (int) (flm.getDistance(63, 75) * 1.46),
				faceBmp.getWidth(), faceBmp.getHeight());
		// The four parts are separate bitmaps, so the decoded resource can be recycled here.
		faceBmp.recycle();
		
		// 이전 얼굴의 위치와 설정을 이어받는다.
		Matrix m = new Matrix();
		// Everything needed from the old editor is copied before it is recycled and the list is
		// cleared, which leaves the new editor as the only layer.
		FaceEditor old = (FaceEditor) layers.get(0);
		m.set(old.transform);
		String offset = old.serializeOffset();
		FaceLandmarks oldPoints = old.facePoints.transform(old.transform);
		FaceSettings settings = new FaceSettings();
		settings.copyFrom(old.settings);
		old.recycleParts();
		old.releaseBitmaps();
		layers.clear();
		
		FaceEditor editor = new FaceEditor(context, m, oldPoints, flm, settings, leftEye, rightEye, nose, mouth);
		// The new editor gets the current imageMatrix and the old offset.
		editor.setViewTransform(imageMatrix);
		editor.setOffsetFromString(offset);
		layers.add(editor);
		// The filter is chosen by the inherited settings.filterName; a name that FilterFactory
		// does not map leaves the parts unfiltered.
		if (applyFilter) {
			GPUImageFilter filter = FilterFactory.createFilter(getContext(), settings.filterName);
			if (filter != null) {
				setFilter(filter);
				editor.setFaceBitmap(applyFilter(editor.faceBitmap));
			}
		}
	}
	
	/**
	 * Swaps in the R.drawable.icon200_face template (landmarks FACE_POINTS, no filter) before
	 * saving, so the thumbnail and the history row describe that face.
	 */
	public void saveResult(Context context) {
		loadFace(context, R.drawable.icon200_face, FACE_POINTS, false);
		
		// The photo itself is saved without the face layer, at quality 90.
		BitmapUtils.saveBitmap(sourceBitmap, savePath, 90);
		// 저장하기 전에 썸네일을 생성하고 저장한다.
		Bitmap bmp = Bitmap.createScaledBitmap(sourceBitmap, 120, 100, true);
		Canvas cs = new Canvas(bmp);
		// Scale factors from the photo to the fixed 120×100 thumbnail; an 800×600 photo gives 0.15
		// and about 0.167.
		float factorX = (float) (120.0 / sourceBitmap.getWidth());
		float factorY = (float) (100.0 / sourceBitmap.getHeight());
	
		FaceEditor editor = (FaceEditor) layers.get(0);
		Matrix m = new Matrix();
		// Face layer to thumbnail: the full view matrix, then the inverse imageMatrix into photo
		// pixels, then the thumbnail scale.
		Matrix viewMatrix = editor.getFullMatrix();
		imageMatrix.invert(m);
		viewMatrix.postConcat(m);
		viewMatrix.postScale(factorX, factorY);
		cs.drawBitmap(editor.faceBitmap, viewMatrix, null);
		
		// The thumbnail goes to outputPath at quality 70 and is recycled right after.
		BitmapUtils.saveBitmap(bmp, outputPath, 70);
		bmp.recycle();
		
		// db에 기억한다.
		LocalHistoryDb localDb = new LocalHistoryDb(context);
		localDb.open();
		// 마지막 조작상태를 기억한다. - database에 해당항목에 기억하도록 한다.
		// 화면의 scale과 offset을 반영한다.
		
		Matrix backMatrix = new Matrix(); // 표시화면에서 원본화상으로의 역변환
		// backMatrix is passed to transformToString along with the display and image matrices,
		// then serialized as the entry's view matrix; the four strings are kept in fields and
		// stored against savePath.
		landmarkJson = editor.facePoints.transformToString(
				editor.getDisplayMatrix(), imageMatrix, backMatrix);
		viewMatrixJson = serializeMatrix(backMatrix);
		fOffsetJson = editor.serializeOffset();
		editingJson = editor.settings.toJson();
		
		localDb.addHistory(savePath, landmarkJson, 
				viewMatrixJson, fOffsetJson, editingJson);
		localDb.close();
	
	}
	
	/**
	 * Clears to black and stops when there is no usable photo; the first draw after loadImage fits
	 * the image to the view and pushes that matrix to the layers.
	 */
	@Override
	public void drawContent(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		
		if (sourceBitmap == null || sourceBitmap.isRecycled()) 
			return;
		
		if (imageMatrix == null) {// 화면에 채우기
			fitImageToView();
			applyMatrixToLayers();
		}
		
		synchronized (this) {
			if (overlayPaint == null) {
				overlayPaint = new Paint();
				// Alpha 0xbf (191 of 255) lets the photo show through the face layer.
				overlayPaint.setAlpha(0xbf);
			}
			canvas.drawBitmap(sourceBitmap, imageMatrix, null);
			
			// Face layers, borders and handles are drawn only in face mode; colour mode shows the
			// bare photo plus any overlay.
			if (this.layersSelectable == true) { // 얼굴terget 그리기
				for (int i = 0; i < layers.size(); i++) {
					FaceEditor editor = (FaceEditor) layers.get(i);
					if (editor.faceBitmap != null)
						canvas.drawBitmap(editor.faceBitmap, editor.getFullMatrix(), overlayPaint);
					
					editor.drawBorder(canvas);
					editor.drawHandles(canvas);
				}
			}
			if (overlayBitmap != null) {
				canvas.drawBitmap(overlayBitmap, imageMatrix, null);
			}
			
		} // end of synchronization
	}
	
	/**
	 * Restores a saved face: the stored matrix string is parsed, existing layers are released, and
	 * one editor is built from the landmark JSON, matrix, offset and settings. Does nothing before
	 * a photo is loaded.
	 */
	public void addFace(String landmarkJson, String viewMatrixJson, String fOffsetJson, FaceSettings settings ) {
		if (sourceBitmap == null) {
			return;
		}
		
		Matrix viewMatrix = parseMatrix(viewMatrixJson);
		releaseLayers();
		
		FaceEditor e = new FaceEditor(getContext(), landmarkJson, viewMatrix, fOffsetJson, settings);
		layers.add(e);
	}
	
	public void applyFilter(GPUImageFilter filter, String settingName) {
		if (layers == null || layers.size() == 0) {
			return;
		}
		// The filter is installed first so that applyFilter(Bitmap) below uses it.
		setFilter(filter);
		FaceEditor editor = (FaceEditor) layers.get(0);
		// The name is recorded even when editState is not STATE_NORMAL and the bitmap is left unfiltered.
		editor.settings.filterName = settingName;
		if (editor.editState == FaceEditor.STATE_NORMAL) {
			// refresh runs before filtering so the filter acts on the bitmap that refresh
			// produces.
			editor.refresh();
			editor.setFaceBitmap(applyFilter(editor.faceBitmap));
		}
	}
	
	/** sourceBitmap에 화상파일을 싣는다.*/
	public boolean loadImage(String path) {
		// Clearing both matrices makes the next drawContent refit the new image; returns false
		// when decoding yields null.
		imageMatrix = null;
		savedMatrix = null;
		sourceBitmap = BitmapUtils.decodeScaledBitmap(getContext(), path, 800);
		return sourceBitmap != null;
	}
	
	/**
	 * Face mode shows the height ratio as 1 + settings.heightRatio to two decimals, so 0.25 gives
	 * "1.25x"; colour mode shows only the selection prompt.
	 */
	public String getUpperText() {
		String upperText = "";
		switch (mode) {
		case MODE_FACE:
			upperText += getResources().getString(R.string.face_height_ratio);
			if (layers != null) {
				if (layers.size() > 0) {
					FaceEditor editor = (FaceEditor) layers.get(0);
					float ratio = 1.0f;
					ratio += editor.settings.heightRatio;
					String ratioText = String.format("%.2f", ratio);
					upperText += ratioText + "x";
				}
			}
			break;
		case MODE_COLOR:
			upperText += getResources().getString(R.string.face_color_select);
			break;
			
		}
		return upperText;
	}
	//
	//  Parent class에서 오버라이드 등록하는 virtual function -----
	//	
	@Override
	public void onRenderStopped() {
		// Layers are released whenever rendering stops; after that, guarded methods return early
		// until ensureFace or addFace adds a face.
		releaseLayers();
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only ACTION_UP is handled here; every event, this one included, still goes on to super.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		
		case MotionEvent.ACTION_UP:
			if (touchMode == MODE_DRAG) {
				if (this.layersSelectable == false) {				// 색 선택
					// A release within 10 pixels of lastTouch counts as a tap: a move from
					// (100,100) to (106,108) is exactly 10 and is not a tap.
					if ((float) Math.sqrt(Math.pow(lastTouch.x - event.getX(), 2) + Math.pow(lastTouch.y - event.getY(), 2)) < 10) {
						pickColorAt(event.getX(), event.getY()); // 원본그림상에서의 x, y좌표얻는다.
					}
				} else if (activeLayer != null) { // 얼굴부분 선택
					// In face mode, a release with an active layer resamples the skin colour at
					// landmark 50.
					this.sampleLandmarkColor();
				}
			}
			// Reset before super runs, so super sees MODE_IDLE for this release.
			touchMode = MODE_IDLE;
			break;
		}
		return super.onTouchEvent(event);
	}
}
