/*
 * Holds an SDK's app key, version, product, channel, mode, enabled flag and package list, with
 * encrypted copies of most values in DbColumn-mapped fields. The Builder gathers plain values, and
 * the main constructor copies them and encrypts version, product, channel, mode and the joined
 * package list through EncryptUtil. With the no-argument constructor nothing is set; the getters
 * then decrypt an encrypted field on first read when its plain field is empty and keep the result
 * in the plain field. equals compares product, appKey and version only.
 */
package unnamed;

import android.text.TextUtils;

import com.amap.api.mapcore.util.eu;

@DbTable(name = "a")
public final class SdkPackageInfo {

    /**
     * appkey
     */
    public String appKey;

    /**
     * 未加密的版本号
     */
    public String version;

    /**
     * 未加密产品key
     */
    public String product;

    /**
     * 渠道
     */
    public String channel;

    /**
     * 是否启用的标志
     */
    @DbColumn(name = "a6", type = 2)
    public int enabledFlag = 1;

    /**
     * 运营模式
     */
    public String mode;

    /**
     * sdk的包名集合
     */
    public String[] sdkPackages = null;

    /**
     * 加密后的版本号
     */
    @DbColumn(name = "a2", type = 6)
    public String encryptedVersion;

    /**
     * 加密后的产品key
     */
    @DbColumn(name = "a1", type = 6)
    public String encryptedProduct;

    /**
     * 加密后的渠道
     */
    @DbColumn(name = "a3", type = 6)
    public String encryptedChannel;

    /**
     * 加密后的SDK包名集合
     */
    @DbColumn(name = "a4", type = 6)
    public String encryptedPackages;

    /**
     * 加密后的模式
     */
    @DbColumn(name = "a5", type = 6)
    public String encryptedMode;

    /**
     * 此构造函数的参数由Builder类提供
     *
     * @param builder 构造参数类
     */
    public SdkPackageInfo(Builder builder) {
        appKey = builder.firstKey;
        version = builder.secondKey;
        product = builder.fourthKey;
        channel = builder.thirdKey;
        // Stored as 1 or 0 to fit the int column a6; isEnabled treats any value other than 1 as
        // disabled.
        enabledFlag = builder.enabled ? 1 : 0;
        mode = builder.mode;
        sdkPackages = builder.sdkPackages;
        // 初始化加密项
        encryptedVersion = EncryptUtil.encrypt(version);
        encryptedProduct = EncryptUtil.encrypt(product);
        encryptedChannel = EncryptUtil.encrypt(channel);
        // The packages are joined before encrypting, e.g. {"a","b"} becomes "a;b;"; a null array
        // gives a null joined string.
        encryptedPackages = EncryptUtil.encrypt(joinPackages(sdkPackages));
        encryptedMode = EncryptUtil.encrypt(mode);
    }

    public static String joinPackages(String[] strArr) {

        try {
            if (strArr == null) {
                return null;
            }
            // Every entry gets a trailing separator so splitPackages can rebuild the array: "a;b;"
            // splits back to {"a","b"} because String.split drops trailing empty strings, but an
            // entry that itself contains ';' comes back as several entries.
            StringBuilder sb = new StringBuilder();
            for (String str : strArr) {
                sb.append(str);
                sb.append(";");
            }
            return sb.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    public static String[] splitPackages(String str) {
        try {
            // A null input throws inside split and is caught, so the method returns null; an empty
            // string gives a one-element array holding "".
            return str.split(";");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    /**
     * 获取解密的product信息
     *
     * @return product
     */
    public final String getProduct() {
        // Decrypts only when the plain value is empty and an encrypted one exists, then caches it,
        // so later calls skip EncryptUtil.
        if (TextUtils.isEmpty(product) && !TextUtils.isEmpty(encryptedProduct)) {
            product = EncryptUtil.decrypt(encryptedProduct);
        }
        return product;
    }

    /**
     * 设置是否启用标志
     *
     * @param enabled 是否启用
     */
    public final void setEnabled(boolean enabled) {

        enabledFlag = enabled ? 1 : 0;
    }

    /**
     * 获取appKey
     *
     * @return appKey
     */
    public final String getAppKey() {
        return appKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        try {
            // Compares the plain fields directly, not through the getters, so an instance whose
            // product, appKey or version is still null throws here, is caught and counts as
            // unequal.
            return product.equals(((SdkPackageInfo) obj).product)
                    && appKey.equals(((SdkPackageInfo) obj).appKey)
                    && version.equals(((SdkPackageInfo) obj).version);
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * 获取版本号
     *
     * @return version
     */
    public final String getVersion() {
        if (TextUtils.isEmpty(version) && !TextUtils.isEmpty(encryptedVersion)) {
            version = EncryptUtil.decrypt(encryptedVersion);
        }
        return version;
    }

    /**
     * 获取渠道
     *
     * @return channel
     */
    public final String getChannel() {
        if (TextUtils.isEmpty(channel) && !TextUtils.isEmpty(encryptedChannel)) {
            channel = EncryptUtil.decrypt(encryptedChannel);
        }
        return channel;
    }

    /**
     * 获取运营模式
     *
     * @return mode
     */
    public final String getMode() {
        if (TextUtils.isEmpty(mode) && !TextUtils.isEmpty(encryptedMode)) {
            mode = EncryptUtil.decrypt(encryptedMode);
        }

        // Falls back to "standard" when neither a plain nor an encrypted mode exists, and stores
        // that value.
        if (TextUtils.isEmpty(mode)) {
            mode = "standard";
        }
        return mode;
    }

    /**
     * 获取是否启用标志
     *
     * @return enabled
     */
    public final boolean isEnabled() {
        return enabledFlag == 1;
    }

    /**
     * 获取SDK包名集合
     *
     * @return String[]
     */
    public final String[] getSdkPackages() {
        // An empty array also counts as missing here, so it is replaced from the encrypted list
        // when one exists.
        if ((sdkPackages == null || sdkPackages.length == 0) && !TextUtils.isEmpty(encryptedPackages)) {
            sdkPackages = splitPackages(EncryptUtil.decrypt(encryptedPackages));
        }
        // Returns a copy so callers cannot change the stored array.
        return sdkPackages == null ? null : sdkPackages.clone();
    }

    /**
     * Leaves every string and the package array null and enabledFlag at 1; the getters then rely
     * on whatever encrypted fields are set later.
     */
    public SdkPackageInfo() {
    }

    /**
     * 构造类，为SdkPackageInfo的构造提供参数
     */
    public static final class Builder {

        /**
         * appkey
         */
        public String firstKey;

        /**
         * 未加密的版本号
         */
        public String secondKey;

        /**
         * 渠道
         */
        public String thirdKey;

        /**
         * 未加密的产品key
         */
        public String fourthKey;

        /**
         * 是否启用
         */
        public boolean enabled = true;

        /**
         * 运营模式
         */
        public String mode = "standard";

        /**
         * sdk的包名集合
         */
        public String[] sdkPackages = null;

        /**
         * 以产品key和appkey设置
         *
         * @param fourthKey 产品key
         * @param secondKey 版本号
         * @param firstKey  渠道
         */
        public Builder(String fourthKey, String secondKey, String firstKey) {
            this.firstKey = secondKey;
            this.secondKey = secondKey;
            this.thirdKey = firstKey;
            this.fourthKey = fourthKey;
        }

        /**
         * 设置版本号
         *
         * @param second 版本号
         */
        public final Builder setSecondKey(String second) {
            secondKey = second;
            return this;
        }

        public final Builder setSdkPackages(String[] sdkPackages) {
            // A null argument is ignored and keeps any earlier list; a non-null one is copied so
            // later changes to the caller's array do not reach the builder.
            if (sdkPackages != null) {
                this.sdkPackages = sdkPackages.clone();
            }
            return this;
        }

        /**
         * 构建SdkPackageInfo对象
         *
         * @return SdkPackageInfo
         * @throws eu
         */
        public final SdkPackageInfo build() throws eu {
            // The package list is the only value checked: build throws eu while it is still null,
            // but an empty array is accepted.
            if (sdkPackages == null) {
                throw new eu("sdk packages is null");
            }
            return new SdkPackageInfo(this);
        }
    }
}
