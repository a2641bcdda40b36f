#!/bin/ksh
echo "customer report ready" | mailx -s report etl@localhost
