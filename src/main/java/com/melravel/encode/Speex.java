/*
 * Loads the native "speex" library and exposes its codec calls; init loads the library first, then
 * opens the codec with compression level 4 before any other native call.
 */
package com.melravel.encode;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class Speex {

	public void init() {

		loadNativeLibrary();
		open(4);
	}

	private void loadNativeLibrary() {
		try {
			System.loadLibrary("speex");
		} catch (Throwable e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public native int open(int compression);

	public native int getFrameSize();

	public native int decode(byte encoded[], short[] lin, int size);

	public native int encode(short lin[], int offset, byte encoded[], int size);

	public native void close();
}
