/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, two digits per
 * byte.
 */
package com.online.hallpay.http;

import java.security.MessageDigest;

public class MD5 {
    public static String getMD5(String data) {
        StringBuffer sb = new StringBuffer();
        MessageDigest digest = null;
        byte[] bs = null;

        try {
            digest = MessageDigest.getInstance("MD5");
            bs = digest.digest(data.getBytes("UTF-8"));

            for(int i = 0; i < bs.length; ++i) {
                // Masking with 255 maps -1 to 255 ("ff"); single digits get a leading zero, e.g. 5
                // becomes "05".
                String c = Integer.toHexString(bs[i] & 255);
                if (c.length() == 1 ) {
                    c = "0" + c;
                }

                sb.append(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
