/*
 * Reads SQL into one QueryAnalysis for each SELECT statement in the text. translateQueryQlv first
 * passes the text through the assigned SourceResolver, then parses it and starts a fresh Analysis
 * for every SELECT. Analysis walks each query block, and each of its sub-queries one level deeper,
 * recording tables, aliases and columns. The static helpers turn WHERE, JOIN ON, HAVING and
 * QUALIFY conditions into flat comparisons. The resolver is the only state kept between calls, so
 * assign must come before translating a dialect that needs rewriting.
 */
package com.lannenor.idw.wmg.translation.service.impl;

import com.lannenor.idw.util.logging.Logger;
import com.lannenor.idw.wmg.core.model.QueryAnalysis;
import com.lannenor.idw.wmg.core.model.QueryComparisionContidtion;
import com.lannenor.idw.wmg.pipeline.model.TableAndAlias;
import com.lannenor.idw.wmg.translation.core.MetadataInfo;
import com.lannenor.idw.wmg.translation.core.QueryTranslator;
import com.lannenor.idw.wmg.translation.core.SourceResolver;
import com.lannenor.idw.wmg.translation.model.parser.StringTemplateInfo;
import com.lannenor.idw.wmg.translation.resolver.DefaultSourceResolver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.DateTimeLiteralExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.NotExpression;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.Between;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.expression.operators.relational.IsNullExpression;
import net.sf.jsqlparser.expression.operators.relational.LikeExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.ParenthesedFromItem;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.WithItem;

import org.apache.commons.lang3.StringUtils;

/**
 * Query translator that parses SQL with JSqlParser and fills one
 * {@link QueryAnalysis} per SELECT statement: tables as written, their
 * aliases, the columns, the select list, the WHERE, JOIN and other
 * (HAVING/QUALIFY) comparisons, and the sub-queries by clause. Conditions are
 * typed COLUMN, COLUMNS, VALUE, VALUES (IN list), EXPRESSION (with columns),
 * "" (function without columns) or SUBQUERY. The translated text itself is
 * not produced.
 */
public class DefaultQueryTranslator implements QueryTranslator {

	private static final Logger LOGGER = Logger.getInstance(DefaultQueryTranslator.class);

	/**
	 * Clause keys serve as map keys of the analysis and as the clause handed down to sub-queries;
	 * SELECT also decides which columns go into the ordered select-list set.
	 */
	private static final String SELECT = "SELECT";
	private static final String FROM = "FROM";
	private static final String JOIN = "JOIN";
	private static final String WHERE = "WHERE";
	private static final String OTHER = "OTHER";
	/**
	 * Operand type tags written into each comparison; typeOf chooses among them.
	 */
	private static final String COLUMN = "COLUMN";
	private static final String COLUMNS = "COLUMNS";
	private static final String VALUE = "VALUE";
	private static final String VALUES = "VALUES";
	private static final String EXPRESSION = "EXPRESSION";
	private static final String SUBQUERY = "SUBQUERY";

	/** Unqualified names the parser reads as columns but which are values. */
	private static final Pattern KEYWORD_VALUE = Pattern
			.compile("(?i)(current_)?date|current_time(stamp)?|sysdate|true|false");

	/**
	 * The pass-through resolver, so text is parsed unchanged until assign replaces it.
	 */
	private SourceResolver sourceResolver = new DefaultSourceResolver();

	@Override
	public void assign(SourceResolver sourceResolver) {
		this.sourceResolver = sourceResolver;
	}

	@Override
	public List<QueryAnalysis> translateQueryQlv(String sql, MetadataInfo.TranslationType translationType,
			StringTemplateInfo templateInfo, String inputFile, String currentDatabase) {
		List<QueryAnalysis> analyses = new ArrayList<>();
		try {
			// Statements() parses the whole text at once, so a syntax error anywhere yields no
			// analyses; statements other than SELECT, such as INSERT, are skipped.
			for (Statement statement : CCJSqlParserUtil.newParser(sourceResolver.resolve(sql)).Statements()) {
				if (statement instanceof Select) {
					// Each statement gets its own Analysis at level 0, so the tables and
					// sub-queries of one statement never mix with another's.
					analyses.add(new Analysis(currentDatabase).analyse((Select) statement, 0));
				}
			}
		} catch (Exception e) {
			// A failure in parsing or analysis is logged with the SQL as given, before resolving,
			// and ends the loop; analyses already built for earlier statements are still returned.
			LOGGER.error("ERR", e, "Could not analyse query : " + sql);
		}
		return analyses;
	}

	/** Type tag of a condition operand. */
	private static String typeOf(Expression expression) {
		// For current_date - 7, the Column inside matches a keyword, hasColumn finds nothing, and
		// a subtraction is no Function, so the result is VALUE.
		if (expression instanceof Column && isColumn((Column) expression)) {
			return COLUMN;
		}
		if (expression instanceof ParenthesedSelect) {
			return SUBQUERY;
		}
		if (hasColumn(expression)) {
			return EXPRESSION;
		}
		// A function without column arguments, such as now(), gets the empty tag instead of VALUE.
		return expression instanceof Function ? "" : VALUE;
	}

	/** Text of a condition operand; a typed date literal gives its quoted text. */
	private static String contentOf(Expression expression) {
		// getValue keeps the quotes, so DATE '2020-01-01' is stored as '2020-01-01', without its
		// type keyword.
		if (expression instanceof DateTimeLiteralExpression) {
			return ((DateTimeLiteralExpression) expression).getValue();
		}
		return expression.toString();
	}

	private static boolean isColumn(Column column) {
		// Any qualified name, even c.current_date, is a column; an unqualified name is a value
		// only when the whole name matches KEYWORD_VALUE, ignoring case, so Sysdate is a value but
		// date_key is a column.
		return column.getTable() != null || !KEYWORD_VALUE.matcher(column.getColumnName()).matches();
	}

	/** Whether the expression refers to a column outside its sub-queries. */
	private static boolean hasColumn(Expression expression) {
		// A one-element array, so that the anonymous visitor can set the result.
		boolean[] found = { false };
		expression.accept(new ExpressionVisitorAdapter() {
			@Override
			public void visit(Column column) {
				found[0] |= isColumn(column);
			}

			// Stops the walk at sub-selects: (SELECT max(x) FROM t) + 1 has no column of its own,
			// so typeOf returns VALUE for it.
			@Override
			public void visit(Select select) {
				// a sub-query's columns are its own
			}
		});
		return found[0];
	}

	/** Turns a condition into comparisons, one per leaf. */
	private static void addConditions(Expression expression, Consumer<QueryComparisionContidtion> sink) {
		addConditions(expression, sink, false);
	}

	/** Turns a condition, negated when under a NOT, into comparisons. */
	private static void addConditions(Expression expression, Consumer<QueryComparisionContidtion> sink,
			boolean negated) {
		// AND and OR are both flattened into their leaves, left to right, with no record of the
		// connective: a = 1 OR b = 2 gives the same two comparisons as a = 1 AND b = 2. Other
		// kinds, such as EXISTS or a bare column, add no comparison.
		if (expression instanceof AndExpression || expression instanceof OrExpression) {
			addConditions(((BinaryExpression) expression).getLeftExpression(), sink, negated);
			addConditions(((BinaryExpression) expression).getRightExpression(), sink, negated);
		} else if (expression instanceof Parenthesis) {
			addConditions(((Parenthesis) expression).getExpression(), sink, negated);
		} else if (expression instanceof ExpressionList && ((ExpressionList<?>) expression).size() == 1) {
			// A one-element list is unwrapped like a parenthesis.
			addConditions(((ExpressionList<?>) expression).get(0), sink, negated);
		} else if (expression instanceof NotExpression) {
			// NOT only flips the flag carried down: under NOT (a = 1 AND b = 2) both leaves come
			// out negated, and the AND is not turned into OR.
			addConditions(((NotExpression) expression).getExpression(), sink, !negated);
		} else if (expression instanceof ComparisonOperator || expression instanceof LikeExpression) {
			BinaryExpression binary = (BinaryExpression) expression;
			String operator = binary.getStringExpression();
			// The prefix appears when exactly one of an outer NOT and NOT LIKE applies: NOT (x
			// LIKE 'a%') gives NOT LIKE, NOT (x NOT LIKE 'a%') gives LIKE, and NOT (x = 1) gives
			// NOT =.
			if (negated != (expression instanceof LikeExpression && ((LikeExpression) expression).isNot())) {
				operator = "NOT " + operator;
			}
			sink.accept(new QueryComparisionContidtion(typeOf(binary.getLeftExpression()),
					contentOf(binary.getLeftExpression()), operator, typeOf(binary.getRightExpression()),
					contentOf(binary.getRightExpression())));
		} else if (expression instanceof InExpression) {
			InExpression in = (InExpression) expression;
			Expression left = in.getLeftExpression();
			Expression right = in.getRightExpression();
			// A row value on the left, as in (a, b) IN (...), is tagged COLUMNS; a single operand
			// keeps its own type.
			boolean multiColumn = left instanceof ExpressionList && ((ExpressionList<?>) left).size() > 1;
			// A literal list on the right is VALUES, with text such as ('A', 'B'); a sub-query
			// there becomes SUBQUERY through typeOf.
			sink.accept(new QueryComparisionContidtion(multiColumn ? COLUMNS : typeOf(left), contentOf(left),
					in.isNot() != negated ? "NOT IN" : "IN", right instanceof ExpressionList ? VALUES : typeOf(right),
					contentOf(right)));
		} else if (expression instanceof Between) {
			Between between = (Between) expression;
			// Both bounds are typed separately, so BETWEEN DATE '2020-01-01' AND current_date - 7
			// gives two VALUE operands.
			sink.accept(new QueryComparisionContidtion(typeOf(between.getLeftExpression()),
					contentOf(between.getLeftExpression()), between.isNot() != negated ? "NOT BETWEEN" : "BETWEEN",
					typeOf(between.getBetweenExpressionStart()), contentOf(between.getBetweenExpressionStart()),
					typeOf(between.getBetweenExpressionEnd()), contentOf(between.getBetweenExpressionEnd())));
		} else if (expression instanceof IsNullExpression) {
			IsNullExpression isNull = (IsNullExpression) expression;
			// IS NULL has one operand, so the second type and content are null.
			sink.accept(new QueryComparisionContidtion(typeOf(isNull.getLeftExpression()),
					contentOf(isNull.getLeftExpression()), isNull.isNot() != negated ? "IS NOT NULL" : "IS NULL", null,
					null));
		}
	}

	/**
	 * Analysis of one query block and, nested, its sub-queries.
	 */
	private static final class Analysis {

		private final String currentDatabase;

		private Analysis(String currentDatabase) {
			// Blank text becomes null, so unqualified tables get no database rather than an empty
			// one.
			this.currentDatabase = StringUtils.isBlank(currentDatabase) ? null : currentDatabase;
		}

		private QueryAnalysis analyse(Select select, int level) {
			QueryAnalysis analysis = new QueryAnalysis();
			// The SELECT set is made first, as a LinkedHashSet, so select-list columns keep their
			// first-seen order and the key exists even when the list has no columns.
			analysis.getClauseWiseColumns().put(SELECT, new LinkedHashSet<>());
			addSelect(analysis, select, level);
			return analysis;
		}

		private void addSelect(QueryAnalysis analysis, Select select, int level) {
			// Each WITH item is analysed as a sub-query one level down under the key WITH, so its
			// tables are not counted as tables of this block.
			if (select.getWithItemsList() != null) {
				for (WithItem withItem : select.getWithItemsList()) {
					addSubQuery(analysis, "WITH", withItem.getSelect(), level);
				}
			}
			if (select instanceof ParenthesedSelect) {
				addSelect(analysis, ((ParenthesedSelect) select).getSelect(), level);
			} else if (select instanceof SetOperationList) {
				// Every branch of a UNION or other set operation is merged into the same analysis
				// at the same level, so their tables and conditions add up in one QueryAnalysis.
				for (Select branch : ((SetOperationList) select).getSelects()) {
					addSelect(analysis, branch, level);
				}
			} else if (select instanceof PlainSelect) {
				addPlainSelect(analysis, (PlainSelect) select, level);
			}
			// ORDER BY columns join the column set but not the SELECT list; a sub-query there is
			// filed under ORDER BY.
			if (select.getOrderByElements() != null) {
				for (OrderByElement element : select.getOrderByElements()) {
					addColumns(analysis, element.getExpression(), "ORDER BY", level);
				}
			}
		}

		private void addPlainSelect(QueryAnalysis analysis, PlainSelect select, int level) {
			// Select items are read before FROM, so the SELECT set follows select-list order; a
			// scalar sub-query in the list is filed under SELECT.
			for (SelectItem<?> item : select.getSelectItems()) {
				addColumns(analysis, item.getExpression(), SELECT, level);
			}
			addFromItem(analysis, select.getFromItem(), FROM, level);
			addJoins(analysis, select.getJoins(), level);
			if (select.getWhere() != null) {
				addColumns(analysis, select.getWhere(), WHERE, level);
				// Columns come before conditions; a sub-query in WHERE is analysed once, by
				// addColumns, while addConditions keeps only its text as a SUBQUERY operand.
				addConditions(select.getWhere(), analysis::addWhereCondition);
			}
			if (select.getGroupBy() != null) {
				addColumns(analysis, select.getGroupBy().getGroupByExpressionList(), "GROUP BY", level);
			}
			// HAVING and QUALIFY share the OTHER key and the other-condition list; a missing
			// clause is null and skipped.
			for (Expression other : new Expression[] { select.getHaving(), select.getQualify() }) {
				if (other != null) {
					addColumns(analysis, other, OTHER, level);
					addConditions(other, analysis::addOtherCondition);
				}
			}
		}

		private void addJoins(QueryAnalysis analysis, List<Join> joins, int level) {
			if (joins == null) {
				return;
			}
			for (Join join : joins) {
				addFromItem(analysis, join.getRightItem(), JOIN, level);
				// Each ON expression is both scanned for columns and flattened into join
				// conditions.
				for (Expression on : join.getOnExpressions()) {
					addColumns(analysis, on, JOIN, level);
					addConditions(on, analysis::addJoinCondition);
				}
			}
		}

		private void addFromItem(QueryAnalysis analysis, FromItem item, String clause, int level) {
			if (item instanceof Table) {
				Table table = (Table) item;
				// The database part of a three-part name comes first, then the schema:
				// sales.customer gives sales and a bare orders gives null.
				String database = StringUtils.defaultIfEmpty(
						table.getDatabase() == null ? null : table.getDatabase().getDatabaseName(), table.getSchemaName());
				analysis.addTableUsed(database, table.getName());
				List<TableAndAlias> tableAndAlias = new ArrayList<>();
				// Only the alias record falls back to the current database: with dw as current
				// database, orders is used as written but its alias record says dw.orders.
				tableAndAlias.add(new TableAndAlias(database == null ? currentDatabase : database, table.getName(),
						table.getAlias() == null ? null : table.getAlias().getName(), false, level));
				analysis.addTableAndAlias(tableAndAlias);
			} else if (item instanceof ParenthesedSelect) {
				// A derived table becomes a sub-query filed under the clause it appears in, FROM
				// or JOIN.
				addSubQuery(analysis, clause, ((ParenthesedSelect) item).getSelect(), level);
			} else if (item instanceof ParenthesedFromItem) {
				// A parenthesised join tree is read as if its items and joins were written inline;
				// from-items of other kinds add nothing.
				addFromItem(analysis, ((ParenthesedFromItem) item).getFromItem(), clause, level);
				addJoins(analysis, ((ParenthesedFromItem) item).getJoins(), level);
			}
		}

		private void addSubQuery(QueryAnalysis analysis, String clause, Select select, int level) {
			// Sub-queries of one clause share a list under that clause, each a full QueryAnalysis
			// one level deeper; their own sub-queries sit deeper still.
			analysis.getSubQueriesAnalysis().computeIfAbsent(clause, key -> new ArrayList<>())
					.add(analyse(select, level + 1));
		}

		/**
		 * Records the columns of an expression (and of the select list, in
		 * order) and analyses the sub-queries in it.
		 */
		private void addColumns(QueryAnalysis analysis, Expression expression, String clause, int level) {
			if (expression == null) {
				return;
			}
			expression.accept(new ExpressionVisitorAdapter() {
				@Override
				public void visit(Column column) {
					// Keyword values such as current_date are skipped, so they appear neither in
					// the column set nor in the SELECT list.
					if (isColumn(column)) {
						// The name is stored as written, so c.name and name count as two entries.
						analysis.getColumns().add(column.getFullyQualifiedName());
						if (SELECT.equals(clause)) {
							analysis.addClauseCloumn(SELECT, column.getFullyQualifiedName());
						}
					}
				}

				@Override
				public void visit(Select select) {
					// Replacing the visit of a sub-select keeps its columns out of this block; the
					// sub-query is analysed on its own and filed under the current clause.
					addSubQuery(analysis, clause, select, level);
				}
			});
		}
	}
}
