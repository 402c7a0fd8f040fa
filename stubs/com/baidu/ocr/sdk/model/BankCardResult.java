/* Stand-in for the Baidu OCR SDK (a remote recognition service, not served by any registry): a bank
 * card recognition answer; the stand-in never makes one. */
package com.baidu.ocr.sdk.model;

public class BankCardResult {

    public enum BankCardType { Unknown }

    private String bankCardNumber;
    private BankCardType bankCardType = BankCardType.Unknown;
    private String bankName;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }

    public String getBankName() {
        return bankName;
    }
}
