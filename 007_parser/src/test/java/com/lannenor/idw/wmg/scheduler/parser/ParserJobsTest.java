/*
 * Exercises four command-line entry points and the StAX deftable parser against sample files found
 * on the classpath under /samples. The Control M helper test zips the graph sources from the
 * folder named by the IDW_WMG_CONF environment variable, runs the helper into a temporary folder,
 * then checks the per-folder CSV reports and the generated graph page. The other entry-point tests
 * print their results to standard output, so they run through stdout(), which redirects System.out
 * into a buffer and puts the original stream back afterwards.
 */
package com.lannenor.idw.wmg.scheduler.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lannenor.idw.wmg.scheduler.parser.model.ControlMDeftable;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMFolder;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMJob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The four 007 jobs on the samples under src/test/resources/samples. */
class ParserJobsTest {

    /**
     * Both driver folders go to the programs as one comma-joined argument.
     */
    private static final String DRIVER_DIRS = sample("driver_ksh") + "," + sample("driver_ksh2");

    @Test
    void controlMHelperWritesReportsAndGraph(@TempDir Path tmp) throws Exception {
        // graph library built from the shipped conf/graph sources
        File zip = tmp.resolve("graph.zip").toFile();
        // zip4j packs the graph/graph folder of the configured conf folder into the archive the
        // helper takes as its graph library.
        new ZipFile(zip).addFolder(new File(System.getenv("IDW_WMG_CONF"), "graph/graph"), new ZipParameters());
        Path out = tmp.resolve("out");

        // Arguments in order: the input XML folder, the output folder, the graph zip and the
        // driver folders.
        ControlMHelper.main(new String[] {sample("input"), out.toString(), zip.getPath(), DRIVER_DIRS});

        // Reports land in a subfolder named after the Control M folder, here SALES_DAILY.
        String analysis = read(out.resolve("SALES_DAILY/SALES_DAILY_analysis.csv"));
        // Multi-value fields such as the run days "1,2,3,4,5" are quoted, so their commas do not
        // split the CSV row.
        assertTrue(analysis.contains("SALES_DWH,STAGE,SLS_LOAD_CUSTOMER,load_customer.ksh,/apps/etl/driver_ksh,SALES_DAILY,,"
            + "\"SLS_LOAD_CUSTOMER-OK\",\"1,2,3,4,5\",\"0200\",\"0600\",YES,\"[run_sql.ksh]\",1,\"["), analysis);
        assertTrue(analysis.contains("]\",4,\"[calc_cust_score.exe]\",1\n"), analysis);
        assertTrue(analysis.contains(",NO,\"[]\",0,\"[INLINE.sql]\",1,\"[]\",0\n"), analysis);

        String dependencies = read(out.resolve("SALES_DAILY/SALES_DAILY_jobs_dependency.csv"));
        // A job with no in-conditions still gets a row, with its condition and parent columns left
        // empty.
        assertTrue(dependencies.contains("SLS_LOAD_CUSTOMER,STAGE,,,,\n"), dependencies);
        assertTrue(dependencies.contains("SLS_LOAD_ORDERS,DWH,SLS_LOAD_CUSTOMER-OK,SLS_LOAD_CUSTOMER,STAGE,SLS_LOAD_CUSTOMER-OK\n"));
        // A condition that no job of the folder sets, here FIN_GL_CLOSE-OK, keeps its name but
        // gets no parent job or application.
        assertTrue(dependencies.contains("SLS_LOAD_ORDERS,DWH,FIN_GL_CLOSE-OK,,,\n"));
        // a second job waiting on the same condition gets its parent too
        assertTrue(dependencies.contains("SLS_CUST_REPORT,RPT,SLS_LOAD_CUSTOMER-OK,SLS_LOAD_CUSTOMER,STAGE,SLS_LOAD_CUSTOMER-OK\n"),
            dependencies);

        String mainJs = read(out.resolve("SALES_DAILY/graph/scripts/main.js"));
        // The placeholder must be gone, which shows the graph JSON was written into the script.
        assertFalse(mainJs.contains("IDW_GRAPH_JSON"));
        // Node ids join job name, application, run days and in-conditions, and each edge is
        // labelled with the linking condition.
        assertTrue(mainJs.contains("{\"u\":\"SLS_LOAD_CUSTOMER_STAGE[1,2,3,4,5][]\","
            + "\"v\":\"SLS_CUST_REPORT_RPT[1,2,3,4,5][SLS_LOAD_CUSTOMER-OK]\",\"value\":{\"label\":\"SLS_LOAD_CUSTOMER-OK\"}}"), mainJs);
        assertTrue(out.resolve("SALES_DAILY/graph/index.html").toFile().isFile());
    }

    @Test
    void driverScriptParserPrintsChildFilesPerKsh() {
        String printed = stdout(() -> DriverScriptParser.main(new String[] {DRIVER_DIRS}));

        assertTrue(printed.contains("load_customer.ksh=[stg_customer.ctl, load_customer.sql, ${BINDIR}/dim_customer_merge.sql, "
            + "run_sql.ksh, calc_cust_score.exe]"), printed);
        assertTrue(printed.contains("load_orders.ksh=[INLINE.sql]"));
        assertTrue(printed.contains("run_sql.ksh=[gather_stats.sql]"));
        assertTrue(printed.contains("notify.ksh=[NON_SQL.ksh]"));
    }

    @Test
    void plsqlCallsOfInScopeScriptsAndTheirSqlChildren() {
        String printed = stdout(() -> ExrtactPLSQLCallFromSql.main(
            new String[] {sample("e1prod.txt"), sample("driver_ksh")}));

        // A child that is not a SQL file in the driver folder is printed as a list beside its
        // script.
        assertTrue(printed.contains("load_orders.ksh,[INLINE.sql]\n"), printed);
        assertTrue(printed.contains("load_orders.ksh,pkg_dw.load_fact_orders\n"));
        assertTrue(printed.contains("load_customer.ksh,\nload_customer.sql,pkg_stage.truncate_stage\n"
            + "load_customer.sql,pkg_dw.load_dim_customer\nload_customer.sql,pkg_dw.log_run\n"
            + "dim_customer_merge.sql,dw_merge.merge_dim_customer\n"), printed);
        // children that are not files in the driver dir give no line
        assertFalse(printed.contains("\nINLINE.sql,"));
        assertFalse(printed.contains("\nstg_customer.ctl,"));
    }

    @Test
    void execLineWithoutParenthesisOrSemicolonKeepsTheLinesAfterIt(@TempDir Path tmp) throws Exception {
        Path driver = Files.createDirectory(tmp.resolve("driver"));
        // The first exec line has neither parenthesis nor semicolon; the test checks that the
        // following exec line is still read.
        Files.write(driver.resolve("x.ksh"), "sqlplus -s u/p << EOF\nexec pkg.a\nexec pkg.b;\nEOF\n".getBytes());
        // The scope file names the scripts to scan, one here.
        Files.write(tmp.resolve("scope.txt"), "x.ksh".getBytes());
        String printed = stdout(() -> ExrtactPLSQLCallFromSql.main(new String[] {tmp.resolve("scope.txt").toString(), driver.toString()}));
        assertTrue(printed.contains("x.ksh,pkg.a\nx.ksh,pkg.b\n"), printed);
    }

    @Test
    void staxParserBuildsTheDeftableModel() {
        ControlMDeftable deftable = new ControlMStaxParser().parseXML(sample("input/SALES_DAILY.xml"));

        // The schema-location attribute is stored under its local name, without the xsi prefix.
        assertEquals("Folder.xsd", deftable.getAttributes().get("noNamespaceSchemaLocation"));
        assertEquals(1, deftable.getFolders().size());
        ControlMFolder folder = deftable.getFolders().get(0);
        assertEquals("SALES_DAILY", folder.getAttributes().get("FOLDER_NAME"));
        assertEquals(3, folder.getJobs().size());
        ControlMJob customer = folder.getJobs().get(0);
        assertEquals("load_customer.ksh", customer.getAttributes().get("MEMNAME"));
        assertEquals("%%ODATE", customer.getVariables().get(0).getAttributes().get("VALUE"));
        assertEquals("ORA_SESSIONS", customer.getQuantitatives().get(0).getAttributes().get("NAME"));
        assertEquals("+", customer.getOutconds().get(0).getAttributes().get("SIGN"));
        assertEquals("ETL_ONCALL", customer.getShouts().get(0).getAttributes().get("DEST"));
        assertTrue(customer.getInconds().isEmpty());
        ControlMJob orders = folder.getJobs().get(1);
        // The orders job waits on two conditions, the second coming from outside the folder.
        assertEquals(2, orders.getInconds().size());
        assertEquals("FIN_GL_CLOSE-OK", orders.getInconds().get(1).getAttributes().get("NAME"));
    }

    /** A sample copied to target/test-classes (ExrtactPLSQLCallFromSql makes driver_ksh/../active there). */
    private static String sample(String name) {
        // Resolves against the test-classes copy, so anything a program writes beside the samples
        // stays out of the source tree.
        return new File(ParserJobsTest.class.getResource("/samples").getPath(), name).getPath();
    }

    private static String read(Path path) throws Exception {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    private static String stdout(Runnable program) {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            program.run();
        } finally {
            // Restoring in finally keeps a failing program from leaving later tests printing into
            // a dead buffer.
            System.setOut(old);
        }
        // Decodes with the platform's default charset.
        return buffer.toString();
    }
}
