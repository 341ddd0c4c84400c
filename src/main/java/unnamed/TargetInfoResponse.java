/*
 * Holds the decoded answer to a target-info request: parse walks the TLV entries from
 * TlvEntry.parseAll and routes each value, by its type number, into one of the eagerly built
 * sub-objects or into a scalar field. The getters and is-methods read through to that state, so
 * they show whatever the last parse filled in. Since the sub-objects are final and refilled in
 * place, parsing twice into one instance keeps earlier scalar values for any type the second
 * payload omits.
 */
package unnamed;

public class TargetInfoResponse extends BaseResponse {
    /**
     * Built at construction so parse can call into each one without null checks; they are never
     * replaced, only refilled.
     */
    public final ProtocolVersion protocolVersion = new ProtocolVersion();
    public final SystemInfo systemInfo = new SystemInfo();
    public final ClassicBtInfo classicBtInfo = new ClassicBtInfo();
    public final FunctionConfiguration functionConfiguration = new FunctionConfiguration();
    public final VersionInfo version = new VersionInfo();
    public final VersionInfo uBootVersion = new VersionInfo();
    public final OtaSettings otaSettings = new OtaSettings();
    public final OtaState otaState = new OtaState();
    public final ProductInfo productInfo = new ProductInfo();
    public final ProtocolMtu protocolMtu = new ProtocolMtu();
    public final BleInfo bleInfo = new BleInfo();
    public final ExpandFuncSupport expandFunc = new ExpandFuncSupport();
    /**
     * These scalars change only through parse or the setters; an int stays 0 and a String stays
     * null until its entry arrives.
     */
    public int allowConnectFlag;
    public String authKey;
    public String customVersionMsg;
    public String projectCode;
    public int sdkType;

    public String getBleName() {
        return this.bleInfo.getName();
    }

    public String getClassicBtName() {
        return this.classicBtInfo.getEdrAddr();
    }

    public int getMaxMtu() {
        return this.protocolMtu.getMaxMtu();
    }

    public int getOtaSettingsFlags() {
        return this.otaSettings.getFlags();
    }

    public int getOtaStateCode() {
        return this.otaState.getStateCode();
    }

    public int getOtaUpdateMode() {
        return this.otaState.getUpdateMode();
    }

    public int getProductId() {
        return this.productInfo.getProductId();
    }

    public int getProductVersion() {
        return this.productInfo.getProductVersion();
    }

    public int getProtocolMtu() {
        return this.protocolMtu.getMtu();
    }

    public int getSdkType() {
        return this.sdkType;
    }

    public boolean isExpandFuncSupported() {
        return this.expandFunc.isSupported();
    }

    public boolean isOtaCompressed() {
        return this.otaSettings.isCompressed();
    }

    /**
     * True only when the update mode from the type 9 entry is exactly 1; any other value,
     * including 0 before parsing, gives false.
     */
    public boolean isOtaEnabled() {
        return getOtaUpdateMode() == 1;
    }

    public boolean isOtaEncrypted() {
        return this.otaSettings.isEncrypted();
    }

    public boolean isOtaResumable() {
        return this.otaSettings.isResumable();
    }


    public boolean isSystemInfoSupported() {
        return this.systemInfo.isSupported();
    }

    /**
     * Returns the whole array length once parsing runs, or 0 with no field touched when the input
     * is null or shorter than 2 bytes. Entries are handled in the order parseAll yields them, and
     * a repeated type is handled again, so for the scalar fields the last entry wins.
     */
    public int parse(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return 0;
        }
        for (TlvEntry _pair : TlvEntry.parseAll(bytes)) {
            byte[] _val = _pair.getValue();
            // A type number with no case here, such as 3 or 15, is skipped without error.
            switch (_pair.getType()) {
                case 0:
                    this.protocolVersion.parse(_val);
                    break;
                case 1:
                    this.systemInfo.parse(_val);
                    break;
                case 2:
                    this.classicBtInfo.parseFromBytes(_val);
                    break;
                case 4:
                    this.functionConfiguration.parse(_val);
                    break;
                case 5:
                    this.version.parse(_val);
                    break;
                case 6:
                    // Only the first byte is read; a null or empty value leaves sdkType unchanged.
                    if (!(_val == null || _val.length == 0)) {
                        setSdkType(BitUtils.byteToInt(_val[0]));
                        // Reads system-info support as it stands at this point, so the result
                        // depends on whether type 1 came earlier. Example: sdkType 4 while
                        // unsupported calls setSupported(true); sdkType 3 calls
                        // setSupported(false), leaving it unsupported.
                        if (!isSystemInfoSupported()) {
                            this.systemInfo.setSupported(getSdkType() == 2 || getSdkType() == 4);
                            break;
                        } else {
                            break;
                        }
                    }
                    break;
                case 7:
                    this.uBootVersion.parse(_val);
                    break;
                case 8:
                    this.otaSettings.parse(_val);
                    break;
                case 9:
                    this.otaState.parse(_val);
                    break;
                case 10:
                    this.productInfo.parse(_val);
                    break;
                case 11:
                    // Decoded with the platform default charset; a null value is skipped, and a
                    // failure prints the stack trace and leaves authKey as it was.
                    if (_val != null) {
                        try {
                            setAuthKey(new String(_val));
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    } else {
                        break;
                    }
                case 12:
                    // Same decoding and failure handling as the auth key, stored in projectCode.
                    if (_val != null) {
                        try {
                            setProjectCode(new String(_val));
                            break;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            break;
                        }
                    } else {
                        break;
                    }
                case 13:
                    this.protocolMtu.parse(_val);
                    break;
                case 14:
                    // As with type 6, only the first byte counts and an empty value changes
                    // nothing.
                    if (!(_val == null || _val.length == 0)) {
                        setAllowConnectFlag(BitUtils.byteToInt(_val[0]));
                        break;
                    }
                    break;
                case 17:
                    this.bleInfo.parse(_val);
                    break;
                case 19:
                    this.expandFunc.parseFlags(_val);
                    break;
                case 31:
                    // Same default-charset decoding as types 11 and 12, stored in
                    // customVersionMsg.
                    if (_val != null) {
                        try {
                            setCustomVersionMsg(new String(_val));
                            break;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            break;
                        }
                    } else {
                        break;
                    }
            }
        }
        // The full length is reported even when entries had unknown types or failed to decode.
        return bytes.length;
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained.
     */
    public TargetInfoResponse setAllowConnectFlag(int allowConnectFlag2) {
        this.allowConnectFlag = allowConnectFlag2;
        return this;
    }

    public TargetInfoResponse setAuthKey(String str) {
        this.authKey = str;
        return this;
    }

    public TargetInfoResponse setCustomVersionMsg(String str) {
        this.customVersionMsg = str;
        return this;
    }

    public TargetInfoResponse setProjectCode(String str) {
        this.projectCode = str;
        return this;
    }

    public TargetInfoResponse setSdkType(int type) {
        this.sdkType = type;
        return this;
    }

    /**
     * One field per line; sub-objects print through their own toString, and the three String
     * fields sit in single quotes, so an unset one shows as 'null'.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TargetInfoResponse{");
        sb.append("protocolVersion=");
        sb.append(this.protocolVersion);
        sb.append(", \nsystemInfo=");
        sb.append(this.systemInfo);
        sb.append(", \nclassicBtInfo=");
        sb.append(this.classicBtInfo);
        sb.append(", \nfunctionConfiguration=");
        sb.append(this.functionConfiguration);
        sb.append(", \nversion=");
        sb.append(this.version);
        sb.append(", \nsdkType=");
        sb.append(this.sdkType);
        sb.append(", \nuBootVersion=");
        sb.append(this.uBootVersion);
        sb.append(", \notaSettings=");
        sb.append(this.otaSettings);
        sb.append(", \notaState=");
        sb.append(this.otaState);
        sb.append(", \nproductInfo=");
        sb.append(this.productInfo);
        sb.append(", \nauthKey='");
        sb.append(this.authKey);
        sb.append('\'');
        sb.append(", \nprojectCode='");
        sb.append(this.projectCode);
        sb.append('\'');
        sb.append(", \nprotocolMtu=");
        sb.append(this.protocolMtu);
        sb.append(", \nallowConnectFlag=");
        sb.append(this.allowConnectFlag);
        sb.append(", \nbleInfo=");
        sb.append(this.bleInfo);
        sb.append(", \nexpandFunc=");
        sb.append(this.expandFunc);
        sb.append(", \ncustomVersionMsg='");
        sb.append(this.customVersionMsg);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
