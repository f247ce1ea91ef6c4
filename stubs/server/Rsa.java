// Training server stand-in (not the real training server): the RSA key pair made at start. The
// public key is handed out as Base64 of its X.509 encoding; the app encrypts the login password
// with RSA/ECB/PKCS1Padding in 117-byte blocks, joins the cipher blocks and Base64-encodes them,
// and decrypt() undoes exactly that.
package server;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

public final class Rsa {

    private final KeyPair keys;

    Rsa() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Decrypts what the app sends; throws when it is not Base64 or not encrypted with this key. */
    public String decrypt(String base64) throws GeneralSecurityException {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        int block = (((RSAPublicKey) keys.getPublic()).getModulus().bitLength() + 7) / 8;
        if (data.length == 0 || data.length % block != 0) {
            throw new GeneralSecurityException("cipher text is not a whole number of blocks");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.writeBytes(cipher.doFinal(data, off, block));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
