/*
 * Produces an eight-digit code. Five digits come from a zero-padded random value, each shifted
 * through a digit alphabet shuffled by a seeded linear congruential sequence. The shift digit (one
 * digit) and the shuffle key (two digits) are appended. The same key always reproduces the same
 * alphabet.
 */
package unnamed;

import java.util.Locale;
import java.util.Random;

/**
 * Generate the random code.
 */

public final class RandomCodeGenerator {
    public static String DIGITS = "0123456789";

    public static String generateCode() {
        Random random = new Random();
        // nextInt(10) gives 0 to 9, so the padded string is four zeros and one random digit; 7
        // becomes "00007".
        String timestamp = String.format(Locale.US, "%05d", Integer.valueOf(random.nextInt(10)));
        int secondRandom = random.nextInt(10);
        int thirdRandom = random.nextInt(100);
        DigitShuffler shuffler = new DigitShuffler(DIGITS, thirdRandom);
        String data = shuffler.encode(secondRandom, timestamp);
        // The shift is padded to one digit and the key to two, so these suffixes add exactly three
        // characters after the five encoded ones.
        return data + String.format(Locale.US, "%01d", Integer.valueOf(secondRandom)) + String.format(Locale.US,
                "%02d", Integer.valueOf(thirdRandom));
    }

    public static final class DigitShuffler {

        public String alphabet;
        /**
         * Increment and multiplier of the congruential step in next.
         */
        public int _x = 12345;
        public int _a = 1103515245;

        public DigitShuffler(String digits, int key) {
            /** Randomly shuffles the digits. Uses a linear congruential random number generator. **/
            alphabet = shuffle(digits, key, digits.length());
        }

        public final char digitAt(int index) {
            return alphabet.charAt(index);
        }

        public final int indexOfDigit(char ch) {
            return alphabet.indexOf(ch);
        }

        public final String encode(int startDigit, String input) {
            return encodeDigits(startDigit, input);
        }

        public final String shuffle(String toBeShuffled, int key, int n) {
            StringBuffer tempBuf = new StringBuffer(toBeShuffled);
            int len = toBeShuffled.length();
            int randomVal = key;
            // n swap pairs are made; for the ten-digit alphabet, n is ten.
            for (int i = 0; i < n; i++) {
                randomVal = next(randomVal);
                int ind1 = randomVal % len;
                randomVal = next(randomVal);
                int ind2 = randomVal % len;
                char tempCh = tempBuf.charAt(ind1);
                tempBuf.setCharAt(ind1, tempBuf.charAt(ind2));
                tempBuf.setCharAt(ind2, tempCh);
            }
            return tempBuf.toString();
        }

        public final int next(int random) {
            // The int multiply wraps on overflow, and the mask clears the sign bit, so the result
            // is never negative and the modulo below stays in 0..len-1.
            return (int) ((_a * random + _x) & 0x7FFFFFFF);
        }

        public final String encodeDigits(int startDigit, String toBeEncoded) {
            StringBuilder builder = new StringBuilder();
            int alphabetLength = alphabet.length();
            int inputlength = toBeEncoded.length();
            for (int i = 0; i < inputlength; i++) {

                char ch = toBeEncoded.charAt(i);
                // This is the character's position in the shuffled alphabet, not its numeric
                // value.
                int digit = indexOfDigit(ch);
                // A character outside the alphabet ends encoding, and the length check below then
                // returns null.
                if (digit < 0) {
                    break;
                }

                // shift each digit by the start digit and its position
                builder.append(digitAt((digit + startDigit + i) % alphabetLength));
            }

            return builder.length() == inputlength ? builder.toString() : null;
        }
    }
}
