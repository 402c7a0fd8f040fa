/* Stand-in for the Baidu OCR SDK (a remote recognition service, not served by any registry): an
 * identity card recognition request; nothing is sent, so the values go nowhere. */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {

    public void setImageFile(File imageFile) {
    }

    public void setIdCardSide(String idCardSide) {
    }

    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int imageQuality) {
    }
}
