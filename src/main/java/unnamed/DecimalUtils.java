/*
 * Divides two decimal strings with BigDecimal and cuts the quotient to a chosen number of decimal
 * places.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * 浮点数辅助工具类
 */
public class DecimalUtils {
    /**
     * 两个浮点数的除法运算
     *
     * @param dividend     被除数
     * @param divisor      除数
     * @param reserveCount 保留的小数位数
     * @return 运算之后的结果
     */
    public static String divideDecimal(String dividend, String divisor, int reserveCount) {
        // A negative scale goes to ThrowHelper2 instead of dividing; a scale of zero is accepted
        // and gives a whole-number quotient.
        if (reserveCount >= 0) {
            // new BigDecimal throws NumberFormatException for text that is not a decimal number.
            BigDecimal dividendValue = new BigDecimal(dividend);
            BigDecimal divisorValue = new BigDecimal(divisor);
            // ROUND_DOWN truncates toward zero: "10"/"3" at scale 2 gives "3.33" and "-2"/"3"
            // gives "-0.66"; a zero divisor makes divide throw ArithmeticException.
            return dividendValue.divide(divisorValue,
                    reserveCount, BigDecimal.ROUND_DOWN).toString();
        } else
            ThrowHelper2.throwIllegalArgument("保留的小数位数必须大于零");
        return null;
    }
}
