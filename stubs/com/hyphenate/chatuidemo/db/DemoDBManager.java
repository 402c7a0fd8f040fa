/* Stand-in for a class of the Easemob chat demo UI that the tree names but lacks (the demo is not
 * served by any registry, and its chat server is not available here): the chat user's local
 * database; none is opened, so closing does nothing. */
package com.hyphenate.chatuidemo.db;

public class DemoDBManager {

    private static DemoDBManager instance;

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    public void closeDB() {
    }
}
