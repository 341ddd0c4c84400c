package unnamed;

import java.math.BigDecimal;

/**
 * 浮点数辅助工具类
 */
public class DecimalUtils {
    /**
     * 两个浮点数的除法运算
     *
     * @param a            被除数
     * @param b            除数
     * @param reserveCount 保留的小数位数
     * @return 运算之后的结果
     */
    public static String divideDecimal(String a, String b, int reserveCount) {
        // Rounds toward zero: 10 / 3 with 2 places gives "3.33", and -10 / 3 gives "-3.33". A zero
        // divisor throws ArithmeticException.
        if (reserveCount >= 0) {
            BigDecimal bigDecimal1 = new BigDecimal(a);
            BigDecimal bigDecimal2 = new BigDecimal(b);
            return bigDecimal1.divide(bigDecimal2,
                    reserveCount, BigDecimal.ROUND_DOWN).toString();
        } else
            ThrowHelper2.throwIllegalArgument("保留的小数位数必须大于零");
        return null;
    }
}
