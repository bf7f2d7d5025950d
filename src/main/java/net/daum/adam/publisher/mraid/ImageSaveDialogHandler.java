/*
 * Shows a dialog for saving an ad image and drives it from messages about the image download. The
 * constructor builds and shows the dialog at once with the save button disabled. handleMessage
 * then moves it to a complete, retry or unavailable state and installs retry or save listeners on
 * the positive button; those listeners act on this handler's shared fields (retryCount, dialog,
 * context, completeMessage). Every text and label has a default that the optional Bundle can
 * override key by key. Like any Handler with a dialog, it must be built on a thread with a Looper.
 */
package net.daum.adam.publisher.mraid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class ImageSaveDialogHandler extends Handler {
	private final ImageView imageView;
	final Context context;
	final AlertDialog dialog;
	private FrameLayout container;
	private final Button positiveButton;

	/**
	 * Dialog states passed to updateState; STATE_PROGRESS is package-visible so RetryClickListener
	 * can use it.
	 */
	private final static int STATE_COMPLETE = 1;
	final static int STATE_PROGRESS = 0;
	private final static int STATE_RETRY = -1;
	private final static int STATE_UNAVAILABLE = -2;
	/**
	 * Number of retries allowed after failures; see handleMessage.
	 */
	private final static int MAX_RETRY_COUNT = 5;

	String completeMessage = "저장이 완료되었습니다.";
	private String failureMessage = "이미지 로드에 실패했습니다.\n다시 시도하시겠습니까?";
	private String progressMessage = "이미지를 내려받는 중입니다.\n잠시만 기다려주세요.";
	private String cancelMessage = "이미지를 내려받을 수 없습니다.";
	private String dialogTitle = "이미지 저장하기";
	private String saveButtonLabel = "저장하기";
	private String cancelButtonLabel = "취소";
	private String retryButtonLabel = "다시받기";

	int retryCount = 0;
	/**
	 * Weak, so the dialog does not keep the controller alive; every reader must check for null.
	 */
	final WeakReference controllerRef;

	public ImageSaveDialogHandler(final MraidController controller,
			final Bundle params) {
		if (controller == null) {
			throw new NullPointerException("MraidViewController cannot be null");
		}

		controllerRef = new WeakReference(controller);
		context = ((MraidController) controllerRef.get()).getContext();
		if (context == null) {
			throw new NullPointerException("Context cannot be null");
		}

		// A key that is missing or maps to null keeps its default text; a null Bundle keeps all
		// defaults.
		if (params != null) {
			if (params.getString("completeMessage") != null) {
				completeMessage = params.getString("completeMessage");
			}
			if (params.getString("failureMessage") != null) {
				failureMessage = params.getString("failureMessage");
			}
			if (params.getString("progressMessage") != null) {
				progressMessage = params.getString("progressMessage");
			}
			if (params.getString("cancelMessage") != null) {
				cancelMessage = params.getString("cancelMessage");
			}
			if (params.getString("dialogTitle") != null) {
				dialogTitle = params.getString("dialogTitle");
			}
			if (params.getString("saveButtonLabel") != null) {
				saveButtonLabel = params.getString("saveButtonLabel");
			}
			if (params.getString("cancelButtonLabel") != null) {
				cancelButtonLabel = params.getString("cancelButtonLabel");
			}
			if (params.getString("retryButtonLabel") != null) {
				retryButtonLabel = params.getString("retryButtonLabel");
			}
		}

		imageView = new ImageView(context);
		// The positive button gets no listener here. handleMessage later sets one directly on the
		// Button, which replaces the dialog's own click handling, so a retry click leaves the
		// dialog open.
		dialog = new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.stat_sys_download)
				.setTitle(dialogTitle).setMessage(progressMessage)
				.setView(imageView).setCancelable(true)
				.setOnCancelListener(new DialogCancelListener(this))
				.setPositiveButton(saveButtonLabel, null)
				.setNegativeButton(cancelButtonLabel, new DialogNegativeListener(this))
				.show();

		// Read after show() because the image view and the buttons are attached only once the
		// dialog is shown; the container is later used to reach the message view.
		container = (FrameLayout) imageView.getParent();
		positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
		// Disabled until a download outcome arrives.
		positiveButton.setEnabled(false);
	}

	final void updateState(final int state) {
		// The button is disabled first so each state starts from disabled, and only complete and
		// retry enable it; progress restores the save label that retry replaced.
		if ((dialog != null) && dialog.isShowing()) {
			positiveButton.setEnabled(false);
			switch (state) {
			case STATE_COMPLETE:
				dialog.setIcon(android.R.drawable.ic_menu_gallery);
				dialog.setMessage(null);
				positiveButton.setEnabled(true);
				break;
			case STATE_PROGRESS:
				dialog.setIcon(android.R.drawable.stat_sys_download);
				dialog.setMessage(progressMessage);
				positiveButton.setText(saveButtonLabel);
				break;
			case STATE_RETRY:
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setMessage(failureMessage);
				positiveButton.setEnabled(true);
				positiveButton.setText(retryButtonLabel);
				break;
			case STATE_UNAVAILABLE:
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setMessage(cancelMessage);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void handleMessage(final Message msg) {
		final MraidController controller = (MraidController) controllerRef
				.get();
		// A message without data, or one that arrives after the controller has been collected, is
		// ignored.
		if ((msg.getData() == null) || (controller == null)
				|| (context == null)) {
			return;
		}
		final String uri = msg.getData().getString("uri");
		// Messages that arrive after the dialog has closed change nothing.
		if (dialog.isShowing()) {
			switch (msg.what) {
			case 1: // download failed
				if (dialog.isShowing()) {
					// Example: the first failure finds retryCount 0 and offers a retry. Each retry
					// click adds one, so when the fifth retry fails, retryCount is 5, the dialog
					// turns unavailable and the button stays disabled.
					if (retryCount < MAX_RETRY_COUNT) {
						updateState(STATE_RETRY);
						// The failed uri goes into the listener, so a retry requests the same
						// image.
						positiveButton
								.setOnClickListener(new RetryClickListener(this,
										uri));
					} else {
						updateState(STATE_UNAVAILABLE);
					}
				}
				break;
			case 2: // download succeeded
				// An obj that is not a Bitmap leaves the dialog unchanged.
				if (msg.obj instanceof Bitmap) {
					updateState(STATE_COMPLETE);
					final Bitmap bmp = (Bitmap) msg.obj;
					imageView.setImageBitmap(bmp);
					imageView.setAdjustViewBounds(true);

					// Climbs two parents up from the image container and hides that group's second
					// child, which depends on the dialog's internal layout; if a level is missing,
					// only the hiding is skipped.
					try {
						final ViewGroup containerParent = (ViewGroup) container
								.getParent();
						final ViewGroup messageContainer = (ViewGroup) containerParent
								.getParent();
						final View msgView = messageContainer.getChildAt(1);
						if (msgView != null) {
							msgView.setVisibility(View.GONE);
						}
					} catch (final NullPointerException e) {
						// Unexpected dialog layout: leave the message view as is
					}
					imageView.postInvalidate();

					// The save listener receives the same bitmap that is shown.
					positiveButton.setOnClickListener(new SaveImageClickListener(this, bmp));
				}
				break;
			default:
				break;
			}
		}
	}
}
