/*
 * Sets up a map's GL surface for OpenGL ES 2: setup installs a context factory and a config
 * chooser. The chooser first asks EGL how many configs match attributes that request sample
 * buffers, falling back to none. It then fetches those configs and scans for one with exact color
 * sizes and at least the wanted depth and stencil. If no config is found, it raises red, green and
 * blue to 8 and runs the whole search once more. The factory then creates an ES 2 context for the
 * chosen config.
 */
package unnamed;

import android.opengl.EGL14;

import com.amap.api.mapcore.util.s;
import com.amap.api.mapcore.util.t;
import com.autonavi.base.amap.api.mapcore.IGLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/** 初始化eglSetup */
public final class GlEglSetup {
  public static void setup(IGLSurfaceView map) {
    map.setEGLContextFactory(new EglContextFactory());
    map.setEGLConfigChooser(new EglConfigChooser());
  }

  public static final class EglConfigChooser extends s {
    /**
     * The defaults ask for 5-6-5 color with no alpha, 16-bit depth and 8-bit stencil. chooseConfig
     * may overwrite the three color sizes with 8, and that change stays on this instance for later
     * calls.
     */
    public int redSize = 5;
    public int greenSize = 6;
    public int blueSize = 5;
    public int alphaSize = 0;
    public int depthSize = 16;
    public int stencilSize = 8;
    /**
     * This is the shared out-parameter for getConfigAttrib, so attribute queries on one instance
     * must not overlap.
     */
    public int[] attribValue = new int[1];

    // OpenGL ES version 2
    public static int glesVersionBit = 0x0004;//EGL_OPENGL_ES2_BIT

    private EGLConfig findMatchingConfig(EGL10 egl10, EGLDisplay display, EGLConfig[] configs) {
      for (EGLConfig config : configs) {
        // find depth stencil mask config
        int depth = getConfigAttrib(egl10, display, config, EGL10.EGL_DEPTH_SIZE);
        int stencil = getConfigAttrib(egl10, display, config, EGL10.EGL_STENCIL_SIZE);
        // Depth and stencil only need to reach the minimum, but color sizes must match exactly.
        // For example, a config with depth 24 passes here, while one with red 8 fails the first
        // pass.
        if ((depth < depthSize) || (stencil < stencilSize)) {
          continue;
        }
        // find color mask config
        int r = getConfigAttrib(egl10, display, config, EGL10.EGL_RED_SIZE);
        int g = getConfigAttrib(egl10, display, config, EGL10.EGL_GREEN_SIZE);
        int b = getConfigAttrib(egl10, display, config, EGL10.EGL_BLUE_SIZE);
        int a = getConfigAttrib(egl10, display, config, EGL10.EGL_ALPHA_SIZE);
        if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
          return config;
        }
      }
      return null;
    }

    public final int getConfigAttrib(EGL10 egl10, EGLDisplay display, EGLConfig config,
        int attribute) {
      // A failed query yields 0, which rejects the config at the depth and stencil check.
      return egl10.eglGetConfigAttrib(display, config, attribute, attribValue) ? attribValue[0] : 0;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
      ConfigResult result = chooseConfigResult(egl, display);
      if (result == null || result.attribs == null) {
        return null;
      }
      EGLConfig[] configs = new EGLConfig[result.numConfigs[0]];
      // This call fills the array, which was sized by the earlier count, and writes the number
      // actually returned back into numConfigs[0].
      egl.eglChooseConfig(display, result.attribs, configs, result.numConfigs[0], result.numConfigs);
      EGLConfig config = findMatchingConfig(egl, display, configs);
      if (config == null) {// change rgb value and try again.
        // The second pass asks for 8-8-8 color with alpha still 0; if that also fails, null is
        // returned.
        redSize = greenSize = blueSize = 8;
        result = chooseConfigResult(egl, display);
        if (result == null || result.attribs == null) {
          return null;
        }
        configs = new EGLConfig[result.numConfigs[0]];
        egl.eglChooseConfig(display, result.attribs, configs, result.numConfigs[0], result.numConfigs);
        config = findMatchingConfig(egl, display, configs);
      }

      return config;
    }

    public final int[] buildAttribs(boolean openglii) {
      return new int[]{
          EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE,
          blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize,

          EGL10.EGL_STENCIL_SIZE, stencilSize,

          EGL10.EGL_SAMPLE_BUFFERS, openglii ? 1 : 0, EGL10.EGL_RENDERABLE_TYPE, glesVersionBit,
          EGL10.EGL_NONE
      };
    }

    public final ConfigResult chooseConfigResult(EGL10 egl10, EGLDisplay display) {
      ConfigResult result = new ConfigResult();
      result.attribs = buildAttribs(true);
      // With a null array and size 0, EGL only reports the number of matching configs, in
      // numConfigs[0].
      egl10.eglChooseConfig(display, result.attribs, null, 0, result.numConfigs);
      if (result.numConfigs[0] <= 0) {
        // retry without sample buffers
        result.attribs = buildAttribs(false);
        egl10.eglChooseConfig(display, result.attribs, null, 0, result.numConfigs);
        if (result.numConfigs[0] <= 0) {
          return null;
        }
      }
      return result;
    }
  }

  public static final class ConfigResult {
    public int[] attribs = null;
    public int[] numConfigs = new int[1];
  }

  public static final class EglContextFactory extends t {
    @Override
    public final EGLContext createContext(EGL10 egl10, EGLDisplay display, EGLConfig eglConfig) {
      EGLContext eglContext = null;
      try {
        int[] attributes = new int[] {
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE
        };

        // EGL_NO_CONTEXT means the new context shares objects with no other context. Any exception
        // is printed and null is returned.
        eglContext = egl10.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
      } catch (Throwable t) {
        t.printStackTrace();
      }

      return eglContext;
    }

    @Override
    public final void destroyContext(EGL10 egl10, EGLDisplay eglDisplay, EGLContext eglContext) {
      egl10.eglDestroyContext(eglDisplay, eglContext);
    }
  }
}
