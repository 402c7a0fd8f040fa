/* Stand-in for the Baidu OCR SDK (a remote recognition service, not served by any registry): a bank
 * card recognition answer; the stand-in never makes one. */
package com.baidu.ocr.sdk.model;

public class BankCardResult {

    public enum BankCardType { }

    public String getBankCardNumber() {
        return null;
    }

    public BankCardType getBankCardType() {
        return null;
    }

    public String getBankName() {
        return null;
    }
}
