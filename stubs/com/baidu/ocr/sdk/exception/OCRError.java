/* Stand-in for the Baidu OCR SDK (a remote recognition service, not served by any registry): the
 * error an OCR call answers with. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
