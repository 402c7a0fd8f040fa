/* Stand-in for the RPVerify real-person identity check (a remote service, not served by any
 * registry): the outcomes of a check the callers tell apart. */
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
