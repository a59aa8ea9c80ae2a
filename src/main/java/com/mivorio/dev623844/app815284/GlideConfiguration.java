/*
 * Configures Glide through its module interface, asking it to prefer full 32-bit ARGB_8888
 * decoding; it registers no components of its own.
 */
package com.mivorio.dev623844.app815284;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
  @Override
  public final void applyOptions(Context context, GlideBuilder builder)
  {
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override
  public final void registerComponents(Context context, Glide glide)
  {
    // Glide's own loaders serve this app.
  }
}
