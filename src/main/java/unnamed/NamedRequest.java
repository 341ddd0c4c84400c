/*
 * Passes 0xC4, its simple class name and the RequestAdvOpParam to BaseRequest.
 */
package unnamed;

public class NamedRequest extends BaseRequest<RequestAdvOpParam, BaseResponse> {
    public NamedRequest(RequestAdvOpParam param) {
        super(0xC4, NamedRequest.class.getSimpleName(), param);
    }
}
