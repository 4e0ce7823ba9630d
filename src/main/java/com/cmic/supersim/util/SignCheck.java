/*
 * Computes the SHA-1 fingerprint of the app's first signing certificate as uppercase hex pairs
 * joined by colons, and compares it with a fixed expected string. The constructor computes the
 * fingerprint once through getSignature and caches it. isSignatureValid then compares only that
 * cached value. A SHA-1 digest is 20 bytes, so a full fingerprint is 59 characters: 40 hex digits
 * and 19 colons.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignCheck {

    private static final String TAG = "SignCheck";
    /** 期望的签名证书SHA1 */
    private static final String expectedSignature =
            "9C:8A:4E:58:D4:CB:7F:3E:B8:9F:B6:EA:E2:13:77:38:17:09:95:AD";

    private Context context;
    private String signature = null;

    /**
     * Default constructor.
     *
     * @param c the context
     */
    public SignCheck(Context c) {
        context = c;
        // Computed once here, so isSignatureValid never queries the package manager again.
        signature = getSignature();
    }

    /**
     * convenient method to return a Hex string of a byte array. aabbcc ->AA:BB:CC
     *
     * @param bytes the byte array
     * @return the Hex String.
     */
    private String bytesToHex(byte[] bytes) {

        // Integer.toHexString widens each signed byte, so the loop pads or trims to two digits.
        // Example: 0x0A gives a, padded to 0A; -1 gives ffffffff, cut to ff, then FF. So the bytes
        // {0x0A, 0xFF} become 0A:FF.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {

            String b = Integer.toHexString(bytes[i]);
            int bLength = b.length();
            if (bLength == 1) {
                b = "0" + b;
            }
            if (bLength > 2) {
                b = b.substring(bLength - 2, bLength);
            }
            sb.append(b.toUpperCase());
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    /**
     * Retrieves the SHA1 Signature in use by our code.
     *
     * @return SHA1 Signature
     */
    public String getSignature() {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // GET_SIGNATURES fills this array, and only the first entry is fingerprinted, so any
        // further signers are ignored.
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);

        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {

            // The digest covers the full DER encoding from getEncoded, which is the standard
            // certificate fingerprint.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = bytesToHex(publicKey);

        } catch (NoSuchAlgorithmException e1) {

            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }

    /**
     * Checks if our code has a valid signature.
     *
     * @return true if the signature represents the original code-signing key.
     */
    public boolean isSignatureValid() {
        // The comparison is exact and case-sensitive. bytesToHex emits uppercase with colons, the
        // same form as expectedSignature.
        signature = signature.trim();
        if (signature.equals(expectedSignature)) {
            return true;
        } else {
            return false;
        }
    }
}
