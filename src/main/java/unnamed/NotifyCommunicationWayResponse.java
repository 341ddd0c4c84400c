/*
 * Response type that adds one integer flag to BaseResponse; toString prints only the flag, not
 * inherited fields.
 */
package unnamed;

public class NotifyCommunicationWayResponse extends BaseResponse {

    public int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "NotifyCommunicationWayResponse{" +
                "flag=" + flag +
                '}';
    }
}
