/*
 * Carries an MTU value as a binary parameter. toBytes serializes it with BitUtils.intToBytes, and
 * toString labels it "SettingsMtuParam".
 */
package unnamed;

/**
 * Desc: mtu设置参数
 */
public class MtuSettingsParam extends BinaryParam {

    public int mtu;

    public MtuSettingsParam(int mtu) {
        this.mtu = mtu;
    }

    @Override
    public byte[] toBytes() {
        // The byte count and order are whatever BitUtils.intToBytes produces for an int.
        return BitUtils.intToBytes(mtu);
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    @Override
    public String toString() {
        return "SettingsMtuParam{" +
                "mtu=" + mtu +
                '}';
    }
}
