/*
 * Builds a send intent that carries a JPEG file as a file uri. For email it adds a subject and
 * text and opens a chooser; for Kakao it binds the intent to one package directly. The isInstalled
 * checks let callers test for a package first, since an intent bound to an absent package finds no
 * activity to start.
 */
package com.velvitia.base.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Shares an image file through the send intent of the email apps, KakaoTalk or KakaoStory.
 */
public final class SharingHelper {

	static final String KAKAO_PACKAGE = "com.kakao.talk";
	static final String KAKAO_STORY_PACKAGE = "com.kakao.story";

	private static Intent imageIntent(String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		return intent;
	}

	public static void shareEmail(Activity activity, String path, String subject, String text) {
		Intent intent = imageIntent(path);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The subject doubles as the chooser's title.
		activity.startActivity(Intent.createChooser(intent, subject));
	}

	public static void shareKakao(Activity activity, String path) {
		activity.startActivity(imageIntent(path).setPackage(KAKAO_PACKAGE));
	}

	public static void shareKakaoStory(Activity activity, String path) {
		activity.startActivity(imageIntent(path).setPackage(KAKAO_STORY_PACKAGE));
	}

	public static boolean isKakaoInstalled(Context context) {
		return isInstalled(context, KAKAO_PACKAGE);
	}

	public static boolean isKakaoStoryInstalled(Context context) {
		return isInstalled(context, KAKAO_STORY_PACKAGE);
	}

	/**
	 * A package counts as installed when the package manager returns its info, and
	 * NameNotFoundException means it is absent; flags 0 asks for no extra details.
	 */
	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
