/*
 * Builds a RenderNode labelled with the given debug name.
 */
package unnamed;

import android.graphics.RenderNode;

//get RenderNode
public final class RenderNodeFactory {
    public static RenderNode createRenderNode(String debugLabel) {
        return new RenderNode(debugLabel);
    }
}
