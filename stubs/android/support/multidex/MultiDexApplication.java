// Stand-in for the support library's MultiDexApplication (not served here): a plain Application.
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the library class, it installs no secondary dex files when the base context is attached.
 */
public class MultiDexApplication extends Application {
}
