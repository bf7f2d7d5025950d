/*
 * Static helpers that build and immediately show a one-button AlertDialog from a Context, with
 * titles and messages given as resource ids or Strings. The variants without a title supply a
 * fixed app-name title and delegate to the String-title overloads. Every dialog has a single "OK"
 * button. Most pass no listener, so pressing it only dismisses the dialog; showAlertWithListener
 * passes the caller's listener, and showAlertWithExit finishes the calling Activity.
 */
package com.velvitia.base.resources;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 간단한 형태의 다이얼로그를 생성하기 위한 클래스(첫 번째 인자로 Context를 넘겨야 함)
 */
public final class DialogUtil {

	/**
	 * Uses the fixed title "Velvitia" with a message resource, so it goes through the String-title
	 * overload.
	 */
	public static void showAlert(Context context, int messageResId){
		showAlertTitleText(context, "Velvitia", messageResId);
	}

	/**
	 * Both title and message are resource ids, which the builder resolves against the given
	 * context.
	 */
	public static void showAlertResId(Context context, int titleResId, int messageResId) {
		new AlertDialog.Builder(context).setTitle(titleResId).setMessage(messageResId)
			.setPositiveButton("OK", null).show();
	}
	
	public static void showAlertWithListener(Context context, int titleResId, int messageResId, DialogInterface.OnClickListener listener){
		if(context == null){
			AppLog.logError("[Util.DialogUtil] context is null");
		}
		new AlertDialog.Builder(context).setTitle(titleResId).setMessage(messageResId)
		.setPositiveButton("OK", listener).show();
	}

	public static void showAlertTitleResId(Context context, int titleResId, String message) {		
		if(context == null){
			AppLog.logError("[Util.DialogUtil] context is null");
		}
		new AlertDialog.Builder(context).setTitle(titleResId).setMessage(message)
			.setPositiveButton("OK", null).show();
	}

	public static void showAlertText(Context context, String message) {
		showAlertTitleAndText(context, "Velvitia", message);
	}

	public static void showAlertTitleText(Context context, String title, int messageResId) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(messageResId)
			.setPositiveButton("OK", null).show();
	}

	public static void showAlertTitleAndText(Context context, String title, String message) {
		if(context == null){
			AppLog.logError("[Util.DialogUtil] context is null");
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
		.setPositiveButton("OK", null).show();
	}
	
	/**
	 * The context must be an Activity, because pressing OK runs FinishActivityListener, which
	 * casts the context and finishes it.
	 */
	public static void showAlertWithExit(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
		.setPositiveButton("OK", new FinishActivityListener(context)).show();
	}

}
