package com.mivorio.dev337735.app767651;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    /**
     * PREFER_ARGB_8888 decodes at four bytes per pixel, keeping alpha.
     */
    @Override
    public final void a(GlideBuilder builder) {
        // Set global bitmap format
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
