package com.mivorio.dev623844.app815284;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
  @Override
  public final void a(GlideBuilder builder)
  {
    // Decodes images as ARGB_8888, giving full colour at 4 bytes per pixel instead of a
    // lower-memory format.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
