/*
 * Declares a repository's crypto and credential operations as Kotlin suspend functions. Each takes
 * a Continuation as its last argument and returns Object, which is either the result or the
 * coroutine suspension marker.
 */
package app.biometric.password;

import javax.crypto.Cipher;

import kotlin.coroutines.Continuation;

public interface CryptoRepository {
    Object decrypt(String cipherText, Continuation continuation);

    Object encrypt(String plainText, Continuation continuation);

    Object fetchToken(String alias, Continuation continuation);

    Object generateKey(Continuation continuation);

    Object storeValue(String value, Continuation continuation);

    Object getKey(String alias, Continuation continuation);

    Object initCipher(Cipher cipher, Continuation continuation);

    Object loadKeys(Continuation continuation);

    Object rotateKey(Continuation continuation);

    Object saveCredentials(
            String user,
            String token,
            Continuation continuation
    );

    Object deleteToken(String alias, Continuation continuation);

    /**
     * Unlike the others, this continuation is typed, so the value it resumes with must be a
     * String.
     */
    Object fetchCookieValue(String name, Continuation<? super String> continuation);
}
