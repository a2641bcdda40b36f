/*
 * Runs Hive statements by invoking the beeline CLI on a remote host over an SSH session held by
 * SSHManager. The constructor builds a hive2 JDBC URL into dataSourceBean, and every beeline
 * command embeds that URL. Each command returns a Pair whose key is checked against 0 as the exit
 * status and whose value is read as the command's output. The session is opened by
 * initializeConnection or executeKinitCommand and closed by closeConnection, so executeCommand and
 * the methods built on it need an open session first. testConnection runs kinit, which connects
 * and disconnects, then reconnects and runs a trivial query.
 */
package com.lannenor.idw.wmg.db.core.dao;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.model.Pair;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.db.core.util.SSHManager;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * The class <code>EmrHiveDao</code>execute query on hive using beeline command in case of kerberorize cluster(in EMR)
 * 
 */
public class EmrHiveDao extends DefaultHiveDao {

    /**
     * The queue parameter is appended to the URL for the connectivity check and row counts only.
     * DDL and table listing run without it.
     */
    private static final String EZ_QUEUE_NAME_MIGRATION = "?ez.queue.name=migration";

    private static final String BEELINE_U = "beeline -u '";

    SSHManager sshManager = null;

    /**
     * The URL is built here so that every later command can read it from dataSourceBean.
     */
    public EmrHiveDao(DataSourceBean dataSourceBean) {
        sshManager = new SSHManager();
        this.dataSourceBean = dataSourceBean;
        buildJdbcUrl();
    }

    @Override
    public DataSourceBean getDataSourceBean() {
        return dataSourceBean;
    }

    @Override
    public boolean initializeConnection() throws EtlOffloadException {
        sshManager.connect(dataSourceBean.getSshSource().getHostName(), dataSourceBean.getSshSource().getUserName(),
                dataSourceBean.getSshSource().getPassword(), dataSourceBean.getSshSource().getKey(),
                dataSourceBean.getSshSource().getPort());
        // Exit status 0 from "select 1" counts as a working connection. The SSH session opened
        // above is left open for later commands.
        String command = BEELINE_U + dataSourceBean.getJdbcUrl() + EZ_QUEUE_NAME_MIGRATION + "' -n hive -e 'select 1;'";
        Pair<Integer, String> result = sshManager.runCommand(command);

        if (result == null || result.getKey() != 0) {
            return false;
        }
        return true;

    }

    @Override
    public Pair<Integer, String> executeCommand(String command) {
        return sshManager.runCommand(command);

    }

    @Override
    public Long getTableRowCount(String tableName, boolean isTransactional) {
        String transactionProperty = isTransactional ? getTransacationalProperties() : "";
        // With the header off and csv2 output, the output is just the count. For example, "42\n"
        // parses to 42. A null result, non-zero exit or null output gives 0.
        Pair<Integer, String> noOfRowsOut = executeCommand(BEELINE_U + dataSourceBean.getJdbcUrl() + EZ_QUEUE_NAME_MIGRATION
                + "' --showHeader=false  --outputformat=csv2 -n hive -e '" + transactionProperty + "select count(1) from "
                + CoreUtil.applyInvertedComma(tableName) + ";'");
        return (noOfRowsOut != null && noOfRowsOut.getKey() == 0 && noOfRowsOut.getValue() != null)
                ? Long.parseLong(noOfRowsOut.getValue().replace("\n", "").trim())
                : 0;

    }

    @Override
    public boolean executeDDL(String ddl, boolean isTransactional) {
        String transactionProperty = isTransactional ? getTransacationalProperties() : "";
        // Each single quote in the DDL becomes '\'' so that it survives the shell's single-quoted
        // -e argument. For example, COMMENT 'x' is sent as COMMENT '\''x'\''. Success means exit
        // status 0.
        Pair<Integer, String> result = executeCommand(BEELINE_U + dataSourceBean.getJdbcUrl() + "' -n hive -e '" + transactionProperty + ddl.replace("'", "'\\''") + ";'");
        return (result != null && result.getKey() == 0);

    }

    @Override
    public List<String> getTableNamesFromDB(String database) {
        // Output lists one table name per line. A null result or non-zero exit returns null, not
        // an empty list.
        String command = BEELINE_U + dataSourceBean.getJdbcUrl()
                + "' -n hive --showHeader=false  --outputformat=csv2  -e  'use " + database + ";show tables;'";
        Pair<Integer, String> outTables = executeCommand(command);
        if (outTables != null && outTables.getKey() == 0) {
            return Arrays.asList(outTables.getValue().split("\n"));
        }
        return null;
    }

    @Override
    public void closeConnection() {
        sshManager.disconnect();
    }

    private void buildJdbcUrl() {
        String jdbcUrl = "jdbc:hive2://" + dataSourceBean.getHostName() + ":" + dataSourceBean.getPort() + "/" + "default";
        if (dataSourceBean.isKerberos() && dataSourceBean.getKerberoseConnectionInfo() != null) {
            jdbcUrl += ";principal=" + dataSourceBean.getKerberoseConnectionInfo().getServicePrincipal();
        }
        dataSourceBean.setJdbcUrl(jdbcUrl);
    }

    @Override
    public void executeKinitCommand() throws EtlOffloadException {

        if (dataSourceBean.isKerberos()) {
            // Runs only for Kerberos sources. It opens its own SSH session and closes it on both
            // outcomes.
            sshManager.connect(dataSourceBean.getSshSource().getHostName(), dataSourceBean.getSshSource().getUserName(),
                    dataSourceBean.getSshSource().getPassword(), dataSourceBean.getSshSource().getKey(),
                    dataSourceBean.getSshSource().getPort());
            Pair<Integer, String> result = executeCommand(CoreUtil.getKinitCommandForSecureCluster(dataSourceBean));
            // A null result or exit status 1 is treated as failure, which closes the session and
            // throws.
            if (result == null || (result != null && result.getKey() == 1)) {
                closeConnection();
                throw new EtlOffloadException("Error while excuting Kinit Cmd:");
            }
            closeConnection();

        }

    }

    private String getTransacationalProperties() {
        // These settings are prepended to a statement when isTransactional is true. They turn on
        // concurrency and bucketing, set non-strict dynamic partitioning, and select the
        // DbTxnManager transaction manager.
        return "set hive.support.concurrency = true;" + "set hive.enforce.bucketing = true;" + "set hive.exec.dynamic.partition.mode = nonstrict;"
                + "set hive.txn.manager=org.apache.hadoop.hive.ql.lockmgr.DbTxnManager;";

    }

    @Override
    public boolean testConnection() throws EtlOffloadException {
        // Kinit must run first because it disconnects when finished. initializeConnection then
        // opens the session again for the check.
        executeKinitCommand();
        return initializeConnection(); 

    }

}
