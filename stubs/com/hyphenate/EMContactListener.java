/* Stand-in for the Easemob chat SDK (a remote chat service, not served by any registry): contact
 * events; with no server none is sent. */
package com.hyphenate;

public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
