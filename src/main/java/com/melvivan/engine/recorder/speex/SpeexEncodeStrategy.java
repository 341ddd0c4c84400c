/*
 * Encodes 16-bit samples, starting at a given offset, into a Speex byte buffer by passing each
 * call to one codec instance, which the constructor creates and initializes and close releases.
 */
package com.melvivan.engine.recorder.speex;

import com.melravel.encode.Speex;
import com.melvivan.engine.recorder.IEncodeStrategy;

public class SpeexEncodeStrategy implements IEncodeStrategy {
    private final Speex mSpeex;
    public SpeexEncodeStrategy(){
        this.mSpeex=new Speex();
        mSpeex.init();
    }
    @Override
    public int encode(short[] original, int offset, byte[] encoded, int size) {
        return this.mSpeex!=null?mSpeex.encode(original,offset,encoded,size):-1;
    }

    @Override
    public void close() {
        if(mSpeex!=null){
            mSpeex.close();
        }
    }
}
