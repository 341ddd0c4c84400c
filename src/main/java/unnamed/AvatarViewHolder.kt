/*
 * Loads an avatar image into avatarView, cancelling any earlier request first. loadAvatar builds a
 * request with jq2.a from the avatar's URI, puts the same themed default drawable into the h, i
 * and l slots, and targets avatarView. It adds k80 only for a CIRCLE mask. The request goes to the
 * object from xn2.d, and the returned mc1 is kept so that a later loadAvatar or dispose can cancel
 * it.
 */
package unnamed

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.imageview.ShapeableImageView

import zendesk.ui.android.R
import zendesk.ui.android.conversation.avatar.AvatarMask

internal class AvatarViewHolder(view: View) {
    /**
     * Construction throws if the view has no ShapeableImageView with this id.
     */
    val avatarView: ShapeableImageView = view.findViewById(R.id.zuia_conversation_avatar_image_view)

    /**
     * Holds the latest request handed out; null until the first loadAvatar.
     */
    var imageRequest: mc1? = null

    fun loadAvatar(avatar: il?) {
        val context = avatarView.context
        val resources = context.resources
        // Cancel the previous request before starting a new one, so two loads never target
        // avatarView at once.
        imageRequest?.dispose()
        val uri = avatar?.g()
        // A null avatar or a null g() clears the background; the request below is still built and
        // sent with a null uri.
        if (uri == null) {
            avatarView.background = null
        }
        val loader = xn2.d(avatarView.context)
        val request = jq2.a(context)
            .f(uri)
            .h(getDefaultDrawable(avatarView, resources))
            .i(getDefaultDrawable(avatarView, resources))
            .l(getDefaultDrawable(avatarView, resources))
            .A(avatarView)
            .apply {
                // Only a CIRCLE mask adds k80; any other mask, or a null avatar, leaves the
                // request unchanged.
                if (avatar?.e() == AvatarMask.CIRCLE) {
                    C(k80())
                }
            }
            .c()
        imageRequest = loader.d(request)
    }

    fun getDefaultDrawable(view: ShapeableImageView, resources: Resources): Drawable? {
        return ResourcesCompat.getDrawable(
            resources,
            R.drawable.zuia_conversation_avatar_default,
            view.context.theme
        )
    }

    /**
     * Cancels the stored request but keeps the reference, so a second call calls dispose on it
     * again.
     */
    fun dispose() {
        imageRequest?.dispose()
    }
}
