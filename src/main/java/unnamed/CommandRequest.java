/*
 * Passes 209, its class simple name and the MTU settings param to BaseRequest.
 */
package unnamed;

public class CommandRequest extends BaseRequest<MtuSettingsParam,MtuResponse> {

    public CommandRequest(MtuSettingsParam param) {
        super(209, CommandRequest.class.getSimpleName(),param );
    }

}
