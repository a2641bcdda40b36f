package com.lannenor.idw.wmg.core.common;

/**
 * String keys naming Kerberos and Hadoop security settings, plus the "Kerberos" value for the
 * authentication mode; interface fields are implicitly public static final constants.
 */
public interface WMGSecurityConstants {
	public String KERBEROS_ENABLED = "kerberos.enabled";
	public String KERBEROS_REALM = "kerberos.realm";
	public String USER_KERBEROS_KEYTAB_FILE_PATH = "user.kerberos.keytab.file.path";
	public String KERBEROS_KINIT_COMMAND = "kerberos.kinit.command";
	public String HADOOP_SECURITY_AUTHENTICATION = "hadoop.security.authentication";
	public String USER_KERBEROS_PRINCIPAL = "user.kerberos.principal";
    public String HADOOP_SECURITY_AUTHENTICATION_KERBEROS = "Kerberos";

}
