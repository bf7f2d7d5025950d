/*
 * Displays a face pasted onto a background image, lets the user adjust and filter it, and saves,
 * shares or uploads the result. onCreate reads the background and face descriptions from intent
 * extras and stops at an error dialog if a required one is missing; otherwise it builds the
 * MergeSurface, the share buttons and the ad view. onResume either re-adds the four cached
 * face-part bitmaps or recycles them and starts ImageLoadTask on facePath. prepareResultImages
 * cuts the face parts out of the photo and onSurfacePrepared hands them to the surface. While
 * progressShown is true, button clicks and menu items are ignored.
 */
package com.velvitia.face.parody;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.network.HttpManager;
import com.velvitia.base.resources.AlertHelper;
import com.velvitia.base.resources.AppLog;
import com.velvitia.base.resources.SharingHelper;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;
import com.velvitia.face.parody.surface.FilterAdapter;
import com.velvitia.face.parody.surface.FaceSettings;
import com.velvitia.face.parody.surface.MergeSurface;
import com.velvitia.face.parody.util.AdjustmentType;
import com.velvitia.face.parody.util.BitmapUtils;
import com.velvitia.face.parody.util.FaceLandmarks;
import com.velvitia.face.parody.util.FilterFactory;
import com.velvitia.face.parody.util.GraphicsUtils;
import com.velvitia.face.parody.util.PerspectiveHelper;

import net.daum.adam.publisher.AdView;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;

public class ResultActivity extends SherlockActivity implements View.OnClickListener, ResponseListener {
	/**
	 * Holds the same value as REQUEST_CONNECT_CODE, the request code that onActivityResult checks.
	 */
	public static final int REQUEST_CONNECT = 1;

	/**
	 * Matches the platform's Activity.RESULT_OK value of -1, so the comparison in onActivityResult
	 * behaves like the inherited constant.
	 */
	private static final int RESULT_OK = -1;
	private static final int CONNECT_SUCCESS = 0;
	private static final int REQUEST_CONNECT_CODE = 1;

	/**
	 * The Filter, Save and Share menu items use the literal ids 4, 5 and 6 in both
	 * onCreateOptionsMenu and onMenuItemSelected.
	 */
	private static final int MENU_RESIZE = 2;
	private static final int MENU_HSL_TRANS = 3;
	
	/**
	 * onCreate requires every extra below to be non-empty except BACK_MATRIX_PERSP, which defaults
	 * to "", and EXTRA_ARRAY, which goes straight to filterSettings.loadJson.
	 */
	public static final String EXTRA_ARRAY = "extra_array";

	public static final String BACK_PATH = "back_path";
	public static final String BACK_DATA = "back_data";
	public static final String BACK_MATRIX = "back_matrix";
	public static final String BACK_MATRIX_PERSP = "back_matrix_persp";
	
	public static final String FACE_PATH = "face_path";
	public static final String FACE_DATA = "face_data";

	MergeSurface surface = null;
	String backPath = "";
	String backData = "";
	String backMatrix = "";
	String backMatrixPersp = "";
	String facePath = "";
	String faceData = "";
	String extraArray = "";
	/**
	 * Copied as truncated ints from the colour that transform samples in prepareResultImages.
	 */
	int meanRed = 0, meanGreen = 0, meanBlue = 0;
	Mat spareMat1 = null;
	Mat spareMat2 = null;
	Mat spareMat3 = null;
	Mat spareMat4 = null;
	/**
	 * The activity owns the four face-part bitmaps. Each one is recycled before it is replaced and
	 * again in onDestroy, and onResume reuses them only while none has been recycled.
	 */
	Bitmap leftEyeBitmap = null;
	Bitmap rightEyeBitmap = null;
	Bitmap noseBitmap = null;
	Bitmap mouthBitmap = null;

	/**
	 * Landmarks expressed in the coordinates of the rotated face crop, passed to surface.addFace
	 * together with the part bitmaps.
	 */
	FaceLandmarks transform = null;
	FaceSettings filterSettings = new FaceSettings();
	SeekBar seekBar = null;
	int seekValue = 0;
	boolean progressShown = false;
	SocialAuthAdapter socialAuthAdapter = null;
	Bitmap uploadBitmap = null;
	Gallery filterGallery = null;
	FilterAdapter filterAdapter = null;

	private boolean moveEnabled = true;
	private boolean scaleEnabled = true;
	private boolean rotateEnabled = true;
	private AdView adView = null;

	/**
	 * Returns 1 once the four part bitmaps are rebuilt, and 0 if decoding or rotating fails or the
	 * surface has not been set up yet. The landmarks parsed from faceData give a bounding
	 * rectangle, and only that rectangle of filePath is decoded.
	 */
	int prepareResultImages(String filePath) {
		FaceLandmarks landmarks = new FaceLandmarks();
		landmarks.parsePoints(faceData, 0, 0);
		Rect r = landmarks.getBoundingRect(1, 16);

		Bitmap bitmap = BitmapUtils.decodeRegion(getContentResolver(), filePath, 800, 400, r.x, r.y, r.x + r.width, r.y + r.height);
		if (bitmap != null && surface != null) {
			landmarks.shift(new Point(r.x, r.y));
			// The decoded region can be narrower than the rectangle, so the landmarks are scaled
			// to match. For example, a rectangle 1600 wide decoded to 800 pixels gives a factor of
			// 0.5.
			float scaleFactor = bitmap.getWidth() / (float) (r.width);
			landmarks.scale(scaleFactor, scaleFactor);

			int ow = bitmap.getWidth();
			int oh = bitmap.getHeight();
			// The face is levelled by rotating against the truncated roll angle. A null result
			// aborts with 0 before anything is cached.
			bitmap = BitmapUtils.rotateBitmap(bitmap, -(int) landmarks.rollAngle);
			if (bitmap == null) {
				return 0;
			}
			// after rotate, image size will be changed
			landmarks.shift(new Point((ow - bitmap.getWidth()) / 2.0, (oh - bitmap.getHeight()) / 2.0));

			Matrix matrix = new Matrix();
			// The same rotation about the new bitmap centre is applied to the landmarks, so the
			// points follow the pixels they mark.
			matrix.setRotate(-(int) landmarks.rollAngle, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
			transform = landmarks.transform(matrix);

			Mat mat = new Mat();
			Utils.bitmapToMat(bitmap, mat);
			// The pixels now live in mat, so the bitmap is released at once and every later step
			// reads mat.
			bitmap.recycle();
			transform.sampleMeanColor(mat);
			meanRed = (int) transform.meanRed;
			meanGreen = (int) transform.meanGreen;
			meanBlue = (int) transform.meanBlue;

			// The boolean chooses between the left eye (true) and the right eye (false). Each part
			// Mat is copied into a fresh ARGB_8888 bitmap of its own size, with alpha
			// premultiplied by matToBitmap's third argument.
			Mat leftEyeMat = transform.blendEyes(mat, surface.faceData, filterSettings, true, false);
			if (leftEyeBitmap != null) {
				leftEyeBitmap.recycle();
				leftEyeBitmap = null;
			}
			leftEyeBitmap = Bitmap.createBitmap(leftEyeMat.width(), leftEyeMat.height(), Bitmap.Config.ARGB_8888);
			Utils.matToBitmap(leftEyeMat, leftEyeBitmap, true);

			Mat rightEyeMat = transform.blendEyes(mat, surface.faceData, filterSettings, false, false);
			if (rightEyeBitmap != null) {
				rightEyeBitmap.recycle();
				rightEyeBitmap = null;
			}
			rightEyeBitmap = Bitmap.createBitmap(rightEyeMat.width(), rightEyeMat.height(), Bitmap.Config.ARGB_8888);
			Utils.matToBitmap(rightEyeMat, rightEyeBitmap, true);

			Mat noseMat = transform.blendNose(mat, surface.faceData, filterSettings, false);
			if (noseBitmap != null) {
				noseBitmap.recycle();
				noseBitmap = null;
			}
			noseBitmap = Bitmap.createBitmap(noseMat.width(), noseMat.height(), Bitmap.Config.ARGB_8888);
			Utils.matToBitmap(noseMat, noseBitmap, true);

			Mat mouthMat = transform.blendMouth(mat, surface.faceData, filterSettings, false);
			if (mouthBitmap != null) {
				mouthBitmap.recycle();
				mouthBitmap = null;
			}
			mouthBitmap = Bitmap.createBitmap(mouthMat.width(), mouthMat.height(), Bitmap.Config.ARGB_8888);
			Utils.matToBitmap(mouthMat, mouthBitmap, true);

			AppLog.print("REsultActivity mat : %d/%d", mat.width(), mat.height());
			AppLog.print("ResultActivitiy leye : %d/%d", leftEyeBitmap.getWidth(), leftEyeBitmap.getHeight());
			AppLog.print("ResultActivitiy reye : %d/%d", rightEyeBitmap.getWidth(), rightEyeBitmap.getHeight());
			AppLog.print("ResultActivitiy nose : %d/%d", noseBitmap.getWidth(), noseBitmap.getHeight());
			AppLog.print("ResultActivitiy mouth : %d/%d", mouthBitmap.getWidth(), mouthBitmap.getHeight());

			return 1;
		}
		return 0;
	}

	/**
	 * mode and result are ignored; the only effect is to hide the progress box.
	 */
	final void onEditDone(int mode, int result) {
		setProgressShown(false);
	}

	/**
	 * progressShown also gates onClick and onMenuItemSelected, so toggling the overlay toggles
	 * input as well.
	 */
	void setProgressShown(boolean shown) {
		progressShown = shown;
		if (progressShown) {
			findViewById(R.id.result_lin_progressbox).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.result_lin_progressbox).setVisibility(View.GONE);
		}
	}

	private void showErrorDialog(int message) {
		AlertHelper.showAlert(this, R.drawable.ic_launcher, R.string.error, message, new FinishDialogClickListener(this));
	}

	private void setButtonDrawable(int id, int res) {
		((Button) findViewById(id)).setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
	}

	private void initAdView() {
		adView = (AdView) findViewById(R.id.result_adview);
		// The AdView polling interval is set to 30.
		adView.setRequestInterval(30);
	}

	/**
	 * The surface gets a face only when success is non-zero. onResume calls this with 1 when the
	 * cached bitmaps are still usable.
	 */
	final void onSurfacePrepared(int success) {
		setProgressShown(false);
		if (success == 0) {
			showErrorDialog(R.string.error_no_background_info);
			return;
		}
		surface.addFace(backMatrix, backMatrixPersp, transform, filterSettings, leftEyeBitmap, rightEyeBitmap, noseBitmap, mouthBitmap);
	}

	private void toggleFilterBox() {
		if (findViewById(R.id.result_lin_filter).getVisibility() == View.VISIBLE) {
			findViewById(R.id.result_lin_filter).setVisibility(View.GONE);
		} else {
			// The other panels are hidden first, so the filter panel opens alone.
			hideAllPanels();
			findViewById(R.id.result_lin_filter).setVisibility(View.VISIBLE);
		}
	}

	final void setSeekProgress(int progress) {
		// The seek bar row is revealed if it is hidden, so the progress change is visible.
		if (findViewById(R.id.result_lin_seekbar).getVisibility() == View.GONE) {
			findViewById(R.id.result_lin_seekbar).setVisibility(View.VISIBLE);
		}
		seekBar.setProgress(progress);
	}

	private void applyMoveSettings() {
		surface.setFeatureFlags(moveEnabled, scaleEnabled, rotateEnabled);
	}

	/**
	 * Each share path saves first and shares only when the surface has produced a savePath. If it
	 * stays null, nothing happens.
	 */
	private void shareByEmail() {
		surface.saveResult(getContext(), false);
		if (surface.savePath != null) {
			SharingHelper.shareEmail(this, surface.savePath, "Face Parody", "From face parody");
		}
	}

	private void shareKakao() {
		surface.saveResult(getContext(), false);
		if (surface.savePath != null) {
			SharingHelper.shareKakao(this, surface.savePath);
		}
	}

	private void shareKakaoStory() {
		surface.saveResult(getContext(), false);
		if (surface.savePath != null) {
			SharingHelper.shareKakaoStory(this, surface.savePath);
		}
	}

	private void saveImage() {
		surface.save(getApplicationContext());
		Toast.makeText(getBaseContext(), "Saved : " + surface.savePath, Toast.LENGTH_SHORT).show();
		
		// The upload dialog follows every save, and its dialog listener can lead to uploadResult,
		// which needs savePath.
		showUploadDialog();
	}

	private void showUploadDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_upload, null);
		// Both buttons are created with null listeners. The inflated view and the dialog go to
		// ShareDialogShowListener once the dialog is shown.
		AlertDialog dialog = new AlertDialog.Builder(this).setView(v).setCancelable(true).setTitle(R.string.createbg_share_title)
				.setIcon(R.drawable.ic_launcher).setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null)
				.create();

		dialog.setOnShowListener(new ShareDialogShowListener(this, dialog, v));
		dialog.show();
	}

	/**
	 * Posts the surface's landmark, matrix, perspective and editing JSON together with the saved
	 * file at savePath, tagged with the device UID.
	 */
	final void uploadResult() {
		ResponseHandler handler = new ShareResultHandler(this, null);
		handler.setUrl(ApiUrlBuilder.getUrl(ApiAction.UPLOAD_BOARDRESULT));
		handler.addPostParam("data_array", surface.landmarkJson);
		handler.addPostParam("matrix_array", surface.viewMatrixJson);
		handler.addPostParam("persp_array", surface.fOffsetJson);
		handler.addPostParam("extra_array", surface.editingJson);
		handler.addFilePath(surface.savePath);

		HttpManager.send(this, handler, PerspectiveHelper.getDeviceUid());
	}

	private void toggleMoveObject() {
		if (surface.isMoveObject()) {
			surface.setMoveObject(false);
		} else {
			surface.setMoveObject(true);
			// Entering move mode hides the seek bar and share box. The filter panel is left
			// untouched.
			findViewById(R.id.result_lin_seekbar).setVisibility(View.GONE);
			findViewById(R.id.result_lin_sharebox).setVisibility(View.GONE);
		}
	}

	private void toggleShareBox() {
		if (findViewById(R.id.result_lin_sharebox).getVisibility() == View.VISIBLE) {
			findViewById(R.id.result_lin_sharebox).setVisibility(View.GONE);
		} else {
			findViewById(R.id.result_lin_sharebox).setVisibility(View.VISIBLE);
			// Opening the share box switches move mode off and hides the seek bar.
			surface.setMoveObject(false);
			findViewById(R.id.result_lin_seekbar).setVisibility(View.GONE);
		}
	}

	final void hideAllPanels() {
		findViewById(R.id.result_lin_sharebox).setVisibility(View.GONE);
		surface.setMoveObject(false);
		findViewById(R.id.result_lin_seekbar).setVisibility(View.GONE);
		findViewById(R.id.result_lin_filter).setVisibility(View.GONE);
	}

	/**
	 * The progress box stays visible until onSurfacePrepared or onEditDone hides it. A failed
	 * loadImage shows an alert, but setup still continues.
	 */
	private void setupSurface() {
		setProgressShown(true);
		surface = (MergeSurface) findViewById(R.id.result_surface);
		if (!surface.loadImage(backPath, backData)) {
			AlertHelper.showAlert(this, R.drawable.ic_launcher, R.string.error, R.string.error_image_load, new DismissFinishClickListener(this));
		}
		seekBar = (SeekBar) findViewById(R.id.result_seekbar);
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(new FilterSeekBarListener(this));

		filterAdapter = new FilterAdapter(this);
		filterGallery = (Gallery) findViewById(R.id.result_gallery_filter);
		filterGallery.setAdapter(filterAdapter);
		filterGallery.setOnItemClickListener(new FilterItemClickListener(this));

		// The list order sets the gallery position of each filter: 0 is "none", followed by sepia,
		// grayscale, emboss and sharpen.
		filterAdapter.putItem("none", R.drawable.icon50_filter_none);
		filterAdapter.putItem(FilterFactory.create(AdjustmentType.SEPIA), R.drawable.icon50_filter_sepia);
		filterAdapter.putItem(FilterFactory.create(AdjustmentType.GRAYSCALE), R.drawable.icon50_filter_gray);
		filterAdapter.putItem(FilterFactory.create(AdjustmentType.EMBOSS), R.drawable.icon50_filter_emboss);
		filterAdapter.putItem(FilterFactory.create(AdjustmentType.SHARPEN), R.drawable.icon50_filter_sharp);
		filterAdapter.notifyDataSetChanged();
	}

	private void setupShareButtons() {
		LinearLayout linButtonBox = (LinearLayout) findViewById(R.id.camera_lin_sharebox);
		socialAuthAdapter = new SocialAuthAdapter(new AuthDialogListener(this));
		socialAuthAdapter.addProvider(Provider.FACEBOOK, R.drawable.icon60_link_facebook);
		socialAuthAdapter.addProvider(Provider.TWITTER, R.drawable.icon60_link_twitter);
		socialAuthAdapter.addCallBack(Provider.TWITTER, "http://callback.example");
		// The social auth adapter attaches its provider buttons to camera_lin_sharebox.
		socialAuthAdapter.enable(linButtonBox);

		// kakao talk
		if (!SharingHelper.isKakaoInstalled(this)) {
			// Kakao buttons are hidden when the app is missing, but they still receive click
			// listeners below.
			findViewById(R.id.result_btn_link_kakao).setVisibility(View.GONE);
		}

		if (!SharingHelper.isKakaoStoryInstalled(this)) {
			findViewById(R.id.result_btn_link_kakaostory).setVisibility(View.GONE);
		}

		findViewById(R.id.result_btn_link_kakao).setOnClickListener(this);
		findViewById(R.id.result_btn_link_kakaostory).setOnClickListener(this);
		findViewById(R.id.result_btn_email).setOnClickListener(this);
	}

	@Override
	public int onResult(int code) {
		return onResult(code, 0, "");
	}

	@Override
	public int onResult(int code, int state, String message) {
		// Only CONNECT_SUCCESS produces feedback, and the method returns 0 for every code.
		switch (code) {
		case CONNECT_SUCCESS:
			Toast.makeText(this, "Connect success! please upload again.", Toast.LENGTH_SHORT).show();
			break;
		}

		return 0;
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass is called for every request code after the connect result is handled.
		switch (requestCode) {
		case REQUEST_CONNECT_CODE:
			if (resultCode == RESULT_OK) {
				onResult(CONNECT_SUCCESS);
			} else {
				Toast.makeText(this, "Connect cancelled", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (progressShown) return;
		switch (v.getId()) {
		case R.id.result_btn_link_kakao:
			shareKakao();
			break;
		case R.id.result_btn_link_kakaostory:
			shareKakaoStory();
			break;
		case R.id.result_btn_email:
			shareByEmail();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is added before setContentView inflates the layout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_result);

		Intent intent = getIntent();
		backPath = intent.getStringExtra(BACK_PATH);
		backData = intent.getStringExtra(BACK_DATA);
		backMatrix = intent.getStringExtra(BACK_MATRIX);
		backMatrixPersp = intent.getStringExtra(BACK_MATRIX_PERSP);
		if (backMatrixPersp == null) backMatrixPersp = "";
		facePath = intent.getStringExtra(FACE_PATH);
		faceData = intent.getStringExtra(FACE_DATA);
		extraArray = intent.getStringExtra(EXTRA_ARRAY);

		if (backPath == null || backData == null || backMatrix == null || facePath == null || faceData == null || backPath.length() == 0
				|| backData.length() == 0 || backMatrix.length() == 0 || facePath.length() == 0 || faceData.length() == 0) {
			// Returning here leaves surface null, so onResume skips loading and onClick and the
			// menu handlers must not run surface code.
			showErrorDialog(R.string.error_no_background_info);
			return;
		}

		filterSettings.loadJson(extraArray);

		// The surface must exist before the panels and menus touch it, so setupSurface runs first.
		setupSurface();
		setupShareButtons();
		initAdView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_RESIZE, Menu.NONE, "Resize").setIcon(R.drawable.icon40_resize)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, MENU_HSL_TRANS, Menu.NONE, "HSL/Trans").setIcon(R.drawable.icon40_hsl_trans)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 4, Menu.NONE, "Filter").setIcon(R.drawable.icon40_filter)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 5, Menu.NONE, "Save").setIcon(R.drawable.icon40_save)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, 6, Menu.NONE, "share").setIcon(R.drawable.icon40_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.d();
			adView = null;
		}
		// The part bitmaps are recycled here and nulled, so no stale reference survives
		// destruction.
		if (leftEyeBitmap != null) {
			leftEyeBitmap.recycle();
			leftEyeBitmap = null;
		}
		if (rightEyeBitmap != null) {
			rightEyeBitmap.recycle();
			rightEyeBitmap = null;
		}
		if (noseBitmap != null) {
			noseBitmap.recycle();
			noseBitmap = null;
		}
		if (mouthBitmap != null) {
			mouthBitmap.recycle();
			mouthBitmap = null;
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returning true without calling super blocks every menu action while the progress box is
		// shown.
		if (progressShown) {
			// do nothing
			return true;
		}
		switch (item.getItemId()) {
		case 4:
			toggleFilterBox();
			break;
		case 5:
			saveImage();
			break;
		case 6:
			toggleShareBox();
			break;
		case MENU_RESIZE:
			hideAllPanels();
			// Resize mode clears the panels, switches the surface to move mode and starts the
			// FaceSizeActionCallback action bar.
			surface.setMoveObject(true);
			startActionMode(new FaceSizeActionCallback(this));
			break;
		case MENU_HSL_TRANS:
			// The HSL action mode starts only when the surface exists and commitFilters returns
			// true. Otherwise the item does nothing.
			if (surface != null && surface.commitFilters()) {
				hideAllPanels();
				// set popup window actionbar
				startActionMode(new HslActionCallback(this));
			}
			break;
		}
		// The superclass still sees every handled item.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onResume() {
		// If all four part bitmaps are still usable, they are re-added to the surface without
		// decoding again. Otherwise any leftovers are recycled and the face is reloaded from
		// facePath.
		// Nothing is loaded when onCreate stopped at its error dialog.
		if (surface == null) {
			super.onResume();
			return;
		}
		if (!GraphicsUtils.isRecycled(leftEyeBitmap) && !GraphicsUtils.isRecycled(rightEyeBitmap) && !GraphicsUtils.isRecycled(noseBitmap)
				&& !GraphicsUtils.isRecycled(mouthBitmap)) {
			onSurfacePrepared(1);
		} else {
			GraphicsUtils.recycleBitmap(leftEyeBitmap);
			GraphicsUtils.recycleBitmap(rightEyeBitmap);
			GraphicsUtils.recycleBitmap(noseBitmap);
			GraphicsUtils.recycleBitmap(mouthBitmap);
			new ImageLoadTask(this).execute(facePath);
		}
		super.onResume();
	}
}
