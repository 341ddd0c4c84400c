/*
 * Shows guide images from a fixed list of path strings, one page per path, each loaded
 * asynchronously into the row's ImageView. Loading goes through Coil's shared
 * SingletonImageLoader. Item count and binding both index into the list given at construction.
 */
package com.melvivan.module.adpater

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.melvivan.R

class DeviceGuideAdapter(private val guides: List<String>) : RecyclerView.Adapter<DeviceGuideAdapter.DeviceGuideViewHolder>() {
    private val LOG_TAG = "DeviceGuideAdapter"
    inner class DeviceGuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_guide_image)
        fun bindData(path: String) {
            // enqueue returns at once. The image appears in imageView when the request completes,
            // after bindData has already logged the path.
            SingletonImageLoader.get(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context).data(path)
                    .target(imageView)
                    .build()
            )
            Log.d(LOG_TAG, "bindData: $path")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeviceGuideViewHolder {
        // attachToRoot is false because the RecyclerView attaches the inflated page itself.
        return DeviceGuideViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dialog_device_guide_viewpager_item, parent, false))
    }

    override fun onBindViewHolder(holder: DeviceGuideViewHolder, position: Int) {
        // position always lies within guides, because getItemCount reports guides.size.
        holder.bindData(guides[position])
    }

    override fun getItemCount(): Int {
        return guides.size
    }
}
