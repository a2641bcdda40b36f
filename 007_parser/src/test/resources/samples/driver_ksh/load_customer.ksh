#!/bin/ksh
# Driver: stage and load customer dimension
sqlldr userid=${DBUSER}/${DBPASS}@${ORACLE_SID} control=${CTLDIR}/stg_customer.ctl data=${DATADIR}/customer.dat
sqlplus -s ${DBUSER}/${DBPASS}@${ORACLE_SID} @${SQLDIR}/${BASEFILE}.sql ${RUN_DATE}
${BINDIR}/run_sql.ksh ${BINDIR}/dim_customer_merge.sql
${BINDIR}/calc_cust_score.exe ${RUN_DATE}
