/* Stand-in for the Android support library's ActivityCompat, which this AndroidX build does not
 * have: the served ARouter (1.5.2) was compiled against the support library and starts its activity
 * routes through this class; on a device the build's Jetifier rewrites that reference to AndroidX.
 * Only the two members ARouter calls, handed on to AndroidX. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
