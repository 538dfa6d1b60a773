/*
 * Loads an image from a URI into this image view with Glide. If Glide reports a failure, the
 * failure is reported through the view model and the load is retried with Coil into the same view.
 * Failures from Glide and from the Coil fallback both go through one reporting lambda, which sends
 * a Sentry event tagged with the given breadcrumb and category. When the view model is null,
 * nothing is reported. Exceptions thrown while building or starting the Glide request are only
 * logged.
 */
package com.prirovia.gateway.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import coil.Coil
import coil.request.LoadRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.prirovia.gateway.network.GatewayViewModel
import io.sentry.Breadcrumb

private const val logTag = "AppCompatImageViewExt"

fun AppCompatImageView.loadWithGlide(
  // The URI to load from (URL or otherwise)
  uri: String,
  activity: AppCompatActivity,
  gatewayViewModel: GatewayViewModel?,
  breadcrumb: Breadcrumb,
  breadcrumbCategory: String
) {
  // Reports as a non-error event, with the breadcrumb and its category.
  val reportFailure: (Exception?, String) -> Unit = { e, data ->
    gatewayViewModel?.captureSentryEvent(
      success = false,
      error = "$e",
      data = data,
      apiResponse = null,
      transactionId = "NA",
      breadcrumb = breadcrumb,
      breadcrumbCategory = breadcrumbCategory,
      captureMessage = "Brand image loading failed on ${activity.javaClass}",
    )
  }
  try {
    Glide.with(activity)
      .load(uri)
      .listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<Drawable>,
          isFirstResource: Boolean
        ): Boolean {
          Log.d(logTag, "loadWithGlide: exception -> $e")
          // The Glide failure is reported before the fallback starts, so it is recorded even if
          // Coil then succeeds.
          reportFailure(e, "${activity.javaClass} : Image loading failed on Glide with uri: $uri")
          // Fall back to loading the image with Coil
          try {
            val view: ImageView = this@loadWithGlide
            val context: Context = view.context
            val imageLoader = Coil.imageLoader(context)
            val builder = LoadRequestBuilder(context).data(uri)
            builder.target(view)
            imageLoader.execute(builder.build())
          } catch (ex: Exception) {
            Log.d(logTag, "loadWithGlide: fallback exception -> $ex")
            reportFailure(
              ex,
              "${activity.javaClass} : Image loading failed on Glide Fallback with uri: $uri"
            )
          }
          // Returning false lets Glide go on with its own failure handling on the target, such as
          // showing an error placeholder.
          return false
        }

        override fun onResourceReady(
          resource: Drawable,
          model: Any,
          target: Target<Drawable>?,
          dataSource: DataSource,
          isFirstResource: Boolean
        ): Boolean {
          // Returning false lets Glide set the drawable on the view in its usual way.
          return false
        }
      })
      .into(this)
  } catch (e: Exception) {
    // Errors at this stage are only logged and are not sent to Sentry.
    Log.d(logTag, "loadWithGlide: unhandled exception -> $e")
  }
}
