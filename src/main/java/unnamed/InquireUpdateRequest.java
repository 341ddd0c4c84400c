/*
 * Request type that passes the number 232, its simple class name and the params to BaseRequest.
 */
package unnamed;

public class InquireUpdateRequest extends BaseRequest<InquireUpdateParams, BaseResponse> {

    public InquireUpdateRequest(InquireUpdateParams mParams) {
        super(232, InquireUpdateRequest.class.getSimpleName(), mParams);
    }
}
