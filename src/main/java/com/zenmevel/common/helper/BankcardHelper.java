/*
 * Checks a bank card number by computing a Luhn check digit over all but its last character and
 * comparing that digit with the last character.
 */
package com.zenmevel.common.helper;

public class BankcardHelper {
    public static boolean checkBankCard(String cardId) {
        // An empty card yields 'N' and fails. A one-character card passes an empty body, which
        // also yields 'N'.
        char bit = cardId.isEmpty() ? 'N' : getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        if (bit == 'N') {
            return false;
        }

        return cardId.charAt(cardId.length() - 1) == bit;
    }

    private static char getBankCardCheckCode(String nonCheckCodeBankCard) {
        if (nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().isEmpty() || !nonCheckCodeBankCard.matches("\\d+")) {
            return 'N';
        }

        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // Sums the digits of a doubled value, so 8 becomes 16 and then 1 + 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }

        // For body "7992739871", the sum is 67, and 10 - 7 gives '3'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
}
