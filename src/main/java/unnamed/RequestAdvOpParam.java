/*
 * Binary parameter holding only an operation code; getBytes returns a new array whose length is
 * ByteUtils.sizeOf(opCode), and toString shows the code.
 */
package unnamed;

/**
 * 广播操作请求参数，只包含操作码
 */

public class RequestAdvOpParam extends BinaryParam {
    public int opCode;

    public RequestAdvOpParam(int opCode) {
        this.opCode = opCode;
    }

    @Override
    public byte[] getBytes() {
        byte[] par = new byte[ByteUtils.sizeOf(opCode)];
        return par;
    }

    @Override
    public String toString() {
        return "RequestAdvOpParam{" +
                "op=" + opCode +
                "} ";
    }
}
