/*
 * Injects dependencies into the guide article viewer bottom sheet fragment. Factory creates that
 * injector from a saved-state registry owner and a default state Bundle, both passed in at
 * creation.
 */
package unnamed

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner
import zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.GuideArticleViewerBottomSheetFragment

internal interface GuideArticleViewerInjector {
  fun inject(guideArticleViewerBottomSheetFragment: GuideArticleViewerBottomSheetFragment)

  interface Factory {
    fun create(
      stateRegistryOwner: SavedStateRegistryOwner,
      defaultState: Bundle,
    ): GuideArticleViewerInjector
  }
}
