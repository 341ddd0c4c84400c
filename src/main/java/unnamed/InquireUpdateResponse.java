/*
 * Response carrying one int flag, set at construction and printed by toString as
 * InquireUpdateResponse{canUpdateFlag=N}.
 */
package unnamed;

public class InquireUpdateResponse extends BaseResponse {

    public InquireUpdateResponse(int canUpdateFlag) {
        this.canUpdateFlag = canUpdateFlag;
    }

    public int getCanUpdateFlag() {
        return canUpdateFlag;
    }

    public int canUpdateFlag;

    @Override
    public String toString() {
        return "InquireUpdateResponse{" +
                "canUpdateFlag=" + canUpdateFlag +
                '}';
    }
}
