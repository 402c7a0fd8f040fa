/* Stand-in for the Baidu OCR SDK (a remote recognition service, not served by any registry): an
 * identity card recognition answer; the stand-in never makes one. */
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private String name;
    private String address;
    private String gender;
    private String ethnic;
    private String idNumber;
    private String birthday;
    private String signDate;
    private String expiryDate;

    public String getName() { return name; }

    public String getAddress() { return address; }

    public String getGender() { return gender; }

    public String getEthnic() { return ethnic; }

    public String getIdNumber() { return idNumber; }

    public String getBirthday() { return birthday; }

    public String getSignDate() { return signDate; }

    public String getExpiryDate() { return expiryDate; }
}
