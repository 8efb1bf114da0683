/*
 * Checks SignatureVerifier.verifyPurchase against purchase JSON signed here with freshly generated
 * RSA keys. The public key and signatures are passed as Base64 strings without line breaks, the
 * same form the sign helper produces. One test covers a good signature, altered data and a
 * different signing key; the other covers empty or malformed inputs, which must yield false rather
 * than an exception.
 */
package com.torvivik.android.ui.subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies a working android.util.Base64; the plain JVM's Android stubs would throw
 * instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    /**
     * Signs the UTF-8 bytes with SHA1withRSA and encodes the result as one Base64 line with
     * NO_WRAP.
     */
    private static String sign(KeyPair pair, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    @Test
    public void purchaseIsVerifiedOnlyWhenSignedByTheKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded gives the X.509 form of the public key, Base64 encoded on one line.
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"vip_month\",\"purchaseState\":0}";
        String signature = sign(pair, purchase);

        assertTrue(SignatureVerifier.verifyPurchase(publicKey, purchase, signature));
        // Changing one product id in the signed data makes the same signature fail.
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, purchase.replace("vip_month", "vip_year"), signature));
        KeyPair other = generator.generateKeyPair();
        // A valid signature from another key pair fails against this public key.
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, purchase, sign(other, purchase)));
    }

    @Test
    public void missingInputsOrBadSignatureAreUnverified() throws Exception {
        // The default key size is enough here, since no valid signature is ever made.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        // An empty signature, an empty key, empty purchase data and a signature that is not Base64
        // each return false.
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, "{}", ""));
        assertFalse(SignatureVerifier.verifyPurchase("", "{}", "c2ln"));
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, "", "c2ln"));
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, "{}", "not base64 !!"));
    }
}
