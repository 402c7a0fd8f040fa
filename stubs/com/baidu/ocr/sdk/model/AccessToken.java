/* Stand-in for the Baidu OCR SDK (a remote recognition service, not served by any registry): the
 * access token of the service; the stand-in never hands one out. */
package com.baidu.ocr.sdk.model;

public class AccessToken {

    public String getAccessToken() {
        return null;
    }
}
