#!/bin/ksh
print etlprd|sqlplus -s etlprd@${ORACLE_SID} @$1
print etlprd|sqlplus -s etlprd@${ORACLE_SID} @${SQLDIR}/gather_stats.sql
