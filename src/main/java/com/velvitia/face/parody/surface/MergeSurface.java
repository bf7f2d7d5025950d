/*
 * Composites a face layer onto a background photo with adjustable opacity and colour filters, then
 * saves the composite and its editing state. loadImage decodes the photo and parses its landmarks
 * into faceData, and addFace builds the FaceEditor from faceData, the cut-out parts and the stored
 * matrix and offset. As the editor's BitmapFilter, apply combines this surface's hue, saturation
 * and lightness filters with a named filter, and drawContent reapplies the filters when dirty is
 * set. renderBitmap and saveResult draw each layer into a photo-sized bitmap through the inverse
 * of imageMatrix, and saveResult can also record a history row.
 */
package com.velvitia.face.parody.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.velvitia.face.parody.LocalHistoryDb;
import com.velvitia.face.parody.util.BitmapUtils;
import com.velvitia.face.parody.util.FaceLandmarks;
import com.velvitia.face.parody.util.FilterFactory;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class MergeSurface extends FilterSurfaceView implements BitmapFilter {
	
	/**
	 * Shared by drawing and saving, so the opacity applies on screen and in the saved file alike;
	 * created lazily.
	 */
	Paint paint = null;
	public String savePath = "";
	public FaceLandmarks faceData = new FaceLandmarks();
	
	/**
	 * Opacity of the face layers, 0..255; starts at 0xe8 (232).
	 */
	int alpha = 0xe8;
	
	public MergeSurface(Context context) {
		super(context);
		initDefaults();
	}
	
	public MergeSurface(Context context, AttributeSet set) {
		super(context, set);
		initDefaults();
	}
	
	public MergeSurface(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initDefaults();
	}
	
	/**
	 * Shared by the constructors: layers start non-selectable and a fresh save path is reserved.
	 */
	private void initDefaults() {
		layersSelectable = false;
		savePath = BitmapUtils.createOutputPath(getContext(), false);
	}
	
	/**
	 * Rebuilds layer 0's face bitmap with only the chosen features, under the drawing lock.
	 */
	public void setFeatureFlags(boolean eye, boolean nose, boolean lips) {
		if (layers == null || layers.size() == 0) {
			return;
		}
		synchronized (this) {
			FaceEditor editor = (FaceEditor) layers.get(0);
			editor.rebuildBitmap(eye, nose, lips);
		}
	}
	
	public void setAlpha(int b) {
		synchronized (this) {
			if (paint == null) {
				paint = new Paint();
			}
			// Clamped to 0..255, so 300 becomes 255 and -5 becomes 0.
			alpha = b > 255 ? 255 : (b < 0 ? 0 : b);
			paint.setAlpha(alpha);
		}
	}
	
	public int getAlphaPercent() {
		return valueToPercent(alpha, 0.0f, 255.0f);
	}
	
	/**
	 * Passes true as the third argument to moveFeatures, unlike CreateSurface.dragFace.
	 */
	public void moveFace(float offsetX, float offsetY) {
		if (layers == null || layers.size() == 0) {
			return;
		}
		FaceEditor editor = (FaceEditor) layers.get(0);
		editor.moveFeatures(offsetX, offsetY, true);
	}
	
	/** 배경그림을 싣고 얼굴위치 자료를 설정한다. */
	public boolean loadImage(String path, String points) {
		// Points are parsed and the photo's colour is sampled only when decoding succeeds; both
		// matrices are cleared so the next draw refits.
		boolean loaded = false;
		imageMatrix = null;
		savedMatrix = null;
		sourceBitmap = BitmapUtils.decodeScaledBitmap(getContext(), path, 800);
		if (sourceBitmap != null) {
			faceData.parsePoints(points, 0, 0);
			faceData.sampleColorFromBitmap(sourceBitmap);
			loaded = true;
		}
		return loaded;
	}
	
	/**
	 * Does the same compositing as saveResult but returns the bitmap instead of writing it; it
	 * expects a loaded photo and a fitted imageMatrix.
	 */
	public Bitmap renderBitmap(Context context) {
		
		Bitmap bmp = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cs = new Canvas(bmp);
		cs.drawBitmap(sourceBitmap, 0, 0, null);
		
		for (int i = 0; i < layers.size(); i++) { // 초기의 layer(편집대상)와 나머지
			FaceEditor editor = (FaceEditor) layers.get(i);
			Matrix m = new Matrix();
			// The full view matrix followed by the inverse imageMatrix takes a layer from screen
			// to photo pixels, so the composite keeps the photo's resolution at any zoom.
			Matrix viewMatrix = editor.getFullMatrix();
			imageMatrix.invert(m);
			viewMatrix.postConcat(m);
			cs.drawBitmap(editor.faceBitmap, viewMatrix, paint);
		}
		return bmp;
	}
	
	public void save(Context context) {
		saveResult(context, true);
	}
	
	/**
	 * With bStore false only the image file is written; with true a history row built from layer 0
	 * is stored as well.
	 */
	public void saveResult(Context context, boolean bStore) {
		//이미지를 기존 비트맵 위에 바로 그려넣기
		Bitmap bmp = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cs = new Canvas(bmp);
		
		cs.drawBitmap(sourceBitmap, 0, 0, null);
		
		for (int i = 0; i < layers.size(); i++) { // 초기의 layer(편집대상)와 나머지
			FaceEditor editor = (FaceEditor) layers.get(i);
			Matrix m = new Matrix();
			Matrix viewMatrix = editor.getFullMatrix();
			imageMatrix.invert(m);
			
			viewMatrix.postConcat(m);
			
			cs.drawBitmap(editor.faceBitmap, viewMatrix, paint);
		}
		
		// 이름은 미리 정했으므로 저장만 한다.
		BitmapUtils.saveBitmap(bmp, savePath, 90);
		
		if (bStore) {
			//db에 기억한다.
			LocalHistoryDb localDb = new LocalHistoryDb(context);
			localDb.open();
			
			FaceEditor e = (FaceEditor)layers.get(0);
			// As in CreateSurface.saveResult, backMatrix is passed to transformToString and then
			// serialized as the row's view matrix; addSaveHistory records it.
			Matrix backMatrix = new Matrix(); // 표시화면에서 원본화상으로의 역변환
			landmarkJson = e.facePoints.transformToString(
					e.getDisplayMatrix(), imageMatrix, backMatrix);
			viewMatrixJson = serializeMatrix(backMatrix);
			fOffsetJson = e.serializeOffset();
			editingJson = e.settings.toJson();
			
			localDb.addSaveHistory(savePath, landmarkJson, 
					viewMatrixJson, fOffsetJson, editingJson);
			localDb.close();
		}
	}
	
	@Override
	public void drawContent(Canvas canvas) { // 원본그림을 재표시해야 함.
		canvas.drawColor(Color.BLACK);
		
		if (sourceBitmap == null || sourceBitmap.isRecycled()) 
			return;
		
		if (imageMatrix == null) {
			fitImageToView();
			applyMatrixToLayers();
		}
		synchronized (this) {
			FaceEditor editor;
			// The dirty flag defers refiltering to the next draw and runs it once, inside the
			// lock.
			if (dirty) {
				applyBitmapFilter();
				dirty = false;
			}
			if (paint == null) {
				paint = new Paint();
				paint.setAlpha(alpha);
			}
			
			if (sourceBitmap != null)
				canvas.drawBitmap(sourceBitmap, imageMatrix, null);
			
			for (int i = 0; i < layers.size(); i++) {
				editor = (FaceEditor) layers.get(i);
				// Face layers are always drawn with paint's alpha; borders and handles appear only
				// when layersSelectable is set.
				canvas.drawBitmap(editor.faceBitmap, editor.getFullMatrix(), paint);
				
				if (layersSelectable == true) {
					editor.drawBorder(canvas);
					editor.drawHandles(canvas);
				}
			}
		}
	}
	
	public boolean isMoveObject() {
		return this.layersSelectable;
	}
	
	public void setMoveObject(boolean on) {
		layersSelectable = on;
	}
	
	@Override
	public void onRenderStopped() {
		releaseLayers();
	}
	
	/** 얼굴 layer를 새로 만들어 추가한다. */
	public void addFace(String viewMatrixJson, String fOffsetJson, FaceLandmarks facePoints, 
			FaceSettings settings, Bitmap bmpLeftEye, Bitmap bmpRightEye, Bitmap bmpNose, Bitmap bmpMouth) {
		// Existing layers are released before the new editor is added.
		releaseLayers();
		Matrix viewMatrix = parseMatrix(viewMatrixJson);
		
		FaceEditor e = new FaceEditor(getContext(), viewMatrix, faceData, facePoints,
				settings, bmpLeftEye, bmpRightEye, bmpNose, bmpMouth);
		e.setOffsetFromString(fOffsetJson);
		// The stored filter name is applied once now, and e.setFilter(this) hands the editor this
		// surface as its BitmapFilter.
		GPUImageFilter filter = FilterFactory.createFilter(getContext(), settings.filterName);
		if (filter != null) {
			setFilter(filter);
			e.setFaceBitmap(applyFilter(e.faceBitmap));
		}
		e.setFilter(this);
		layers.add(e);
		// Pushes the current view matrix to the new layer.
		applyMatrixToLayers();
	}
	
	/** BitmapFilter Interface */
	@Override
	public android.graphics.Bitmap apply(android.graphics.Bitmap source, String filterName) {
		// ensureFilters runs before the hue, saturation and lightness values are pushed into the
		// filters.
		ensureFilters();
		// 색상, 채도, 밝기 조정값을 필터들에 적용한다.
		setHue(this.getHuePercent(), false);
		setSaturation(this.getSaturationPercent(), false);
		setLightness(this.getLightnessPercent(), false);
		
		// A fresh list of this surface's filters, plus the named filter if FilterFactory maps it,
		// becomes one group set on filterChain, so this.filters itself is not extended.
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
		for (int i = 0; i < this.filters.size(); i++) {
			filters.add((GPUImageFilter)this.filters.get(i));
		}
		GPUImageFilter filter = FilterFactory.createFilter(getContext(), filterName);
		if (filter != null) {
			filters.add(filter);
		}
		GPUImageFilterGroup filterChain = new GPUImageFilterGroup(filters);
		
		this.filterChain.setFilter(filterChain);
		return applyFilter(source);
	}
	
	/** applyBitmapFilter, filter가 실지 객체가 태여 있어야 가능함.. */
	public void applyBitmapFilter() {
		if (layers == null || layers.size() == 0) {
			return;
		}
		if (filters == null || filters.size() < 3) {
			return;
		}
		synchronized (this) {
			FaceEditor editor = (FaceEditor) layers.get(0);
			editor.setFaceBitmap(getBitmapFilterApplied());
		}
	}
	
	/**
	 * Records the name only; the face bitmap is not refiltered here.
	 */
	public void setFilterNameToObject(String filterName) {
		if (layers == null || layers.size() == 0) {
			return;
		}
		
		FaceEditor editor = (FaceEditor) layers.get(0);
		editor.settings.filterName = filterName;
	}
}
