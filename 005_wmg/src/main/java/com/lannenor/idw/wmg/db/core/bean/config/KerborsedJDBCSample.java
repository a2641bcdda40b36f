/*
 * Runs one Hive query over JDBC, optionally after a Kerberos keytab login, and prints each
 * returned row to standard output. main starts from built-in defaults, replaces them only when
 * given exactly ten arguments, and passes everything to jdbcSample. jdbcSample sets Kerberos and
 * Hadoop system properties, appends the service principal to the URL and logs in through
 * loginViaKeyTab before it fills the URL placeholders and connects. Exceptions are printed, not
 * thrown.
 */
package com.lannenor.idw.wmg.db.core.bean.config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.security.UserGroupInformation;

public class KerborsedJDBCSample {

    public static void main(String[] args) {
        String userPrincipalName = "svcadmin/kdc-host.corp.example@CORP.EXAMPLE";
        String keytabPath = "/var/lib/idw_wmg/conf/svcadmin.keytab";
        String jdbcURL = "jdbc:hive2://{hostName}:{port}/{databaseName}";
        String hivePrinicipal = "principal=hive/{hostName}@{releam}";
        Boolean isKerberosed = true;

        String kdcHost = "kdc-host.corp.example";
        String hiveHost = "hive-host.corp.example";
        String hiveDatabase = "blending_191";
        String hiveDriverClass = "org.apache.hive.jdbc.HiveDriver";
        String hiveUserName = "svcadmin";
        String hivePassword = "<password>";
        Integer hivePort = 10000;
        String releam = "CORP.EXAMPLE";
        String winUtilHome = "C:\\winutils\\";
        String query = "select * from date_dim limit 10";
        // Any argument count other than ten keeps every default. The order is principal, keytab
        // path, KDC host, realm, Hive host, port, database, user, password, query. A non-numeric
        // port makes Integer.valueOf throw here.
        if (args.length == 10) {
            userPrincipalName = args[0];
            keytabPath = args[1];
            kdcHost = args[2];
            releam = args[3];
            hiveHost = args[4];
            hivePort = Integer.valueOf(args[5]);
            hiveDatabase = args[6];
            hiveUserName = args[7];
            hivePassword = args[8];
            query = args[9];
        }
        jdbcSample(userPrincipalName, keytabPath, jdbcURL, hivePrinicipal, isKerberosed, kdcHost, hiveHost,
                hiveDatabase, hiveDriverClass, hiveUserName, hivePassword, hivePort, releam, winUtilHome, query);
    }

    private static void jdbcSample(String userPrincipalName, String keytabPath, String jdbcURL, String hivePrinicipal,
            Boolean isKerberosed, String kdcHost, String hiveHost, String hiveDatabase, String hiveDriverClass,
            String hiveUserName, String hivePassword, Integer hivePort, String releam, String winUtilHome,
            String query) {

        if (isKerberosed) {
            System.setProperty("hadoop.home.dir", winUtilHome);
            System.setProperty("java.security.krb5.realm", releam);
            System.setProperty("java.security.krb5.kdc", kdcHost);
            jdbcURL = jdbcURL + ";" + hivePrinicipal;
            // Runs after the realm and KDC system properties are set, so the Kerberos login can
            // read them.
            loginViaKeyTab(userPrincipalName, keytabPath);
        }

        // jdbc:hive2://hostname:port/default;principal=hive/hostname@releam

        jdbcURL = jdbcURL.replaceAll("\\{hostName\\}", hiveHost).replaceAll("\\{port\\}", hivePort + "")
                .replaceAll("\\{databaseName\\}", hiveDatabase).replaceAll("\\{releam\\}", releam);

        Connection connection = null;
        Statement statement = null;
        ResultSet rs = null;
        try {
            // Loads the driver class so that DriverManager can find a driver for the hive2 URL.
            Class.forName(hiveDriverClass);
            connection = DriverManager.getConnection(jdbcURL, hiveUserName, hivePassword);
            statement = connection.createStatement();
            rs = statement.executeQuery(query);
            ResultSetMetaData rsmd = rs.getMetaData();
            int columnsNumber = rsmd.getColumnCount();
            while (rs.next()) {
                // JDBC column indexes start at 1, so the loop runs from 1 through columnsNumber.
                for (int i = 1; i <= columnsNumber; i++) {
                    System.out.print(rs.getString(i) + " ");
                }
                System.out.println();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes in the reverse order of opening. The null checks cover a failure partway
            // through, such as a bad query that leaves rs unset.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs a fresh Configuration with Kerberos authentication process-wide before logging in.
     * A failed login is only printed, so the caller continues without knowing it failed.
     */
    public static void loginViaKeyTab(String principalName, String keytabPath){
        try {
            Configuration conf = new Configuration();
            conf.set("hadoop.security.authentication", "Kerberos");
            UserGroupInformation.setConfiguration(conf);
            UserGroupInformation.loginUserFromKeytab( principalName , keytabPath);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
