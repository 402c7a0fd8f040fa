/* Stand-in for the Baidu OCR SDK (a remote recognition service, not served by any registry): a bank
 * card recognition request; nothing is sent, so the image file goes nowhere. */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {

    public void setImageFile(File imageFile) {
    }
}
