/* Stand-in for the Easemob EaseUI library (not served by any registry): formats a message time for
 * a list row. */
package com.hyphenate.easeui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EaseDateUtils {

    public static String getTimestampString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
