/* Stand-in for the Easemob chat SDK (a remote chat service, not served by any registry): connection
 * events; with no server none is sent. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
