#!/bin/sh
# Prints the Hadoop client configuration as "name"="value" lines, then the hosts table.
# ExtractionSchemaOptimizationUtil.getHadoopConfiguration runs it on the edge node (or locally) and reads
# both: the properties, and the IP of the ResourceManager host from the hosts lines.
# The properties come from the *-site.xml files of $HADOOP_CONF_DIR (default /etc/hadoop/conf).
for f in "${HADOOP_CONF_DIR:-/etc/hadoop/conf}"/*-site.xml; do
  [ -f "$f" ] || continue
  tr -d '\r\n' < "$f" | sed 's:</property>:&\n:g' \
    | sed -n 's:.*<name>[[:space:]]*\([^<]*[^<[:space:]]\)[[:space:]]*</name>.*<value>[[:space:]]*\([^<]*\)</value>.*:"\1"="\2":p'
done
cat /etc/hosts
