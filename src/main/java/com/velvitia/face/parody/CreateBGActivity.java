package com.velvitia.face.parody;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.velvitia.base.network.HttpManager;
import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.resources.AlertHelper;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;
import com.velvitia.face.parody.surface.CreateSurface;
import com.velvitia.face.parody.surface.FaceSettings;
import com.velvitia.face.parody.surface.FilterAdapter;
import com.velvitia.face.parody.util.AdjustmentType;
import com.velvitia.face.parody.util.FilterFactory;
import com.velvitia.face.parody.util.PerspectiveHelper;

/**
 * Screen that places a face target on a photo (start_path), or on a saved background in edit mode,
 * saves it to the local history and optionally uploads it. The result goes back to
 * BackSelActivity.
 */
public class CreateBGActivity extends SherlockActivity implements ResponseListener {
	static final int REQUEST_CONNECT = 1;
	private static final int CONNECT_SUCCESS = 0;
	private static final int COMMAND_UPPER_TEXT = 3;
	private static final int COMMAND_COLOR = 4;

	private static final int MENU_FACE_SIZE = 1;
	private static final int MENU_FACE = 2;
	private static final int MENU_COLOR = 3;
	private static final int MENU_FILTER = 4;
	private static final int MENU_SAVE = 5;

	// Face templates in the order of CreateBGFaceCallback's items 0 to 3.
	private static final int[] FACE_RESOURCES = { R.drawable.icon200_face, R.drawable.face_sam1,
			R.drawable.face_sam2, R.drawable.face_sam3 };

	CreateSurface surface = null;
	FilterAdapter filterAdapter = null;
	boolean uploading = false;

	/**
	 * SaveTask reports here: after a save the upload dialog follows; a cancelled save ends there.
	 */
	static void onSaveDone(CreateBGActivity activity, boolean saved) {
		if (saved) {
			activity.showUploadDialog();
		}
	}

	final void setFaceResource(int index) {
		surface.loadFace(this, FACE_RESOURCES[index], CreateSurface.FACE_POINTS, true);
	}

	/**
	 * Ends the screen with the saved background, its thumbnail and its four arrays.
	 */
	final void sendResult(String savedPath, String thumbPath, String dataArray, String matrixArray,
			String perspArray, String extraArray) {
		Intent data = new Intent();
		data.putExtra("saved_path", savedPath);
		data.putExtra("thumb_path", thumbPath);
		data.putExtra("data_array", dataArray);
		data.putExtra("matrix_array", matrixArray);
		data.putExtra("matrix_persp", perspArray);
		data.putExtra("extra_array", extraArray);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Sends the saved file with the surface's four arrays, so a save must come first.
	 */
	final void uploadBackground() {
		ResponseHandler handler = new CreateBGUploadHandler(this, null);
		handler.setUrl(ApiUrlBuilder.getUrl(ApiAction.UPLOAD_BACKGROUND));
		handler.addPostParam("data_array", surface.landmarkJson);
		handler.addPostParam("matrix_array", surface.viewMatrixJson);
		handler.addPostParam("persp_array", surface.fOffsetJson);
		handler.addPostParam("extra_array", surface.editingJson);
		handler.addFilePath(surface.savePath);

		HttpManager.send(this, handler, PerspectiveHelper.getDeviceUid());
	}

	private void showUploadDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_upload, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(v).setCancelable(true).setTitle(R.string.createbg_share_title)
				.setIcon(R.drawable.ic_launcher).setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, new ApplyCreateListener(this)).create();

		dialog.setOnShowListener(new CreateBGShowListener(this, dialog, v));
		dialog.show();
	}

	private void setupFilterGallery() {
		filterAdapter = new FilterAdapter(this);
		Gallery filterGallery = (Gallery) findViewById(R.id.create_gallery_filter);
		filterGallery.setAdapter(filterAdapter);
		filterGallery.setOnItemClickListener(new CreateBGFilterClickListener(this));

		// Gallery positions follow insertion order, with "none" at position 0.
		filterAdapter.putItem("none", R.drawable.icon50_filter_none);
		filterAdapter.putItem(FilterFactory.create(AdjustmentType.SEPIA), R.drawable.icon50_filter_sepia);
		filterAdapter.putItem(FilterFactory.create(AdjustmentType.GRAYSCALE), R.drawable.icon50_filter_gray);
		filterAdapter.putItem(FilterFactory.create(AdjustmentType.EMBOSS), R.drawable.icon50_filter_emboss);
		filterAdapter.putItem(FilterFactory.create(AdjustmentType.SHARPEN), R.drawable.icon50_filter_sharp);
		filterAdapter.notifyDataSetChanged();
	}

	private void toggleFilterBox() {
		View box = findViewById(R.id.create_lin_filter);
		box.setVisibility(box.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public int onResult(int code) {
		return onResult(code, 0, "");
	}

	/**
	 * Codes from the surface (3 its text changed, 4 a colour was picked) and from the login (0).
	 */
	@Override
	public int onResult(int code, int value, String message) {
		switch (code) {
		case CONNECT_SUCCESS:
			Toast.makeText(this, "Connect success! please upload again.", Toast.LENGTH_SHORT).show();
			break;
		case COMMAND_UPPER_TEXT:
			((TextView) findViewById(R.id.create_tv_upper)).setText(surface.getUpperText());
			break;
		case COMMAND_COLOR:
			findViewById(R.id.create_tv_upper).setBackgroundColor(value);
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
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONNECT && resultCode == RESULT_OK) {
			onResult(CONNECT_SUCCESS);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createbg);
		surface = (CreateSurface) findViewById(R.id.create_surface);
		// The surface sends its commands without a null check, so the listener comes first.
		surface.setICommand(this);

		if (!surface.loadImage(getIntent().getStringExtra("start_path"))) {
			AlertHelper.showAlert(this, R.drawable.ic_launcher, R.string.error, R.string.error_image_load, new FinishDialogListener(this));
			return;
		}
		setupFilterGallery();
	}

	/**
	 * The surface releases the face whenever its render stops, so it is placed again here. In edit
	 * mode (edit_mode 1) the saved face is restored from its four arrays and the save overwrites
	 * the same file and history row.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The filter gallery is set up only once the photo has loaded.
		if (filterAdapter == null) {
			return;
		}
		Intent intent = getIntent();
		String startPath = intent.getStringExtra("start_path");
		if (intent.getIntExtra("edit_mode", 0) == 1) {
			FaceSettings settings = new FaceSettings();
			settings.loadJson(intent.getStringExtra("extra_array"));
			surface.addFace(intent.getStringExtra("data_array"), intent.getStringExtra("matrix_array"),
					intent.getStringExtra("persp_array"), settings);
			surface.setSavePath(startPath);
		} else {
			surface.ensureFace();
		}
		onResult(COMMAND_UPPER_TEXT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_FACE_SIZE, Menu.NONE, "Size").setIcon(R.drawable.icon40_facesize_up_white)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, MENU_FACE, Menu.NONE, "Face").setIcon(R.drawable.icon40_face)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, MENU_COLOR, Menu.NONE, "Color").setIcon(R.drawable.icon40_hslt_h)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, MENU_FILTER, Menu.NONE, "Filter").setIcon(R.drawable.icon40_filter)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, "Save").setIcon(R.drawable.icon40_save)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Menu items are consumed without effect while an upload runs.
		if (uploading) {
			return true;
		}
		switch (item.getItemId()) {
		case MENU_FACE_SIZE:
			startActionMode(new CreateBGFaceSizeCallback(this));
			break;
		case MENU_FACE:
			startActionMode(new CreateBGFaceCallback(this));
			break;
		case MENU_COLOR:
			surface.setFaceColorMode(true);
			break;
		case MENU_FILTER:
			toggleFilterBox();
			break;
		case MENU_SAVE:
			new SaveTask(this).execute();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
