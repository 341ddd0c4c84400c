/*
 * Runnable that sends the first byte of the reply packet's data, masked to 0–255, through the
 * BleManager singleton with first argument 4.
 */
package unnamed;

//返回 1 字节数据
public final class ByteSendTask implements Runnable {
    public ReplyPacket payload;

    public ByteSendTask(ReplyDispatcher dispatcher, ReplyPacket payload) {
        this.payload = payload;
    }

    @Override
    public final void run() {
        // 获取 BleManager 单例，发送一个字节
        BleManager.getInstance().send(4, payload.data[0] & 255);
    }
}
