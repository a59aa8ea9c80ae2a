package com.mivorio.dev623844.app815284;

import android.content.Context;

/**
 * The interface for class names providing
 */
public interface ClassNameProvider {
    /**
     * Supplies class names resolved against the given context.
     */
    String[] getClassNamesArray(final Context context);
}
