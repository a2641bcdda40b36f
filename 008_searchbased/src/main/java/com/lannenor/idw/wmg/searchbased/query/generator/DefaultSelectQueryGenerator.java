/*
 * Fallback generator with no members of its own; everything comes from its abstract parent.
 */
package com.lannenor.idw.wmg.searchbased.query.generator;

public class DefaultSelectQueryGenerator extends AbstractSelectQueryGenerator {

}
