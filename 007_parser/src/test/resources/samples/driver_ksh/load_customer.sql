-- DB Objects: STG.CUSTOMER, DW.DIM_CUSTOMER
exec pkg_stage.truncate_stage('CUSTOMER');
BEGIN
  pkg_dw.load_dim_customer(p_run_date => '&1');
  pkg_dw.log_run('DIM_CUSTOMER');
END;
/
