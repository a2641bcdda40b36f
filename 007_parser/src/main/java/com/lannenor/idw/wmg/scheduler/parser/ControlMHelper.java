/*
 * Reads scheduler XML exports and turns each one into CSV reports and a browsable dependency
 * graph, written into one output folder per input file. main first fills the shared static
 * driverScriptToChildMapping from one or more driver-script directories, then passes each XML file
 * to processFile. processFile parses the file with ControlMStaxParser, and prepareReportAndGraph
 * builds the job rows, the graph nodes and links, and a job-to-parents map. prepareInfo then
 * unpacks the graph library, injects the graph JSON and writes the dependency CSV, and the
 * analysis CSV is written last. The mapping must be filled before any file is processed, because
 * report building reads it to list child scripts.
 */
package com.lannenor.idw.wmg.scheduler.parser;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lannenor.idw.util.logging.Logger;
import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMDeftable;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMFolder;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMIncond;
import com.lannenor.idw.wmg.scheduler.parser.model.ControlMJob;
import com.lannenor.idw.wmg.scheduler.parser.model.Graph;
import com.lannenor.idw.wmg.scheduler.parser.model.Link;
import com.lannenor.idw.wmg.scheduler.parser.model.Node;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ControlMHelper {

    /**
     * Fragments that close one quoted CSV field and open the next, so values that hold commas
     * (condition lists, weekdays, child sets) stay in one column.
     */
    private static final String Q_END_COMMA = "\",";
    private static final String Q_END_COMMA_START_Q = "\",\"";
    private static final String COMMA_WITH_QUATES = ",\"";
    private static final String END_SQUARE_BRCKT = "]";
    private static final String START_SQURE_BRCKT = "[";
    private static final String NEWLINE = "\n";
    private static final String COMMA = ",";
    private static final Logger LOGGER = Logger.getInstance(ControlMHelper.class);
    /**
     * Maps a script name, matched against a job's trimmed MEMNAME or against a .ksh child name, to
     * the child file names that script references. It is static, so it is shared by every file
     * processed in one run, and only main fills it.
     */
    private static Map<String, List<String>> driverScriptToChildMapping = new HashMap<>();
    /**
     * Key in node and link value maps that holds the text displayed for that element.
     */
    private static final String LABEL = "label";

    /**
     * Arguments are the input XML file or directory, the output directory, the graph zip, and
     * optionally comma-separated driver-script directories. With fewer than three arguments the
     * built-in defaults are used, and with exactly three the driver path is empty. Any exception
     * is logged and not rethrown.
     */
    public static void main(String[] args) {
        try {
            String inputDirStr =
                "/projects/IDW-Customer/Mar2020/code/control_m/input/";
            String outputDir = "/projects/IDW-Customer/Mar2020/code/control_m/output/";
            String driverScriptPath =
                "/projects/IDW-Customer/Mar2020/code/Cust_Code/e1prod/driver_ksh,/projects/IDW-Customer/Mar2020/code/Cust_Code/shpprod/driver_ksh/";
            String graphLib = "/projects/idw/IDW-WM-PRODUCT/conf/graph/graph.zip";
            if (args.length >= 3) {
                inputDirStr = args[0]; //input dir or file
                outputDir = args[1]; // output directory
                graphLib = args[2]; // graph zip lib
                if (args.length == 4) {
                    driverScriptPath = args[3]; //driver scripts
                } else {
                    driverScriptPath = "";
                }
            }
            // Each path is parsed separately and the results merged with putAll, so a later path
            // overrides an earlier one for the same script name.
            String[] paths = driverScriptPath.split(COMMA);
            for (String path : paths) {
                driverScriptToChildMapping
                    .putAll(DriverScriptParser.extractChildScriptForDriverScriot(path));
            }

            System.out.println(driverScriptToChildMapping);

            ControlMStaxParser controlMStaxParser = new ControlMStaxParser();

            File inputDir = new File(inputDirStr);
            // If it is directory
            if (inputDir.isDirectory()) {
                // Only the directory's direct children are scanned; subdirectories are not
                // entered. The .xml check ignores case, so "JOBS.XML" is included.
                File[] listFiles = inputDir.listFiles();
                // do for each files
                for (File file : listFiles) {
                    if (file.isFile() && file.getName().toLowerCase().endsWith(".xml")) {
                        processFile(outputDir, graphLib, controlMStaxParser, file);
                    }
                }
            }
            // If it is a file
            else if (inputDir.isFile() && inputDir.getName().toLowerCase().endsWith(".xml")) {
                processFile(outputDir, graphLib, controlMStaxParser, inputDir);
            }
        } catch (Exception e) {
            LOGGER.error("Error while processing analysis files.", e);
        }

    }

    /**
     * Parses one XML file; a null table, returned when reading or parsing fails, skips the file
     * without any output. All outputs go to outputDir/<name without extension>/ and use that name
     * as a prefix.
     */
    private static void processFile(String outputDir, String graphLib, ControlMStaxParser controlMStaxParser, File file) throws EtlOffloadException {
        ControlMDeftable mDeftable = controlMStaxParser.parseXML(file.getAbsolutePath());
        if (mDeftable == null) {
            return;
        }
        StringBuilder jobDetails = new StringBuilder();
        // Header with 18 columns, in the same order as the values appended for each job in
        // prepareReportAndGraph.
        jobDetails
            .append(
                "APPLICATION,SUB_APPLICATION,JOBNAME,MEMNAME,MEMLIB,PARENT_FOLDER,INCOND,OUTCOND,WEEKDAYS,TIMEFROM,TIMETO,IS_TIME_TRIGGER,"
                    + "Child_KSH,NO_Child_KSH,CHILD_SQL,NO_CHILD_SQL,CHILD_PROC,NO_CHILD_PROC\n");
        Map<ControlMJob, List<ControlMJob>> jobDependencies = new HashMap<>();
        StringBuilder dependencyDetail = new StringBuilder();
        dependencyDetail
            .append(
                "Job Name,SUB_APPLICATION, Input_Condition, P_Job Name,P_SUB_APPLICATION, P_out_Condition\n");

        List<Graph> graphs = new ArrayList<>();
        // Cuts at the last dot, so "daily.jobs.xml" gives "daily.jobs". Callers only pass names
        // ending in .xml, so a dot is always present.
        String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
        graphs.add(prepareReportAndGraph(mDeftable.getFolders(), jobDetails, jobDependencies,
            fileName));
        // prepareInfo creates the per-file folder when it is missing, or clears its old graph
        // subfolder, before either CSV is written.
        prepareInfo(outputDir, graphLib, jobDependencies, dependencyDetail, graphs, fileName);

        CoreUtil.writeFileToLocal(
            outputDir + File.separator + fileName + File.separator + fileName + "_analysis.csv",
            jobDetails.toString().getBytes());
    }

    /**
     * Builds the dependency CSV. For each in-condition of a job it writes one row per parent whose
     * out-condition matches ignoring case, or a row with empty parent columns if none match. A job
     * with no in-conditions gets one row with empty condition and parent fields. A JSON or write
     * failure is logged and ends the method, so the dependency CSV may then be missing.
     */
    private static void prepareInfo(String outputDir, String graphLib,
        Map<ControlMJob, List<ControlMJob>> jobDependencies, StringBuilder dependencyDetail,
        List<Graph> graphs, String fileName) {
        try {

            // The list holds one Graph and is serialized as a JSON array, which replaces the
            // placeholder in the viewer script.
            prepareOutputGraphDirectory(outputDir + File.separator + fileName, new ObjectMapper().writeValueAsString(graphs), graphLib);

            // Rows follow HashMap iteration order, not the order of jobs in the XML.
            Set<ControlMJob> keyJobs = jobDependencies.keySet();
            keyJobs.forEach(keyJob -> {
                // parentJobs holds only jobs that prepareLink linked through an exact
                // out-condition match. The ignoring-case comparison below finds which of each
                // parent's out-conditions supplied the condition.
                List<ControlMJob> parentJobs = jobDependencies.get(keyJob);
                if (!keyJob.getInconds().isEmpty()) {
                    keyJob.getInconds().forEach(incond -> {
                        String inCondName = (String) incond.getAttributes().get("NAME");
                        // One-element array, because a lambda cannot reassign a local flag.
                        boolean[] parentFound = { false };
                        parentJobs.forEach(parentJob -> {
                            parentJob.getOutconds().forEach(outcond -> {
                                if (((String) (outcond.getAttributes().get("NAME")))
                                    .equalsIgnoreCase(inCondName)) {
                                    // A parent with several out-conditions matching the same name
                                    // adds one row for each. Duplicate in-condition names on a job
                                    // are not skipped here, so their rows repeat.
                                    parentFound[0] = true;
                                    dependencyDetail
                                        .append((String) keyJob.getAttributes().get("JOBNAME")
                                            + COMMA + keyJob.getAttributes().get("SUB_APPLICATION")
                                            + COMMA + inCondName + COMMA
                                            + (String) parentJob.getAttributes().get("JOBNAME")
                                            + COMMA
                                            + parentJob.getAttributes().get("SUB_APPLICATION")
                                            + COMMA + (String) outcond.getAttributes().get("NAME")
                                            + "\n");

                                }
                            });
                        });
                        if (!parentFound[0]) {
                            // Six fields: job name, sub-application and condition, followed by
                            // three empty parent columns.
                            dependencyDetail
                                .append((String) keyJob.getAttributes().get("JOBNAME") + COMMA
                                    + keyJob.getAttributes().get("SUB_APPLICATION") + COMMA
                                    + inCondName + ",,,\n");
                        }
                    });

                } else {
                    // JOBNAME, SUB_APPLICATION and then four empty fields, which keeps the
                    // six-column layout.
                    dependencyDetail.append((String) keyJob.getAttributes().get("JOBNAME") + COMMA
                        + keyJob.getAttributes().get("SUB_APPLICATION") + COMMA + ",,," + NEWLINE);

                }
                // Jobs with more than one in-condition are also echoed to stdout.
                if (keyJob.getInconds() != null && keyJob.getInconds().size() > 1) {
                    System.out.println(
                        keyJob.getAttributes().get("JOBNAME") + ":" + keyJob.getInconds());
                }
            });

            CoreUtil.writeFileToLocal(
                outputDir + File.separator + fileName + File.separator + fileName
                    + "_jobs_dependency.csv",
                dependencyDetail.toString().getBytes());

        } catch (JsonProcessingException | EtlOffloadException e) {
            LOGGER.error("Error while writing analysis files.", e);
        }
    }

    /**
     * For every job in every folder this adds a graph node, links from its parents, a
     * jobDependencies entry and one analysis row. Parents are looked up only inside the job's own
     * folder, so cross-folder conditions produce no link.
     */
    private static Graph prepareReportAndGraph(List<ControlMFolder> mFolders,
        StringBuilder jobDetails, Map<ControlMJob, List<ControlMJob>> jobDependencies,
        String fileName) {
        Graph graph = new Graph(fileName);
        mFolders.forEach(mFolder -> {
            mFolder.getJobs().forEach(job -> {
                // Node id is JOBNAME plus a suffix, which keeps apart jobs that share a name but
                // differ in sub-application, weekdays or first in-condition.
                String suffix = generateSuffix(job);
                String jobName = (String) job.getAttributes().get("JOBNAME") + suffix;
                Node scriptNode = new Node(jobName);
                scriptNode.getValue().put(LABEL, jobName);
                graph.getNodes().add(scriptNode);
                List<ControlMJob> parentJobs = new ArrayList<>();
                List<String> tranversedConditions = new ArrayList<>();
                List<ControlMIncond> inconds = job.getInconds();
                // A repeated in-condition name on the same job is resolved only once.
                for (ControlMIncond incond : inconds) {
                    String inCondName = (String) incond.getAttributes().get("NAME");
                    if (tranversedConditions.contains(inCondName)) {
                        continue;
                    }
                    prepareLink(mFolder, graph, jobName, inCondName, parentJobs);
                    tranversedConditions.add(inCondName);
                }

                // Every job gets an entry, with an empty list when no parent was found;
                // prepareInfo relies on this lookup.
                jobDependencies.put(job, parentJobs);

                StringBuilder incond = new StringBuilder();
                // A job with no in-conditions is marked as time-triggered (YES); any in-condition
                // makes it NO.
                String isTimeBased = "YES";
                if (job.getInconds() != null && !job.getInconds().isEmpty()) {
                    incond.append("\"");
                    job
                        .getInconds()
                        .forEach(
                            (controlMIncond) -> {
                                // After the opening quote the length is 1, so a comma goes only
                                // before the second and later names. For example, A and B give
                                // "A,B" including the quotes.
                                if (incond.toString().length() > 1) {
                                    incond.append(COMMA);
                                }
                                incond.append((String) controlMIncond.getAttributes().get("NAME"));
                            });
                    incond.append("\"");
                    isTimeBased = "NO";
                }

                StringBuilder outcond = new StringBuilder();
                if (job.getOutconds() != null && !job.getOutconds().isEmpty()) {
                    outcond.append("\"");
                    job
                        .getOutconds()
                        .forEach(
                            (controlMOutcond) -> {
                                if (outcond.toString().length() > 1) {
                                    outcond.append(COMMA);
                                }
                                outcond.append((String) controlMOutcond.getAttributes()
                                    .get("NAME"));
                            });
                    outcond.append("\"");
                }

                // MEMNAME is trimmed before it is used as the mapping key, and the row shows the
                // trimmed value. A null or empty MEMNAME leaves all three child sets empty.
                String driverKshName = (String) job.getAttributes().get("MEMNAME");
                Set<String> chlidSqls = new HashSet<>();
                Set<String> chlidKshs = new HashSet<>();
                Set<String> chlidProcs = new HashSet<>();
                if (StringUtils.isNotEmpty(driverKshName)) {
                    driverKshName = driverKshName.trim();
                    // Collects SQL/CTL and .exe files referenced directly by the driver; childKshs
                    // then adds .ksh children and the SQL/CTL files those children reference.
                    childSqls(chlidSqls, driverScriptToChildMapping.get(driverKshName));
                    childProC(chlidProcs, driverScriptToChildMapping.get(driverKshName));
                    childKshs(driverScriptToChildMapping.get(driverKshName), chlidKshs, chlidSqls);
                }

                // Each set is written through Set.toString inside quotes, for example "[a.ksh,
                // b.ksh]", followed by its size. Element order within a set is unspecified.
                jobDetails
                    .append(job.getAttributes().get("APPLICATION") + COMMA
                        + job.getAttributes().get("SUB_APPLICATION") + COMMA
                        + (String) job.getAttributes().get("JOBNAME") + COMMA + driverKshName
                        + COMMA + job.getAttributes().get("MEMLIB") + COMMA
                        + job.getAttributes().get("PARENT_FOLDER") + COMMA + incond.toString()
                        + COMMA + outcond.toString() + COMMA_WITH_QUATES
                        + (String) job.getAttributes().get("WEEKDAYS") + Q_END_COMMA_START_Q
                        + job.getAttributes().get("TIMEFROM") + Q_END_COMMA_START_Q
                        + job.getAttributes().get("TIMETO") + "\"," + isTimeBased
                        + COMMA_WITH_QUATES + chlidKshs + "\"," + chlidKshs.size()
                        + COMMA_WITH_QUATES + chlidSqls + "\"," + chlidSqls.size()
                        + COMMA_WITH_QUATES + chlidProcs + "\"," + chlidProcs.size() + NEWLINE);

            });
        });
        return graph;
    }

    /**
     * Adds names ending in ".exe" or ".EXE"; mixed case such as ".Exe" is not matched. A null list
     * adds nothing.
     */
    private static void childProC(Set<String> chlidProcs, List<String> childFiles) {
        if (childFiles != null) {
            childFiles.forEach(chlid -> {
                if (chlid.endsWith(".exe") || chlid.endsWith(".exe".toUpperCase())) {
                    chlidProcs.add(chlid);
                }
            });
        }
    }

    /**
     * For each .ksh child, adds it and looks up its own SQL/CTL children in the mapping. Only one
     * level is followed, so a .ksh referenced by a .ksh child is not added.
     */
    private static void childKshs(List<String> childFiles, Set<String> chlidKshs,
        Set<String> chlidSqls) {
        if (childFiles != null) {
            childFiles.forEach(chlid -> {
                if (chlid.endsWith(".ksh") || chlid.endsWith(".ksh".toUpperCase())) {
                    chlidKshs.add(chlid);
                    childSqls(chlidSqls, driverScriptToChildMapping.get(chlid));
                }
            });
        }
    }

    /**
     * Adds names ending in .sql or .ctl, in all-lowercase or all-uppercase only; a null list adds
     * nothing.
     */
    private static void childSqls(Set<String> chlidSqls, List<String> childFiles) {
        if (childFiles != null) {
            childFiles.forEach(chlid -> {
                if (chlid.endsWith(".sql") || chlid.endsWith(".sql".toUpperCase()) || chlid.endsWith(".ctl")
                    || chlid.endsWith(".ctl".toUpperCase())) {
                    chlidSqls.add(chlid);
                }
            });
        }
    }

    /**
     * Builds "_<SUB_APPLICATION>[<WEEKDAYS>][<first INCOND NAME>]", using empty brackets for a
     * missing part. For example, FIN with weekdays "1,2" and first in-condition LOAD-OK gives
     * "_FIN[1,2][LOAD-OK]", and FIN with neither gives "_FIN[][]". Node ids and link ends both use
     * this method, so they match.
     */
    private static String generateSuffix(ControlMJob job) {
        String suffix = StringUtils.isNotEmpty((String) job.getAttributes().get("WEEKDAYS"))
            ? START_SQURE_BRCKT + (String) job.getAttributes().get("WEEKDAYS") + END_SQUARE_BRCKT
            : START_SQURE_BRCKT + END_SQUARE_BRCKT;
        suffix += (!job.getInconds().isEmpty()) ? START_SQURE_BRCKT + (String) job.getInconds()
            .get(0).getAttributes().get("NAME") + END_SQUARE_BRCKT
            : START_SQURE_BRCKT + END_SQUARE_BRCKT;
        return "_" + (String) job.getAttributes().get("SUB_APPLICATION") + suffix;
    }

    /**
     * Scans the folder for jobs whose out-conditions contain inCondName exactly, skipping the job
     * whose id equals jobNameParent ignoring case. Each match is recorded as a parent and linked
     * from its id to jobNameParent, labelled with the condition. The noneMatch check stops a
     * second link, and a second parent entry, when one parent satisfies two of the same job's
     * in-conditions.
     */
    private static void prepareLink(ControlMFolder mFolder, Graph graph, String jobNameParent,
        String inCondName, List<ControlMJob> parentJobs) {
        for (ControlMJob mJob : mFolder.getJobs()) {
            String suffix = generateSuffix(mJob);
            String jobName = (String) mJob.getAttributes().get("JOBNAME") + suffix;
            if (jobName.equalsIgnoreCase(jobNameParent)) {
                continue;
            }

            Set<String> outConditions = new HashSet<>();
            mJob.getOutconds()
                .forEach(outcond -> outConditions.add((String) outcond.getAttributes().get("NAME")));
            if (outConditions.contains(inCondName)
                && graph.getLinks()
                    .stream()
                    .noneMatch(link -> link.getV().equalsIgnoreCase(jobNameParent)
                        && link.getU().equalsIgnoreCase(jobName))) {
                parentJobs.add(mJob);
                Link targetToSourceLink = new Link(jobName, jobNameParent);
                targetToSourceLink.getValue().put(LABEL, inCondName);
                graph.getLinks().add(targetToSourceLink);
            }
        }
    }

    /**
     * Creates the output folder, or deletes its old graph subfolder so stale viewer files do not
     * remain. It then extracts the zip there and replaces every IDW_GRAPH_JSON placeholder in
     * graph/scripts/main.js with the JSON. A zip error is logged and the replacement step still
     * runs; a missing script file is logged.
     */
    private static void prepareOutputGraphDirectory(String outputPath, String graphJSON, String graphLib) {
        File dir = new File(outputPath);
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            FileUtils.deleteQuietly(new File(outputPath + File.separator + "graph"));
        }
        // Unzip graph libs to output location.
        try {
            ZipFile zipFile = new ZipFile(graphLib);
            zipFile.extractAll(outputPath);
        } catch (ZipException e) {
            LOGGER.error("Error while unzipping graph libs.", e);
        }

        // Replace the JSON placeholder to actual JSON for graph elements.
        String graphJSFilePath = outputPath + "/graph/scripts/main.js";
        File graphJSFile = new File(graphJSFilePath);
        try {
            String graphJSContent = FileUtils
                .readFileToString(graphJSFile, Charset.defaultCharset());
            graphJSContent = graphJSContent.replace("IDW_GRAPH_JSON", graphJSON);
            FileUtils.writeStringToFile(new File(graphJSFilePath), graphJSContent,
                Charset.defaultCharset());
        } catch (IOException e) {
            LOGGER.error("Could not prepare graph. Error while reading graph JS file.", e);
        }
    }
}
