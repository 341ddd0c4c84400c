/*
 * Decodes Speex bytes into 16-bit samples by passing each call to one Speex codec instance, which
 * the constructor creates and initializes and close releases.
 */
package com.melvivan.engine.recorder.speex;

import com.melravel.encode.Speex;
import com.melvivan.engine.recorder.IDecodeStrategy;

public class SpeexDecodeStrategy implements IDecodeStrategy {
    private final Speex mSpeex;
    public SpeexDecodeStrategy(){
        this.mSpeex = new Speex();
        mSpeex.init();
    }
    @Override
    public int decode(byte[] data, short[] decode, int size) {
        return mSpeex.decode(data,decode,size);
    }

    @Override
    public void close() {
        if(mSpeex!=null){
            mSpeex.close();
        }
    }
}
