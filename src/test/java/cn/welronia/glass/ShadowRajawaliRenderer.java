package cn.welronia.glass;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's EGL, which Robolectric lacks: no GL context is ever current. Rajawali
 * asks for one when a 3D view leaves the screen.
 */
@Implements(className = "org.rajawali3d.renderer.RajawaliRenderer", isInAndroidSdk = false)
public class ShadowRajawaliRenderer {
    @Implementation
    protected static boolean hasGLContext() {
        return false;
    }
}
