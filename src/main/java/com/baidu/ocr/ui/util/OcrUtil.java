/*
 * Holds one lazily created shared instance, built under a class-wide lock, that asks the OCR SDK
 * for an access token from a key pair.
 */
package com.baidu.ocr.ui.util;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

public class OcrUtil {
	private static OcrUtil instance;
	private boolean isHasToken = false;
	public static OcrUtil getInstance() {
		synchronized (OcrUtil.class) {
			if (instance == null) {
				instance = new OcrUtil();
			}
		}
		return instance;
	}

	public void initAccessTokenWithAkSk(Context context) {
		// Skips the request once a token has arrived; after a failure the flag stays false, so the
		// next call asks again.
		if (isHasToken) return;
		OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken result) {
				result.getAccessToken();
				isHasToken = true;
			}

			@Override
			public void onError(OCRError error) {
				error.printStackTrace();
			}
		}, context, "YOUR_API_KEY", "YOUR_SECRET_KEY");
	}
}
