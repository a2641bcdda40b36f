#!/bin/ksh
# Driver: load order facts (inline PL/SQL)
sqlplus -s ${DBUSER}/${DBPASS}@${ORACLE_SID} << EOF
exec pkg_dw.load_fact_orders('${RUN_DATE}');
EOF
