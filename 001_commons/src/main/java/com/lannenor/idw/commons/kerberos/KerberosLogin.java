package com.lannenor.idw.commons.kerberos;

import com.lannenor.idw.commons.kerberos.exception.KrbLoginException;
import com.lannenor.idw.commons.logging.IDWLogger;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.security.UserGroupInformation;
import org.slf4j.Logger;

public class KerberosLogin {

    private KerberosLogin() {

    }

    private static final String CLIENT = "Client";

    private static final String JAVA_SECURITY_AUTH_LOGIN_CONFIG = "java.security.auth.login.config";
    private static final String SUN_SECURITY_KRB5_DEBUG = "sun.security.krb5.debug";
    private static final String JAVAX_SECURITY_AUTH_USE_SUBJECT_CREDS_ONLY = "javax.security.auth.useSubjectCredsOnly";
    private static final String HADOOP_SECURITY_AUTHENTICATION = "hadoop.security.authentication";
    private static UserGroupInformation ugi;
    private static final String KERBEROS = "Kerberos";
    private static final Logger LOGGER = IDWLogger.getLogger(KerberosLogin.class);

    /**
     * Kerberos login.
     * 
     * @param principalName
     *            the principal name
     * @param keytabPath
     *            the keytab path
     * @throws KrbLoginException
     *             the krb login exception
     */
    public static void krbLogin(String principalName, String keytabPath) throws KrbLoginException {

        Configuration conf = new Configuration();
        conf.set(HADOOP_SECURITY_AUTHENTICATION, KERBEROS);

        System.setProperty(JAVAX_SECURITY_AUTH_USE_SUBJECT_CREDS_ONLY, "false");
        System.setProperty(SUN_SECURITY_KRB5_DEBUG, "true");

        loginViaKeytab(conf, principalName, keytabPath);

    }

    /**
     * Login via keytab.
     * 
     * @param conf
     *            the conf
     * @param principalName
     *            the principal name
     * @param keytabPath
     *            the keytab path
     * @throws KrbLoginException
     *             if the keytab login fails
     */
    private static void loginViaKeytab(Configuration conf, String principalName, String keytabPath) throws KrbLoginException {
        try {
            UserGroupInformation.setConfiguration(conf);
            if(ugi == null){
                ugi = UserGroupInformation.loginUserFromKeytabAndReturnUGI(principalName, keytabPath);
            }
            UserGroupInformation.loginUserFromKeytab(principalName, keytabPath);
            ugi.checkTGTAndReloginFromKeytab();
        } catch (IOException e) {
            LOGGER.error("Error while reading keytab file", e);
            throw new KrbLoginException("Error while reading keytab file", e);
        }
    }

    /**
     * Generate kinit command.
     * 
     * @param principalName
     *            the principal name
     * @param keytabPath
     *            the keytab path
     * @return the kinit command
     */
    public static String generateKinitCmd(String principalName, String keytabPath) {
        return "kinit " + principalName + " -kt " + keytabPath;
    }
}
