/*
 * Collects a face photo from the camera, the gallery or earlier history, finds the face, records
 * it in the local history, and forwards the photo with the background's five extras to
 * ResultActivity. progressVisible blocks new clicks between detectFace and onFaceDetected, and
 * facePath carries the chosen path across that gap. The background extras are read once in
 * onCreate; without an id_path the screen stops after an error alert, with no click handlers
 * attached.
 */
package com.velvitia.face.parody;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.velvitia.base.resources.AlertHelper;
import com.velvitia.face.parody.util.BitmapUtils;
import com.velvitia.face.parody.util.FaceLandmarks;
import com.velvitia.face.parody.util.GradientFilter;

import java.io.File;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Picks the face photo for the chosen background (the id_* extras): from the camera, the gallery
 * or the photos picked before; the face found in it goes with the background to ResultActivity.
 */
public class FaceSelActivity extends Activity implements View.OnClickListener {

	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_GALLERY = 0;

	boolean progressVisible = false;
	FaceSelAdapter historyAdapter = null;
	private String backPath, backData, backMatrix, backMatrixPersp, backExtra;
	private String facePath = null;
	private File cameraFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facesel);
		Intent in = getIntent();
		backPath = in.getStringExtra("id_path");
		backData = in.getStringExtra("id_data");
		backMatrix = in.getStringExtra("id_matrix");
		backMatrixPersp = in.getStringExtra("id_matrix_persp");
		backExtra = in.getStringExtra("id_extra_array");
		// An empty id_path counts as missing; returning here leaves historyAdapter null and no
		// listeners attached.
		if (backPath == null || backPath.length() == 0) {
			AlertHelper.showAlert(this, R.drawable.ic_launcher, R.string.error, R.string.error_no_background_info,
					new FinishOnClickListener(this));
			return;
		}
		findViewById(R.id.facesel_tv_camera).setOnClickListener(this);
		findViewById(R.id.facesel_tv_gallery).setOnClickListener(this);
		historyAdapter = new FaceSelAdapter(this, this);
		GridView grid = (GridView) findViewById(R.id.facesel_grid_hist);
		grid.setAdapter(historyAdapter);
		grid.setOnItemClickListener(new FaceSelItemClickListener(this));

		// Rows come newest first and addItem puts each in front, so they are added oldest first.
		LocalHistoryDb db = new LocalHistoryDb(getApplicationContext());
		db.open();
		Cursor c = db.getFaceHistory();
		// When the cursor has no rows, moveToLast returns false and the loop never runs.
		for (boolean more = c.moveToLast(); more; more = c.moveToPrevious()) {
			// addItem takes photo paths, as in onFaceDetected, so column 1 is read as the path.
			historyAdapter.addItem(c.getString(1));
		}
		c.close();
		db.close();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while a detection runs, so a second pick cannot replace facePath
		// before the first result arrives.
		if (progressVisible) {
			return;
		}
		if (v.getId() == R.id.facesel_tv_camera) {
			// The file is kept in a field because the camera result carries no path;
			// onActivityResult reads it back from here.
			cameraFile = BitmapUtils.createOutputFile(this, false);
			// Without a file the camera has nowhere to save, so an error is shown instead.
			if (cameraFile == null) {
				AlertHelper.showAlert(this, R.drawable.ic_launcher, R.string.error, R.string.um_error_camera_storage);
				return;
			}
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(camera, REQUEST_CAMERA);
		} else {
			// Any click other than the camera label opens a picker for images.
			Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
			gallery.setType("image/*");
			startActivityForResult(gallery, REQUEST_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick ends here and changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			detectFace(cameraFile.getPath());
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			// The uri's own path is the fallback; when the provider returns a row, its DATA column
			// replaces it with a file path.
			String path = data.getData().getPath();
			Cursor c = getContentResolver().query(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					path = c.getString(0);
				}
				c.close();
			}
			detectFace(path);
		}
	}

	/**
	 * Sets the busy flag and the path before starting the task, because onFaceDetected reads
	 * facePath and clears the flag.
	 */
	void detectFace(String path) {
		progressVisible = true;
		facePath = path;
		new FaceSelLoadTask(this).execute(new String[] { path });
	}

	/**
	 * Runs off the UI thread: the face's 77 points in the photo scaled to 800 px wide, as
	 * ResultActivity decodes it, or "" when there is no face.
	 */
	String detectLandmarks(String path) {
		Bitmap photo = BitmapUtils.decodeScaledBitmap(getApplicationContext(), path, 800);
		if (photo == null) {
			return "";
		}
		Mat rgba = new Mat();
		Utils.bitmapToMat(photo, rgba);
		Mat gray = new Mat();
		Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
		int[] lands = GradientFilter.getLandmarks(gray);
		// A negative first entry is treated as no face and gives the same empty result as an
		// unreadable photo.
		if (lands[0] < 0) {
			return "";
		}
		FaceLandmarks flm = new FaceLandmarks();
		flm.setPointsFromInts(lands);
		return flm.toPointString();
	}

	void onFaceDetected(String faceData) {
		progressVisible = false;
		// Null or empty data, from an unreadable photo or no face, shows an alert; the flag is
		// already cleared, so the user can pick again.
		if (faceData == null || faceData.length() == 0) {
			AlertHelper.showAlert(this, R.drawable.ic_launcher, R.string.error, R.string.face_not_found);
			return;
		}
		LocalHistoryDb db = new LocalHistoryDb(getApplicationContext());
		db.open();
		// The last three columns are stored empty for a face row.
		db.addFaceHistory(facePath, faceData, "", "", "");
		db.close();
		// The new path goes to the front of the grid, matching the newest-first order built in
		// onCreate.
		historyAdapter.addItem(facePath);
		historyAdapter.notifyDataSetChanged();

		// The background extras go on under ResultActivity's keys together with the face path and
		// points; this screen is not finished and stays beneath.
		Intent result = new Intent(this, ResultActivity.class);
		result.putExtra(ResultActivity.BACK_PATH, backPath);
		result.putExtra(ResultActivity.BACK_DATA, backData);
		result.putExtra(ResultActivity.BACK_MATRIX, backMatrix);
		result.putExtra(ResultActivity.BACK_MATRIX_PERSP, backMatrixPersp);
		result.putExtra(ResultActivity.EXTRA_ARRAY, backExtra);
		result.putExtra(ResultActivity.FACE_PATH, facePath);
		result.putExtra(ResultActivity.FACE_DATA, faceData);
		startActivity(result);
	}
}
