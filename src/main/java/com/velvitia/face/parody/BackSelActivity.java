/*
 * Background-selection screen built from a tabbed ViewPager of fragments, an ad view, and two menu
 * actions: create a new background, or refresh the pages. Creating one offers a choice of camera
 * or gallery. The returned image Uri is resolved to a file path and launched into
 * CreateBGActivity, and the result extras from that activity are inserted at the top of the first
 * page's fragment. Selecting a tab moves the pager, and a page-change listener is given the action
 * bar. Request codes route each returned result inside onActivityResult.
 */
package com.velvitia.face.parody;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.daum.adam.publisher.AdView;

public class BackSelActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, so each must
	 * stay distinct.
	 */
	static final int REQUEST_CAMERA_IMAGE = 1;

	static final int REQUEST_GALLERY_IMAGE = 0;
	static final int REQUEST_CREATE_BG = 2;
	static final int REQUEST_REFRESH = 3;
	static final int REQUEST_EDIT_RESULT = 4;

	ViewPager mPager;

	/**
	 * Null until setupPager runs in onCreate; the REQUEST_REFRESH branch checks it before use.
	 */
	BackselPagerAdapter mAdapter = null;

	/**
	 * Fallback for camera results that carry no data Uri; this class only reads it, in
	 * onActivityResult.
	 */
	Uri mCameraUri = null;

	/**
	 * Resolves the chosen image to a path and passes it to CreateBGActivity as start_path; the
	 * result comes back under REQUEST_CREATE_BG.
	 */
	private void openCreateBG(Uri targetUri) {
		String startPath = getPathFromUri(targetUri);
		Intent intent = new Intent(this, CreateBGActivity.class);

		intent.putExtra("start_path", startPath);
		startActivityForResult(intent, REQUEST_CREATE_BG);
	}

	/**
	 * Queries the media provider for the DATA column of the Uri. If that column can't be found,
	 * the Uri's own path is returned instead; otherwise the value in the first row is the path.
	 */
	private String getPathFromUri(Uri uri) {
		Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		int col = -1;
		try {
			col = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		} catch (Exception e) {
			return uri.getPath();
		}
		cursor.moveToFirst();
		return cursor.getString(col);
	}

	private AdView mAdView = null;

	private void setupAdView() {
		mAdView = (AdView) findViewById(R.id.backsel_adview);
		mAdView.setRequestInterval(30);
	}

	/**
	 * Tabs and pages are built from the same adapter count and titles, so tab i corresponds to
	 * page i; onTabSelected relies on this to move the pager.
	 */
	private void setupPager() {
		mAdapter = new BackselPagerAdapter(getSupportFragmentManager(), this);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mPager = (ViewPager) findViewById(R.id.backsel_pager);
		mPager.setAdapter(mAdapter);

		mPager.setOnPageChangeListener(new TabPageChangeListener(this, actionBar));

		for (int i = 0; i < mAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab().setText(mAdapter.getPageTitle(i)).setTabListener(this));
		}
	}

	/**
	 * Builds a timestamped JPEG path in a FaceParody folder under the public Pictures directory,
	 * creating the folder on first use, and returns null if the folder can't be made. The file
	 * itself is not created here.
	 */
	final File createImageFile() {
		File file = null;
		File storageDir =
			new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FaceParody");
		if (!storageDir.exists()) {
			if (!storageDir.mkdirs()) {
				return null;
			}
		}

		// A fixed locale keeps the timestamp digits and format independent of the device's default
		// locale.
		String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.KOREAN).format(new Date());

		file = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

		return file;
	}

	/**
	 * Offers camera and gallery as list items in that order, and BackSelClickListener receives the
	 * chosen index; Cancel only dismisses the dialog.
	 */
	public void showSourceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(true);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setTitle(R.string.backsel_select_bg);
		builder.setItems(new CharSequence[] { getString(R.string.um_camera), getString(R.string.um_gallery) },
			new BackSelClickListener(this));

		builder.create();
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored before any branch runs.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_CAMERA_IMAGE) {
			// When the camera result has no Intent or no Uri, the stored mCameraUri is used
			// instead.
			openCreateBG(data == null || data.getData() == null ? mCameraUri : data.getData());
		} else if (requestCode == REQUEST_GALLERY_IMAGE) {
			openCreateBG(data.getData());
		} else if (requestCode == REQUEST_CREATE_BG || requestCode == REQUEST_EDIT_RESULT) {
			// The editor returns the saved image path plus strings for data, matrix, perspective
			// and extras, and these are passed through as-is.
			String retPath = data.getStringExtra("saved_path");
			data.getStringExtra("thumb_path");
			String backselDataStr = data.getStringExtra("data_array");
			String faceMatrixStr = data.getStringExtra("matrix_array");
			String perspectiveStr = data.getStringExtra("matrix_persp");
			String extraStr = data.getStringExtra("extra_array");
			// An empty path means nothing was saved. Otherwise the item goes in at index 0 of the
			// first page's fragment, if that fragment exists, and the visible list is refreshed.
			if (retPath.length() > 0) {
				BackgroundSelFragment fragment = mAdapter.getFragment(0);
				if (fragment != null) {
					fragment.addItem(0, retPath, backselDataStr, faceMatrixStr, perspectiveStr, extraStr, true);
					fragment.refreshVisible();
				}
			}
		} else if (requestCode == REQUEST_REFRESH) {
			if (mAdapter != null) {
				mAdapter.retryFragments();
				return;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme and window feature are set before setContentView, because the window's decor
		// is fixed once content is set.
		setTheme(R.style.Theme_Sherlock);
		// ActionBarSherlock의 long 버전 호출
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backsel);

		// The indeterminate progress spinner requested above starts out hidden.
		setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
		getSupportActionBar().setTitle(R.string.title_backsel);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setupPager();
		setupAdView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0x01 (create background) and 0x02 (refresh) are matched in onMenuItemSelected.
		MenuItem item = menu.add(Menu.NONE, 0x01, Menu.NONE, R.string.backsel_create_bg);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		item = menu.add(Menu.NONE, 0x02, Menu.NONE, "Text");
		item.setIcon(R.drawable.icon40_refresh_white);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared after the call, so a second pass skips it.
		if (mAdView != null) {
			mAdView.d();
			mAdView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Handles the two custom items, then still passes every item, including these two, to
		// super.
		if (item.getItemId() == 0x01) {
			showSourceDialog();
		} else if (item.getItemId() == 0x02) {
			mAdapter.refreshFragments();
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The action-bar home button closes this screen.
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// Tab positions match pager indices, as set up in setupPager.
		mPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {

	}

}
