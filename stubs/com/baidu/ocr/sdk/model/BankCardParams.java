/* Stand-in for the Baidu OCR SDK (a remote recognition service, not served by any registry): a bank
 * card recognition request; the image file is kept. */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
