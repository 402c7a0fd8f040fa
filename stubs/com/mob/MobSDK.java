/* Stand-in for MobSDK, the base of the ShareSDK share service (not served by any registry): init
 * registers nothing remote. */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
