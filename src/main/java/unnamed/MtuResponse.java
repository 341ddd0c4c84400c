/*
 * Holds an MTU value as a BaseResponse. setMtu returns this so calls can be chained, and toString
 * prints the value under the label realMtu.
 */
package unnamed;

public class MtuResponse extends BaseResponse {

    public int mtu;

    public MtuResponse(int mtu) {
        this.mtu = mtu;
    }

    public int getMtu() {
        return mtu;
    }

    public MtuResponse setMtu(int mtu) {
        this.mtu = mtu;
        return this;
    }

    @Override
    public String toString() {
        return "SettingsMtuResponse" +
                "{realMtu=" + mtu +
                '}';
    }
}
