/*
 * Turns a BasePacket with an op code from 225 to 232 into a DeviceState, and returns null for a
 * null packet or any other code. Packets of type 1 are requests from the other side: each builds a
 * fresh request object from the parameter bytes. Other types are replies: the payload becomes a
 * response object set on the passed-in deviceState when it is the matching request class,
 * otherwise on a new default request, and the packet's sequence number and status are copied onto
 * it.
 */
package unnamed;

public class MessageParser implements PacketParser {

    @Override
    public DeviceState parse(BasePacket packet, DeviceState deviceState) {
        if (packet == null) {
            return null;
        }
        int opCode = packet.getOpCode();
        // Codes outside 225 to 232 are rejected here, before any parameter bytes are read.
        if (opCode != 225 &&
                opCode != 226 &&
                opCode != 227 &&
                opCode != 228 &&
                opCode != 229 &&
                opCode != 230 &&
                opCode != 231 &&
                opCode != 232) {
            return null;
        }
        byte[] paramData = packet.getParamData();
        // value starts at 0 and is shared by several cases, both as a decoded field and as the
        // fallback when parameters are missing or short.
        int value = 0;
        // Type 1 selects the request path; every other type value is handled as a reply below.
        if (packet.getType() == 1) {
            switch (opCode) {
                case 225:
                    return new Request225().setOpCodeSn(packet.getOpCodeSn());
                case 226: {
                    byte[] emptyData = new byte[0];
                    // Null or empty parameters become a zero-length array, so Mc1StatusParams
                    // never receives null.
                    byte[] data = paramData == null || paramData.length <= 0 ? emptyData : paramData;
                    return new Mc1StatusRequest(new Mc1StatusParams(data)).setOpCodeSn(packet.getOpCodeSn());
                }
                case 227:
                    return new Mc2StatusRequest().setOpCodeSn(packet.getOpCodeSn());
                case 228:
                    return new GprsStatusRequest().setOpCodeSn(packet.getOpCodeSn());
                case 229: {
                    int shortValue;
                    // Needs at least six bytes: bytes 0 to 3 give the int and bytes 4 and 5 the
                    // short; with five bytes or fewer both stay 0.
                    if (paramData != null && paramData.length >= 6) {
                        byte[] intBits = new byte[4];
                        System.arraycopy(paramData, 0, intBits, 0, 4);
                        value = BitUtils.fourBytesToInt(intBits);
                        shortValue = BitUtils.twoBytesToInt(paramData[4], paramData[5]);
                    } else {
                        shortValue = 0;
                    }
                    GpsTag gpsTag = new GpsTag(value, shortValue);
                    return new PreRecordReq(gpsTag).setOpCodeSn(packet.getOpCodeSn());
                }
                case 230:
                    return new SyncTimeRequest().setOpCodeSn(packet.getOpCodeSn());
                case 231: {
                    // With no parameter byte the reboot parameter is value, still 0 at this point.
                    int param = paramData != null && paramData.length > 0 ? BitUtils.byteToInt(paramData[0]) : value;
                    RebootDeviceParam rebootDeviceParam = new RebootDeviceParam(param);
                    return new CommandRequest2(rebootDeviceParam).setOpCodeSn(packet.getOpCodeSn());
                }
                case 232: {
                    int firstValue;
                    // Four bytes give the first value; only with eight or more are bytes 4 to 7
                    // decoded into the extra value, so a 6-byte payload yields the first value and
                    // an extra value of 0. intBits is reused for the second copy.
                    if (paramData != null && paramData.length >= 4) {
                        byte[] intBits = new byte[4];
                        System.arraycopy(paramData, 0, intBits, 0, 4);
                        firstValue = BitUtils.fourBytesToInt(intBits);
                        if (paramData.length >= 8) {
                            System.arraycopy(paramData, 4, intBits, 0, 4);
                            value = BitUtils.fourBytesToInt(intBits);
                        }
                    } else {
                        firstValue = 0;
                    }
                    InquireUpdateParams inquireUpdateParams = new InquireUpdateParams(firstValue);
                    InquireUpdateParams b = inquireUpdateParams.withExtraValue(value);
                    return new InquireUpdateRequest(b).setOpCodeSn(packet.getOpCodeSn());
                }
                default:
                    return null;
            }
        }
        // Marks a missing one-byte result for most replies; the 228 reply falls back to value,
        // i.e. 0, instead.
        int noValue = -1;
        switch (opCode) {
            case 225: {
                int intValue;
                // Same 6-byte layout as the 229 request: int from bytes 0 to 3, short from bytes 4
                // and 5 into value, both 0 when the payload is shorter.
                if (paramData != null && paramData.length >= 6) {
                    byte[] intBits2 = new byte[4];
                    System.arraycopy(paramData, 0, intBits2, 0, 4);
                    intValue = BitUtils.fourBytesToInt(intBits2);
                    value = BitUtils.twoBytesToInt(paramData[4], paramData[5]);
                } else {
                    intValue = 0;
                }
                StartResponse startRespResp = new StartResponse();
                startRespResp.setRawData(paramData);
                startRespResp.setIntValue(intValue);
                startRespResp.setShortValue(value);
                // Reusing the caller's object when it is a Request225 mutates it in place, so the
                // request and its reply come back as one state; anything else gets a new
                // Request225.
                DeviceState deviceState7 = deviceState instanceof Request225 ? (Request225) deviceState : new Request225();
                // Sequence number and status always come from the packet, overwriting whatever the
                // reused object held.
                deviceState7.setOpCodeSn(packet.getOpCodeSn());
                deviceState7.setStatus(packet.getStatus());
                deviceState7.setResponse(startRespResp);
                return deviceState7;
            }
            case 226: {
                // Only the first parameter byte is decoded; later bytes survive only as raw data.
                int param = paramData != null && paramData.length > 0 ? BitUtils.byteToInt(paramData[0]) : noValue;
                InquireUpdateResponse mc1StatusResponse = new InquireUpdateResponse(param);
                mc1StatusResponse.setRawData(paramData);
                DeviceState inquireUpdateResp = deviceState instanceof Mc1StatusRequest ? (Mc1StatusRequest) deviceState : new Mc1StatusRequest(new Mc1StatusParams(new byte[0]));
                inquireUpdateResp.setOpCodeSn(packet.getOpCodeSn());
                inquireUpdateResp.setStatus(packet.getStatus());
                inquireUpdateResp.setResponse(mc1StatusResponse);
                return inquireUpdateResp;
            }
            case 227: {
                int param = paramData != null && paramData.length > 0 ? BitUtils.byteToInt(paramData[0]) : noValue;
                Mc2StatusResponse mc2StatusResponse = new Mc2StatusResponse(param);
                mc2StatusResponse.setRawData(paramData);
                DeviceState viewMc1Info = deviceState instanceof Mc2StatusRequest ? (Mc2StatusRequest) deviceState : new Mc2StatusRequest();
                viewMc1Info.setOpCodeSn(packet.getOpCodeSn());
                viewMc1Info.setStatus(packet.getStatus());
                viewMc1Info.setResponse(mc2StatusResponse);
                return viewMc1Info;
            }
            case 228: {
                int param = paramData != null && paramData.length > 0 ? BitUtils.byteToInt(paramData[0]) : value;
                GprsRemoteControl3 gprsRemoteControl3Response = new GprsRemoteControl3(param);
                gprsRemoteControl3Response.setRawData(paramData);
                DeviceState stolenContrl = deviceState instanceof GprsStatusRequest ? (GprsStatusRequest) deviceState : new GprsStatusRequest();
                stolenContrl.setOpCodeSn(packet.getOpCodeSn());
                stolenContrl.setStatus(packet.getStatus());
                stolenContrl.setResponse(gprsRemoteControl3Response);
                return stolenContrl;
            }
            case 229: {
                byte[] emptyData = new byte[0];
                // Raw data keeps the original array, possibly null, while data is never null.
                byte[] data = paramData != null && paramData.length > 0 ? paramData : emptyData;
                PreRecordRes preRecordRes = new PreRecordRes();
                preRecordRes.setRawData(paramData);
                preRecordRes.setData(data);
                // Default request objects use the same placeholder parameters as elsewhere in this
                // method: a zero GpsTag here, an empty Mc1StatusParams, a RebootDeviceParam of 0
                // and an InquireUpdateParams of 0.
                DeviceState viewMc2Info = deviceState instanceof PreRecordReq ? (PreRecordReq) deviceState : new PreRecordReq(new GpsTag(0, 0));
                viewMc2Info.setOpCodeSn(packet.getOpCodeSn());
                viewMc2Info.setStatus(packet.getStatus());
                viewMc2Info.setResponse(preRecordRes);
                return viewMc2Info;
            }
            case 230: {
                int param = paramData != null && paramData.length > 0 ? BitUtils.byteToInt(paramData[0]) : noValue;
                SyncTimeResponse syncTimeResponse = new SyncTimeResponse(param);
                syncTimeResponse.setRawData(paramData);
                DeviceState fc2SyncTimeResp = deviceState instanceof SyncTimeRequest ? (SyncTimeRequest) deviceState : new SyncTimeRequest();
                fc2SyncTimeResp.setOpCodeSn(packet.getOpCodeSn());
                fc2SyncTimeResp.setStatus(packet.getStatus());
                fc2SyncTimeResp.setResponse(syncTimeResponse);
                return fc2SyncTimeResp;
            }
            case 231: {
                int param = paramData != null && paramData.length > 0 ? BitUtils.byteToInt(paramData[0]) : noValue;
                ResponseData deviceStatusResponse = new ResponseData(param);
                deviceStatusResponse.setRawData(paramData);
                DeviceState viewMc2StatusInfo = deviceState instanceof CommandRequest2 ? (CommandRequest2) deviceState : new CommandRequest2(new RebootDeviceParam(0));
                viewMc2StatusInfo.setOpCodeSn(packet.getOpCodeSn());
                viewMc2StatusInfo.setStatus(packet.getStatus());
                viewMc2StatusInfo.setResponse(deviceStatusResponse);
                return viewMc2StatusInfo;
            }
            case 232: {
                // This reply decodes no fields and carries only the raw bytes.
                BaseResponse fc2InquireUpdateResponse = new BaseResponse();
                fc2InquireUpdateResponse.setRawData(paramData);
                DeviceState stolenInfo = deviceState instanceof InquireUpdateRequest ? (InquireUpdateRequest) deviceState : new InquireUpdateRequest(new InquireUpdateParams(0));
                stolenInfo.setOpCodeSn(packet.getOpCodeSn());
                stolenInfo.setStatus(packet.getStatus());
                stolenInfo.setResponse(fc2InquireUpdateResponse);
                return stolenInfo;
            }
            default:
                return null;
        }
    }
}
