/*
 * Builds a two-hex-digit check code for a hex command string and appends it to the command. The
 * code is the first byte XORed with the bitwise complement of every later byte, keeping only the
 * low byte.
 */
package com.melvivan.module.device.scooter.utils;

public class LqVerificationUtils {
    /**
     * 在传入的指定字符串后面添加生成的校验码
     *
     * @param command 传入的指令字符串
     * @return 指令字符串+校验码
     */
    public static String convertVerificationCommand(String command) {
        return command + getLQVerificationCode(command);
    }

    /**
     * 获取指令的校验码
     *
     * @param command 要生成校验码的指令，长度必须为偶数
     * @return 该指令的异或内容
     */
    public static String getLQVerificationCode(String command) {
        // Null or odd-length input skips the calculation and yields "00". The string must hold hex
        // digit pairs, because Integer.parseInt throws on any other character.
        if (command!=null&&(command.length() % 2 ==0)) {
            // 计算需要生成多少组两个字符
            int groups = command.length() / 2;
            int result = Integer.parseInt(command.substring(0, 2), 16);
            for (int i = 1; i < groups; i++) {
                int weight = Integer.parseInt(command.substring(i * 2, i * 2 + 2), 16);
                // Example "0102": 0x01 ^ ~0x02 = 0xFFFFFFFC, whose hex "fffffffc" is cut to "fc"
                // below, so convertVerificationCommand returns "0102fc".
                result ^= ~weight;
            }
            String hexString = Integer.toHexString(result);
            if (hexString.length() > 2) {
                return hexString.substring(hexString.length() - 2);
            } else {
                // A one-digit result such as 5 is padded to "05". Digits come out in lowercase.
                return hexString.length() < 2 ? "0" + hexString : hexString;
            }
        }
        return "00";/*异常情况下，返回默认"00"*/
    }
}
