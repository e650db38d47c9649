package com.android.billingclient.api;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Test code only: makes the Play billing stand-in's next flow for a SKU answer paid, with the
 * purchase signed as Play signs it, by the app's Play key (its private half is test data).
 */
public class PaidByTest {

    public static void payNextFlow(String sku, String token) throws Exception {
        String purchase = "{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
        BillingClient.paidByTest.add(new Purchase(purchase, sign(purchase)));
    }

    public static String sign(String purchaseData) throws Exception {
        try (InputStream in = PaidByTest.class.getResourceAsStream("/play-private-key.txt")) {
            byte[] key = Base64.getDecoder().decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim());
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
            signer.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        }
    }
}
