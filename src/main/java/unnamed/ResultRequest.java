/*
 * DeviceState for RequestParam requests, always built with a fixed third constructor argument of
 * 3.
 */
package unnamed;

public class ResultRequest<R extends BaseResponse> extends DeviceState<RequestParam, R> {
    public ResultRequest(int code, String name) {
        super(code, name, 3);
    }
}
