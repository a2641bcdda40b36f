/*
 * Checks that CoreEncryptUtils.encrypt changes the text and decrypt turns it back, and that
 * decrypt hands back text that is not ciphertext unchanged instead of failing.
 */
package com.lannenor.idw.util.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class CoreEncryptUtilsTest {

    @Test
    void encryptedTextDecryptsBackAndPlainTextPassesThrough() throws Exception {
        String encrypted = CoreEncryptUtils.encrypt("s3cret-Pass");
        assertNotEquals("s3cret-Pass", encrypted);
        assertEquals("s3cret-Pass", CoreEncryptUtils.decrypt(encrypted));
        assertEquals("not ciphertext", CoreEncryptUtils.decrypt("not ciphertext"));
    }
}
