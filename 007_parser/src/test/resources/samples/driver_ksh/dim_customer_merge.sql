EXEC dw_merge.merge_dim_customer;
