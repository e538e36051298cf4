package cn.welronia.glass;

import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.renderer.RajawaliRenderer;
import org.rajawali3d.surface.IRajawaliSurface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's EGL, which Robolectric lacks: no GL context is ever current. Rajawali
 * asks for one when a 3D view leaves the screen. The GL thread never gets a surface here, so its
 * one step that the app's models need, registering the renderer with the material manager
 * (Object3D.setMaterial needs it), is done when a 3D view takes its renderer, before any model loads.
 */
@Implements(className = "org.rajawali3d.renderer.RajawaliRenderer", isInAndroidSdk = false)
public class ShadowRajawaliRenderer {
    @RealObject
    private RajawaliRenderer renderer;

    @Implementation
    protected static boolean hasGLContext() {
        return false;
    }

    @Implementation
    protected void setRenderSurface(IRajawaliSurface surface) {
        ReflectionHelpers.setField(renderer, "mSurface", surface);
        MaterialManager.getInstance().registerRenderer(renderer);
    }
}
