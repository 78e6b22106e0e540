/*
 * Turns a string into a lowercase hexadecimal SHA-256 digest after appending a fixed suffix, so
 * equal inputs give the same 64-character text; it returns null when SHA-256 is unavailable.
 */
package com.brivenix.urgpediatrie.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

    /**
     * This function calculate the SHA-256 code of inputString
     *
     * @param inputString to calculate the SHA-256
     * @return SHA-256 calculated from inputString
     */
    public static String sha256String(String inputString) {
        String hexStr;
        byte[] hash;
        // Because this is string concatenation, a null input is hashed as the text null followed
        // by the suffix.
        inputString += "J3-7i7.7Y(7Dt_MPX!7AX)nHV@g&";

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset, so the digest depends on that encoding.
            hash = digest.digest(inputString.getBytes());
        } catch (NoSuchAlgorithmException e1) {
            hash = null;
            Log.wtf("HASH", "Can't calculate SHA-256");
        }

        if (hash != null) {
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // toHexString sign-extends negative bytes: -1 gives ffffffff, so only the last two
                // characters are kept, while 10 gives a, which is padded to 0a.
                String hex = Integer.toHexString(hash[i]);
                if (hex.length() == 1) {
                    hexString.append("0");
                    hexString.append(hex.charAt(hex.length() - 1));
                } else {
                    hexString.append(hex.substring(hex.length() - 2));
                }
            }
            hexStr = hexString.toString();
        } else {
            hexStr = null;
        }

        return hexStr;
    }
}
