/*
 * Enum of five criterion names: CPU, IO, USER, APPLICATION and COMPLEXITY.
 */
package com.lannenor.idw.wmg.pipeline.constants;

public enum AssessmentOffloadableQueryCriteria {

	CPU, IO, USER, APPLICATION, COMPLEXITY;
}
