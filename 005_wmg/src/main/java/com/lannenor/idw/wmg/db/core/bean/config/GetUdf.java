/*
 * Reports which of a fixed list of backquoted function names occur in a DDL file: the file is
 * reread once per name, each matching line is printed with a running counter, and the set of names
 * found is printed at the end.
 */
package com.lannenor.idw.wmg.db.core.bean.config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class GetUdf {

	public static void main(String[] args) {

		String[] udfs = {"`RAND`", "`HASH8`", "`HASH4`", "`TO_NUMBER`", "`udf_decode_nz`", "`NEXT_VALUE_FOR_SEQUENCE`", "`DATE_PART_nz`", "`current_time_nz`", "`DCEIL`", "`UDF_INSTR`", "`UNICHR`", "`UNICODES`", "`TIMEOFDAY`", "`TRUNC_NZ`", "`ATAN_UDF`", "`BTRIM`", "`character_length_nz`", "`DATE_TRUNC`", "`DLE_DST`", "`N_FACT`", "`LE_DST`", "`NUMERIC_SQRT`", "`to_char_nz`", "`NYSIIS`", "`AGE`", "`BitAnd_nz`", "`BitOr_nz`", "`BitXor_nz`", "`BitNOT_nz`", "`INT4NOT`", "`INT8NOT`", "`INT1SHL`", "`INT1SHR`", "`INT2SHL`", "`INT2SHR`", "`INT4SHL`", "`INT4SHR`", "`INT8SHL`", "`INT8SHR`", "`chr_nz`", "`DFLOOR_nz`", "`OVERLAPS_nz`", "`FPOW_nz`", "`THIS_WEEK`", "`THIS_MONTH`", "`HOURS_BETWEEN`", "`MINUTES_BETWEEN`", "`NEXT_MONTH`", "`NEXT_YEAR`", "`SECONDS_BETWEEN`", "`MOD_nz`", "`STRPOS`", "`STRLEFT`", "`STRRIGHT`", "`NEXT_QUARTER`", "`DURATION_ADD`", "`Time_Literal_nz`", "`duration_subtract`", "`timezone`", "`this_quarter`", "`next_week`"};

		// The HashSet drops duplicate names, and its iteration order decides the order lines are
		// printed in.
		Set<String> set = new HashSet<>();
		set.addAll(Arrays.asList(udfs));
		Set<String> usedUdfs = new HashSet<>();

		String ddlFile = args.length == 1 ? args[0] : "/home/dbuser/client_b_hive_ddls/hive_ual_rptview_s1_14062018.sql";
		// check file UDF/Function are in file
		int i = 0;
		for(String udf : set) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(ddlFile));
				String line = reader.readLine();
				while (line != null) {
					// Only the all-lowercase and all-uppercase forms match, backquotes included:
					// `HASH8` and `hash8` are found, `Hash8` is not.
					if (StringUtils.isNoneBlank(line) && (line.contains(udf.toLowerCase()) || line.contains(udf.toUpperCase()))) {
						// The counter runs across all names, so a line holding two listed names is
						// printed and counted twice.
						i++;
						System.out.println("[ " + i + " ] " + line);
						usedUdfs.add(udf);
					}
					line = reader.readLine();
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.out.println(usedUdfs);
	}

}
