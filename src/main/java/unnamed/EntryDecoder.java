/*
 * Turns a parsed packet into a device state, returning null for a null packet or an op code other
 * than 1. A type-1 packet becomes a new command, with or without response depending on the
 * has-response flag. Any other type is a reply, written into the given CommandWithResponse or into
 * a new empty one.
 */
package unnamed;

public class EntryDecoder implements Decoder {
    @Override
    public DeviceState decode(BasePacket bep, DeviceState dst) {
        if (null == bep) {
            return null;
        }
        if (bep.getOpCode() != 1) {
            return null;
        }
        if (1 == bep.getType()) {
            DataParam dtp = (DataParam) new DataParam(bep.getParamData()).setXmOpCode(bep.getXmOpCode());
            if (0 == bep.getHasResponse()) {
                return new CommandWithoutResponse(dtp).setOpCodeSn(bep.getOpCodeSn());
            }
            return new CommandWithResponse(dtp).setOpCodeSn(bep.getOpCodeSn());
        }

        BaseResponse response = new BaseResponse();
        response.setParamData(bep.getParamData());
        response.setXmOpCode(bep.getXmOpCode());
        if (dst instanceof CommandWithResponse) {
            dst = (CommandWithResponse) dst;
        } else {
            dst = new CommandWithResponse(new DataParam(new byte[0]));
        }
        dst.setOpCodeSn(bep.getOpCodeSn());
        dst.setStatus(bep.getStatus());
        dst.setResponse(response);
        return dst;
    }
}
