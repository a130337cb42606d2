package com.brivavan.soldierofglory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Before it makes its view, libGDX asks the device's EGL whether it offers OpenGL ES 2.0. Robolectric can't
 * answer that: it never loads javax.* classes itself, so javax.microedition.khronos.egl.EGLContext comes
 * straight from android-all, and its driver (com.google.android.gles_jni.EGLImpl) starts with a native
 * call that no shadow reaches. The device here answers yes; the rest of libGDX runs as it is.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
