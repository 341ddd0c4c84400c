/*
 * Builds a BaseRequest carrying a RebootDeviceParam, fixed code 231 and this class's simple name.
 */
package unnamed;

public class CommandRequest2 extends BaseRequest<RebootDeviceParam, ResponseData> {

    public CommandRequest2(RebootDeviceParam param) {
        super(231, CommandRequest2.class.getSimpleName(), param);
    }

}
