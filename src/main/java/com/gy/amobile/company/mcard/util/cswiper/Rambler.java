/*
 * Decrypts a hex-encoded card-reader track block and splits the recovered text into up to three
 * track strings. Both overloads start the same way. The format ID picks how the key is derived
 * from KSN and BDK, through DUKPTServer.GetDataKey or GetFixedKey, and which cipher runs: AES,
 * none, or TripleDES CBC. Bytes outside the printable range 32–122 are then dropped. The overloads
 * differ only in how tracks are located: the first scans for sentinel characters, the second cuts
 * the text by lengths the caller supplies.
 */
package com.gy.amobile.company.mcard.util.cswiper;

public class Rambler {

    /**
     * 解密
     */
    public static String[] decryptTrack(int formatID, String encTrack, String KSN, String BDK) {
        // Slots 0, 1 and 2 hold tracks 1, 2 and 3; a slot that is never filled stays an empty
        // string, not null.
        String Track[] = {"", "", ""};
        byte[] Key = null;

        if (formatID == 0x31        // 데이터 복호화에 사용되는 Session Key
                || formatID == 0x33
                || formatID == 0x34
                || formatID == 0x35
                || formatID == 0x38) {

            // Keys come back as hex strings and DES.String2Hex turns them into bytes; format 0x32
            // derives no key because its data is copied, not decrypted.
            Key = DES.String2Hex(DUKPTServer.GetDataKey(KSN, BDK));
        } else if (formatID == 0x36) {
            Key = DES.String2Hex(DUKPTServer.GetFixedKey(KSN, BDK));
        }

        byte[] bTrack;
        String sTrack = "";

        // 암호문
        byte[] bEncTrack = DES.String2Hex(encTrack);

        // MSR Track 데이터 복호화
        if (formatID == 0x31) {
            bTrack = AES.decrypt(bEncTrack, Key);
        } else if (formatID == 0x32) {
            // Format 0x32 carries plain data, so the hex-decoded bytes are copied unchanged.
            bTrack = new byte[bEncTrack.length];
            for (int i = 0; i < bEncTrack.length; i++) {
                bTrack[i] = bEncTrack[i];
            }
        } else {
            // Every format other than 0x31 and 0x32 goes through TripleDES CBC, including 0x36
            // with its fixed key.
            bTrack = TripleDES.decrypt_CBC(bEncTrack, Key);
        }

        // Only bytes 32..122 survive, so padding, control bytes and any byte of 0x80 or above
        // (negative as a Java byte) are removed, and so are '{' through '~'.
        for (int i = 0; i < bTrack.length; i++) {
            if (bTrack[i] >= 32 && bTrack[i] < 123)
                sTrack += (char) bTrack[i];
        }

        int T1S = -1;
        int T2S = -1;
        int T3S = -1;

        int T1E = -1;
        int T2E = -1;
        int T3E = -1;

        // These formats may hold tracks 1 and 2: track 1 runs from '%' to the next '?', and track
        // 2 from the first ';' after that '?'.
        if (formatID == 0x31
                || formatID == 0x32
                || formatID == 0x36
                || formatID == 0x38) {

            T1S = sTrack.indexOf('%');
            if (T1S >= 0) T1E = sTrack.indexOf('?', T1S + 1);

            if (T1E >= 0) T2S = sTrack.indexOf(';', T1E + 1);
            else T2S = sTrack.indexOf(';');
            if (T2S >= 0) T2E = sTrack.indexOf('?', T2S + 1);

            // Example: "%B123^X?;456=7?" gives Track[0] "%B123^X?" and Track[1] ";456=7?"; a start
            // with no closing '?' leaves its slot empty.
            if (T1S >= 0 && T1E > T1S) Track[0] = sTrack.substring(T1S, (T1E + 1));    // T1 (include last '?' char)
            if (T2S >= 0 && T2E > T2S) Track[1] = sTrack.substring(T2S, (T2E + 1));    // T2

        } else if (formatID == 0x33) {
            T1S = sTrack.indexOf('%');
            if (T1S >= 0) T1E = sTrack.indexOf('?', T1S + 1);

            if (T1S >= 0 && T1E > T1S) Track[0] = sTrack.substring(T1S, (T1E + 1));    // T1 (include last '?' char)
        } else if (formatID == 0x34) {
            // Tracks 2 and 3 both open with ';', so track 3 is the next ';' after track 2's
            // closing '?'.
            T2S = sTrack.indexOf(';');
            if (T2S >= 0) T2E = sTrack.indexOf('?', T2S + 1);

            if (T2E >= 0) T3S = sTrack.indexOf(';', T2E + 1);
            else T3S = sTrack.indexOf(';');
            if (T3S >= 0) T3E = sTrack.indexOf('?', T3S + 1);

            if (T2S >= 0 && T2E > T2S) Track[1] = sTrack.substring(T2S, (T2E + 1));    // T2
            if (T3S >= 0 && T3E > T3S) Track[2] = sTrack.substring(T3S, (T3E + 1));    // T3
        } else if (formatID == 0x35) {
            T2S = sTrack.indexOf(';');
            if (T2S >= 0) T2E = sTrack.indexOf('?', T2S + 1);
            if (T2S >= 0 && T2E > T2S) Track[1] = sTrack.substring(T2S, (T2E + 1));    // T2
        }
        // A format ID matching none of the parsing branches returns all three slots empty.
        return Track;
    }


    /**
     * Decrypts the same way as the sentinel overload, but cuts the filtered text by the given
     * lengths; lengths count characters after filtering, and a length of zero or less skips that
     * track.
     */
    public static String[] decryptTrack(int formatID, String encTrack, int T1Len, int T2Len, int T3Len, String KSN, String BDK) {
        String Track[] = {"", "", ""};
        byte[] Key = null;

        if (formatID == 0x31        // 데이터 복호화에 사용되는 Session Key
                || formatID == 0x33
                || formatID == 0x34
                || formatID == 0x35
                || formatID == 0x38) {

            Key = DES.String2Hex(DUKPTServer.GetDataKey(KSN, BDK));
        } else if (formatID == 0x36) {
            Key = DES.String2Hex(DUKPTServer.GetFixedKey(KSN, BDK));
        }

        byte[] bTrack;
        String sTrack = "";

        // 암호문
        byte[] bEncTrack = DES.String2Hex(encTrack);

        // MSR Track 데이터 복호화
        if (formatID == 0x31) {
            bTrack = AES.decrypt(bEncTrack, Key);
        } else if (formatID == 0x32) {
            bTrack = new byte[bEncTrack.length];
            for (int i = 0; i < bEncTrack.length; i++) {
                bTrack[i] = bEncTrack[i];
            }
        } else {
            bTrack = TripleDES.decrypt_CBC(bEncTrack, Key);
        }

        for (int i = 0; i < bTrack.length; i++) {
            if (bTrack[i] >= 32 && bTrack[i] < 123)
                sTrack += (char) bTrack[i];
        }

        // Starting at zero means that a missing track 1 leaves T1E at 0, so track 2 then begins at
        // offset 0.
        int T1S = 0;
        int T2S = 0;
        int T3S = 0;

        int T1E = 0;
        int T2E = 0;
        int T3E = 0;

        // tracks follow one another; each starts where the previous present one ended
        if (T1Len > 0) {
            T1S = 0;
            T1E = (T1S + T1Len);
            Track[0] = sTrack.substring(T1S, T1E);    // T1
        }
        if (T2Len > 0) {
            T2S = T1E;
            T2E = (T2S + T2Len);
            Track[1] = sTrack.substring(T2S, T2E);    // T2
        }
        if (T3Len > 0) {
            // Example: T1Len 0, T2Len 37, T3Len 10 puts track 2 at 0..37 and track 3 at 37..47;
            // substring throws StringIndexOutOfBoundsException if the lengths run past the
            // filtered text.
            T3S = (T2Len > 0) ? T2E : T1E;
            T3E = (T3S + T3Len);
            Track[2] = sTrack.substring(T3S, T3E);    // T3
        }
        return Track;
    }

}
