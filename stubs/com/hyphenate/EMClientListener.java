/* Stand-in for the Easemob chat SDK (a remote chat service, not served by any registry): client
 * events; with no server none is sent. */
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
