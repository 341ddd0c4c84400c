/*
 * Decodes a device function configuration from bytes into public fields, using setters that return
 * this so parse can chain them. parse reads a 4-byte big-endian mask, then one byte passed through
 * ByteUtils.toUnsignedInt as the current function, then an optional flags byte.
 */
package unnamed;

import java.nio.ByteBuffer;

public class FunctionConfiguration {
    public int functionMask;
    public int curFunction;
    public boolean supportOfflineShow;
    /**
     * The three storage flags start true, so they stay true when parse finds no flags byte.
     */
    public boolean supportUsb = true;
    public boolean supportSd0 = true;
    public boolean supportSd1 = true;
    public boolean hideNetRadio;

    public int parse(byte[] data) {
        // Fewer than 5 bytes cannot hold the mask and the current function, so parse returns 0 to
        // say nothing was consumed, and every field keeps its value.
        if (data == null || data.length < 5) {
            return 0;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        setFunctionMask(buffer.getInt()).setCurFunction(ByteUtils.toUnsignedInt(buffer.get()));
        // With exactly 5 bytes parse stops here; any bytes after the sixth are never read.
        if (buffer.hasRemaining()) {
            byte value = buffer.get();
            // Bit indices 0 to 4 of the flags byte set offline show, USB, SD0, SD1 and hide net
            // radio, in that order.
            setSupportOfflineShow(ByteUtils.isBitSet(value, 0))
                    .setSupportUsb(ByteUtils.isBitSet(value, 1))
                    .setSupportSup0(ByteUtils.isBitSet(value, 2))
                    .setSupportSd1(ByteUtils.isBitSet(value, 3))
                    .setHideNetRadio(ByteUtils.isBitSet(value, 4));
        }
        // Returns the bytes consumed, 5 or 6, so a caller can read on from that offset.
        return buffer.position();
    }

    public FunctionConfiguration setFunctionMask(int functionMask) {
        this.functionMask = functionMask;
        return this;
    }

    public FunctionConfiguration setCurFunction(int curFunction) {
        this.curFunction = curFunction;
        return this;
    }

    public FunctionConfiguration setSupportOfflineShow(boolean supportOfflineShow) {
        this.supportOfflineShow = supportOfflineShow;
        return this;
    }

    public FunctionConfiguration setSupportUsb(boolean supportUsb) {
        this.supportUsb = supportUsb;
        return this;
    }

    public FunctionConfiguration setSupportSup0(boolean supportSup0) {
        supportSd0 = supportSup0;
        return this;
    }

    public FunctionConfiguration setSupportSd1(boolean supportSd1) {
        this.supportSd1 = supportSd1;
        return this;
    }

    public FunctionConfiguration setHideNetRadio(boolean hideNetRadio) {
        this.hideNetRadio = hideNetRadio;
        return this;
    }

    @Override
    public String toString() {
        return "FunctionConfiguration{" +
                "functionMask=" + functionMask +
                ", curFunction=" + curFunction +
                ", supportOfflineShow=" + supportOfflineShow +
                ", supportUsb=" + supportUsb +
                ", supportSd0=" + supportSd0 +
                ", supportSd1=" + supportSd1 +
                ", hideNetRadio=" + hideNetRadio +
                '}';
    }
}
