/*
 * Checks a purchase's signed JSON against an RSA public key. verifyPurchase rejects empty inputs,
 * decodePublicKey turns the Base64 X.509 key into a PublicKey, and verifySignature checks a
 * SHA1withRSA signature over the data bytes. A bad signature encoding or key mismatch gives false,
 * a bad key specification gives IOException, and a missing algorithm gives RuntimeException.
 */
package com.torvivik.android.ui.subscription;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    /**
     * Verifies that the data was signed with the given signature, and returns
     * whether the verification succeeded.
     *
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData      the signed JSON string (signed, not encrypted)
     * @param signature       the signature for the data, signed with the private key
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // Any empty argument means not verified, before any decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||  TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = SignatureVerifier.decodePublicKey(base64PublicKey);
        return SignatureVerifier.verifySignature(key, signedData, signature);
    }

    public static PublicKey decodePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Flag 0 is Base64.DEFAULT.
            byte[] decodedKey = Base64.decode(encodedPublicKey, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }

    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // Signature text that is not valid Base64 counts as not verified instead of throwing.
            signatureBytes = Base64.decode(signature, 0);
        } catch (IllegalArgumentException e) {
            return false;
        }


        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            return false;
        }
    }
}
