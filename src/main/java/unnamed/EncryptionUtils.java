/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text; both methods derive key and IV from one key string and log elapsed milliseconds.
 */
package unnamed;

import android.util.Base64;

import com.google.common.base.Stopwatch;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {
    public static String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static String ALGORITHM = "AES";

    // The IV is the first 16 characters of the key
    public static String decrypt(String content, String key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Stopwatch stopwatch = Stopwatch.createStarted();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Mode 2 is Cipher.DECRYPT_MODE; AES needs 16, 24 or 32 key bytes, and a key under 16
        // characters makes substring throw.
        cipher.init(2, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM), new IvParameterSpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        // A wrong key or altered input typically fails in doFinal with BadPaddingException.
        String result = new String(cipher.doFinal(Base64.decode(content, 0)), StandardCharsets.UTF_8);
        LogUtils.log("decrypt completely, elapsed " + stopwatch.elapsed(TimeUnit.MILLISECONDS) + " ms");
        return result;
    }

    public static String encrypt(String content, String key) throws IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        Stopwatch stopwatch = Stopwatch.createStarted();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Mode 1 is Cipher.ENCRYPT_MODE; decrypt needs the same key string to recover the text.
        cipher.init(1, new SecretKeySpec(key.getBytes(), ALGORITHM), new IvParameterSpec(key.substring(0, 16).getBytes()));
        // PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes of text give 16 bytes of
        // ciphertext; flag 0 is Base64.DEFAULT.
        String encoded = Base64.encodeToString(cipher.doFinal(content.getBytes()), 0);
        LogUtils.log("encrypt completely, elapsed " + stopwatch.elapsed(TimeUnit.MILLISECONDS) + " ms");
        return encoded;
    }
}
