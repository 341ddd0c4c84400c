package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugar runtime (a build-time artefact, not served): on a current platform
 * Throwable does the work itself.
 */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
