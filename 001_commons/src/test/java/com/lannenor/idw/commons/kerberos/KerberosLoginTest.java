/*
 * Tests the Kerberos keytab login against an in-process MiniKdc that is started once for the
 * class. The KDC issues two principals with a keytab each. One test logs in with the matching
 * keytab and checks the UserGroupInformation login user. The other pairs one principal with the
 * other principal's keytab and expects KrbLoginException. Both tests share the static KDC and
 * keytab fields that startKdc sets.
 */
package com.lannenor.idw.commons.kerberos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.apache.hadoop.minikdc.MiniKdc;
import org.apache.hadoop.security.UserGroupInformation;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lannenor.idw.commons.kerberos.exception.KrbLoginException;

/** All Kerberos logins in one class: UserGroupInformation keeps its login user in static state. */
class KerberosLoginTest {

    private static MiniKdc kdc;
    private static File aliceKeytab;
    private static File bobKeytab;

    @BeforeAll
    static void startKdc(@TempDir Path dir) throws Exception {
        kdc = new MiniKdc(MiniKdc.createConf(), dir.toFile()); // start() writes krb5.conf, sets java.security.krb5.conf
        kdc.start();
        aliceKeytab = dir.resolve("alice.keytab").toFile();
        bobKeytab = dir.resolve("bob.keytab").toFile();
        // Each createPrincipal call writes a keytab that holds only that principal's keys, which
        // is what makes the cross-keytab login fail.
        kdc.createPrincipal(aliceKeytab, "alice");
        kdc.createPrincipal(bobKeytab, "bob");
    }

    @AfterAll
    static void stopKdc() {
        kdc.stop();
    }

    @Test
    void logsInFromKeytab() throws Exception {
        // The realm comes from the running KDC, so the full principal name is built at run time.
        String principal = "alice@" + kdc.getRealm();
        KerberosLogin.krbLogin(principal, aliceKeytab.getPath());

        UserGroupInformation user = UserGroupInformation.getLoginUser();
        // The login user's name is the full principal, realm included.
        assertEquals(principal, user.getUserName());
        assertTrue(user.hasKerberosCredentials());
    }

    @Test
    void keytabOfAnotherPrincipalFails() {
        // Alice's name with Bob's keytab: the keytab has no key for alice, so the login has to
        // fail.
        assertThrows(KrbLoginException.class,
                () -> KerberosLogin.krbLogin("alice@" + kdc.getRealm(), bobKeytab.getPath()));
    }
}
