package cn.welronia.glass;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GPU that Rajawali asks for its OpenGL ES version: Robolectric has no EGL, so
 * this answers ES 2. The GL thread then waits for a surface that never comes and draws nothing.
 */
@Implements(className = "org.rajawali3d.util.Capabilities")
public class ShadowCapabilities {
    @Implementation
    protected static int getGLESMajorVersion() {
        return 2;
    }
}
