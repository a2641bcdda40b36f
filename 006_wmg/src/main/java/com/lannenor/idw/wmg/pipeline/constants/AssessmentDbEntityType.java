/*
 * Enum of seven database entity selections, from All through Tables and Views to the offloadable
 * and least-used variants.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public enum AssessmentDbEntityType {
	All, Tables, Views, OffloadableTables, LeastUsedTables, OffloadableEntities, LeastUsedEntities;
}
