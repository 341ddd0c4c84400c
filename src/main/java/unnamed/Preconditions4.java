package unnamed;

/**
 * 提供了用于各种操作数验证的自定义方法。
 */

public final class Preconditions4 {

    /**
     * 抛出 {@link IllegalArgumentException} 异常，信息为错误信息后接参数
     *
     * @param errorMessage The message you want to print.
     * @param params       The params of errorMessage.
     */
    public static void throwIllegalArgument(String errorMessage, Object params) {
        // Always throws. params is appended directly after the message with no separator, so "bad
        // size: " with 5 gives "bad size: 5".
        throw new IllegalArgumentException(new StringBuilder(errorMessage).append(params).toString());
    }
}
