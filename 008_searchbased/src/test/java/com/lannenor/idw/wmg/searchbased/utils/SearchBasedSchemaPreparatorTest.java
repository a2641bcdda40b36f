package com.lannenor.idw.wmg.searchbased.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lannenor.idw.wmg.core.model.QueryAnalysis;
import com.lannenor.idw.wmg.core.model.QueryComparisionContidtion;
import com.lannenor.idw.wmg.pipeline.model.TableAndAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SearchBasedSchemaPreparatorTest {

	private static List<String> render(List<QueryComparisionContidtion> conditions) {
		return conditions.stream().map(c -> String.join("|", c.getType1(), c.getContent1(), c.getOperator(),
				c.getType2(), c.getContent2(), c.getType3(), c.getContent3())).collect(Collectors.toList());
	}

	@Test
	void analyzeQueryGivesTablesAliasesColumnsConditionsAndSubQueries() {
		SearchBasedSchemaPreparator preparator = new SearchBasedSchemaPreparator();
		preparator.setCurrentDatabase("dw");
		List<QueryAnalysis> analyses = preparator.analyzeQuery("sel c.cust_id, c.name (format 'X(20)'), o.amount "
				+ "from sales.customer c inner join orders o on c.cust_id = o.cust_id "
				+ "where c.region = 'EU' and (o.amount > 100 or c.segment in ('A','B')) "
				+ "and o.order_dt between date '2020-01-01' and current_date - 7 and c.closed_dt is null "
				+ "and o.product_id not in (select p.product_id from sales.product p where p.category = 'TOYS');",
				"teradata", null);

		assertEquals(1, analyses.size());
		QueryAnalysis top = analyses.get(0);
		assertEquals(Arrays.asList("orders", "sales.customer"), new ArrayList<>(top.getTablesused()));
		assertEquals(Arrays.asList("sales.customer c", "dw.orders o"), top.getTableAlias().stream()
				.map((TableAndAlias t) -> t.getCorrectTableName() + " " + t.getAlias()).collect(Collectors.toList()));
		assertEquals(Arrays.asList("c.cust_id", "c.name", "o.amount"),
				new ArrayList<>(top.getClauseWiseColumns().get("SELECT")));
		assertEquals(Arrays.asList("COLUMN|c.cust_id|=|COLUMN|o.cust_id|null|null"),
				render(top.getJoinConditions()));
		assertEquals(Arrays.asList("COLUMN|c.region|=|VALUE|'EU'|null|null",
				"COLUMN|o.amount|>|VALUE|100|null|null",
				"COLUMN|c.segment|IN|VALUES|('A', 'B')|null|null",
				"COLUMN|o.order_dt|BETWEEN|VALUE|'2020-01-01'|VALUE|current_date - 7",
				"COLUMN|c.closed_dt|IS NULL|null|null|null|null",
				"COLUMN|o.product_id|NOT IN|SUBQUERY|(SELECT p.product_id FROM sales.product p WHERE p.category = 'TOYS')|null|null"),
				render(top.getWhereConditions()));

		List<QueryAnalysis> subQueries = top.getSubQueriesAnalysis().get("WHERE");
		assertEquals(1, subQueries.size());
		assertEquals(Arrays.asList("sales.product"), new ArrayList<>(subQueries.get(0).getTablesused()));
		assertEquals(Arrays.asList("p.product_id"),
				new ArrayList<>(subQueries.get(0).getClauseWiseColumns().get("SELECT")));
		assertEquals(Arrays.asList("COLUMN|p.category|=|VALUE|'TOYS'|null|null"),
				render(subQueries.get(0).getWhereConditions()));
	}
}
