/* Stand-in for the Baidu OCR SDK (a remote recognition service, not served by any registry): an
 * identity card recognition answer; the stand-in never makes one. */
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    public String getName() { return null; }

    public String getAddress() { return null; }

    public String getGender() { return null; }

    public String getEthnic() { return null; }

    public String getIdNumber() { return null; }

    public String getBirthday() { return null; }

    public String getSignDate() { return null; }

    public String getExpiryDate() { return null; }
}
