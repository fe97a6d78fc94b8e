/*
 * Stand-in for Qt 5's Android activity, which on a device loads the Qt libraries and runs the
 * app's Qt UI. No registry serves it; this plain Activity only lets the project's own Java run
 * under Robolectric.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.os.Bundle;

public class QtActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
