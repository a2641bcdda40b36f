/*
 * Logs the process into Hadoop using Kerberos. secureLogin first attempts the JAAS entry "Client"
 * from jaas.conf in the IDW_CONF directory and hands the resulting Subject to
 * UserGroupInformation. If that JAAS login fails, it falls back to a keytab login, using the
 * principal and keytab path from client.properties in the same directory. The other two public
 * methods read that same properties file, one to build a kinit command line and one to report the
 * Kerberos flag. All state is process-wide: system properties, the static UGI configuration and
 * the cached ugi.
 */
package com.lannenor.idw.util.gov.kerberos;

import com.lannenor.idw.util.gov.kerberos.exception.SecureLoginException;
import com.lannenor.idw.util.logging.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.security.UserGroupInformation;

public class SecureLogin {
	/**
	 * Filled by the first keytab login and reused by later ones, so repeat calls only check and
	 * renew its ticket.
	 */
	private static UserGroupInformation ugi;
	private static final String KERBEROS = "Kerberos";
	private static final Logger LOGGER = Logger.getInstance(SecureLogin.class);

	/**
	 * secure login
	 * 
	 * @throws SecureLoginException
	 */
	public static void secureLogin() throws SecureLoginException {

		Configuration conf = new Configuration();
		conf.set("hadoop.security.authentication", KERBEROS);
		// Setting this to false lets the Java GSS layer obtain Kerberos credentials beyond those
		// in the current Subject.
		System.setProperty("javax.security.auth.useSubjectCredsOnly", "false");
		System.setProperty("sun.security.krb5.debug", "true");
		String idwConf = System.getenv("IDW_CONF");
		System.setProperty("java.security.auth.login.config", idwConf + "/jaas.conf");
		try {
			LOGGER.info("Logging in through cached ticket");
			// Throws LoginException if the JAAS entry is missing or the cached ticket cannot be
			// used.
			LoginContext loginContext = new LoginContext("Client", new LoginCallbackHandler());

			loginContext.login();
			Subject sub = loginContext.getSubject();
			// Must run before loginUserFromSubject so UGI uses Kerberos authentication rather than
			// its default.
			UserGroupInformation.setConfiguration(conf);
			UserGroupInformation.loginUserFromSubject(sub);
		} catch (IOException e) {
			// This IOException can only come from the Hadoop login step, so the process fails here
			// with no keytab fallback.
			LOGGER.error("Error while secure login : Hadoop token not found", e, new String[0]);
			throw new SecureLoginException("Error while secure login : Hadoop token not found", e);

		} catch (LoginException e) {
			LOGGER.error("Error while secure login : JAAS config DBClientCache error", e, new String[0]);
			// A JAAS failure is logged but not thrown; the keytab path decides the outcome.
			loginViaKeytab(conf);
		}

	}

	private static void loginViaKeytab(Configuration conf) throws SecureLoginException {
		try {
			String idwConf = System.getenv("IDW_CONF");
			
			UserGroupInformation.setConfiguration(conf);
			
			Properties props = new Properties();
			props.load(new FileInputStream(idwConf + "/client.properties"));
			String principalName = props.getProperty("client.principal.name");
			String keytabPath = props.getProperty("client.keytab.path");
			if (ugi == null) {
				ugi = UserGroupInformation.loginUserFromKeytabAndReturnUGI(principalName, keytabPath);
			}
			// Resets the process-wide login user from the keytab on every fallback call,
			// separately from the cached ugi.
			UserGroupInformation.loginUserFromKeytab(principalName, keytabPath);
			// Renews the cached ugi's ticket from the keytab when Hadoop finds it due.
			ugi.checkTGTAndReloginFromKeytab();
			return;
		} catch (IOException e) {
			LOGGER.error("Error while reading keytab file", e, new String[0]);
			// A missing or unreadable client.properties or keytab ends up here.
			throw new SecureLoginException("Error while reading keytab file", e);
		}
	}

	/**
	 * generate KiniT Command
	 * 
	 * @return kinit command
	 * @throws SecureLoginException
	 */
	public static String generateKinitCmd() throws SecureLoginException {
		try {
			String idwConf = System.getenv("IDW_CONF");
			Properties props = new Properties();
			props.load(new FileInputStream(idwConf + "/client.properties"));
			String principalName = props.getProperty("client.principal.name");
			String keytabPath = props.getProperty("client.keytab.path");
			// For principal p and keytab path /k, the result is "kinit p -kt /k".
			return "kinit " + principalName + " -kt " + keytabPath;
		} catch (IOException e) {
			LOGGER.error("Error while generateKinitCmd", e, new String[0]);
			throw new SecureLoginException("Error while generateKinitCmd", e);
		}

	}

	/**
	 * Reads the Kerberos flag from the client properties.
	 * 
	 * @return whether Kerberos is enabled
	 * @throws SecureLoginException
	 */
	public static boolean isKerberoseActive() throws SecureLoginException {
		try {
			String idwConf = System.getenv("IDW_CONF");
			Properties props = new Properties();
			props.load(new FileInputStream(idwConf + "/client.properties"));
			boolean isKerberosEnable = false;

			// The key is read as spelled; a missing key or any value other than "true", ignoring
			// case, gives false.
			isKerberosEnable = Boolean.parseBoolean(props.getProperty("isKerbrosEnable"));
			return isKerberosEnable;
		} catch (IOException e) {
			LOGGER.error("Error while isKerberoseActive", e, new String[0]);
			throw new SecureLoginException("Error while isKerberoseActive", e);
		}

	}
}
