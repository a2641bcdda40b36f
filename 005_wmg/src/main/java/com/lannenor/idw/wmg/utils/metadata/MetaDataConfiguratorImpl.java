/*
 * Reads a data source record and its database metadata as JSON from a remote metadata service and
 * turns them into pipeline beans. Every lookup goes through one private GET helper, which builds
 * the URL from the wmDeploymentConf key md.service.url and each call's path, and wraps runtime
 * failures of the REST call in EtlOffloadException. importDatabaseMetaDataFromMD picks the
 * database whose name matches the data source, ignoring case. When nothing matches, it falls back
 * to an empty bean named after the source's database. fetchDataSourceFromMD is a thin chain:
 * getMDDSResponse fetches the JSON and JsonToObjectConversionUtil converts it.
 */
package com.lannenor.idw.wmg.utils.metadata;

import com.lannenor.idw.wmg.core.exception.EtlOffloadException;
import com.lannenor.idw.wmg.core.metadata.SyncSchemaData;
import com.lannenor.idw.wmg.core.metadata.SyncServiceResponse;
import com.lannenor.idw.wmg.core.utils.CoreUtil;
import com.lannenor.idw.wmg.core.utils.JsonToObjectConversionUtil;
import com.lannenor.idw.wmg.db.core.metadata.MetaDataConfigurator;
import com.lannenor.idw.wmg.pipeline.bean.DataSourceBean;
import com.lannenor.idw.wmg.pipeline.bean.DatabaseMetaDataBean;
import com.lannenor.idw.wmg.pipeline.bean.StageBean;
import com.lannenor.idw.wmg.pipeline.bean.TableMetaDataBean;
import com.lannenor.idw.wmg.restclient.GenericRestClient;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Reads data sources and their database metadata from the MD service, whose base URL is the
 * wmDeploymentConf key md.service.url: GET {url}/datasources/{id} gives the data source,
 * GET {url}/datasources/{id}/metadata its databases with their entities.
 */
@Component("metaDataConfigurator")
public class MetaDataConfiguratorImpl implements MetaDataConfigurator {

	private static final Logger LOGGER = LoggerFactory.getLogger(MetaDataConfiguratorImpl.class);

	private static final String NOT_IMPLEMENTED = "Not Implemented";

	@Override
	public DatabaseMetaDataBean importDatabaseMetaDataFromMD(DataSourceBean dataSourceBean) throws EtlOffloadException {
		// The source's MD id is the first path segment, so this asks for
		// {url}/datasources/{id}/metadata.
		String json = get(dataSourceBean.getMdDsId() + "/metadata");
		List<DatabaseMetaDataBean> databases = JsonToObjectConversionUtil.convertJsonToDataBaseMetaData(json);
		DatabaseMetaDataBean found = null;
		// A null list from the converter is treated like an empty one and leads to the fallback
		// below.
		if (databases != null) {
			for (DatabaseMetaDataBean database : databases) {
				// The found == null guard keeps the first database whose name matches, ignoring
				// case. For example, with databases SALES and sales and a source database of
				// Sales, the first one in list order wins. Entries with a null name are skipped.
				if (found == null && database.getName() != null && database.getName().equalsIgnoreCase(dataSourceBean.getDatabaseName())) {
					found = database;
				}
			}
		}
		// The fallback also covers a metadata list that came back empty or null.
		if (found == null) {
			// nothing from MD: an empty store makes the caller read the database directly
			found = new DatabaseMetaDataBean();
			found.setName(dataSourceBean.getDatabaseName());
		}
		return found;
	}

	@Override
	public DataSourceBean fetchDataSourceFromMD(Integer dataSourcedId, String dataSourceName) throws EtlOffloadException {
		return JsonToObjectConversionUtil.convertJsonToDataSource(getMDDSResponse(dataSourcedId));
	}

	@Override
	public String getMDDSResponse(Integer dataSourceId) throws EtlOffloadException {
		// With a null id the path becomes the text "null", because String.valueOf is used.
		return get(String.valueOf(dataSourceId));
	}

	/**
	 * Sends a GET to the MD service.
	 *
	 * @param path the path below {md.service.url}/datasources/
	 * @return the JSON response
	 * @throws EtlOffloadException when no MD service URL is configured or the request fails
	 */
	private String get(String path) throws EtlOffloadException {
		String mdUrl = CoreUtil.getPropertyValueStr("wmDeploymentConf", "md.service.url");
		// A blank or missing URL fails before any request is sent, so a misconfiguration shows up
		// as this message instead of a malformed URL.
		if (StringUtils.isBlank(mdUrl)) {
			throw new EtlOffloadException("No MD service URL configured (wmDeploymentConf md.service.url)");
		}
		String url = StringUtils.removeEnd(mdUrl, "/") + "/datasources/" + path;
		LOGGER.info("Calling MD service: " + url);
		try {
			return new GenericRestClient().get(url, "application/json");
		} catch (RuntimeException e) {
			throw new EtlOffloadException("Error while calling MD service " + url, e);
		}
	}

	@Override
	public String registerTransformedWorkloadDetailToMD(String workloadName, StageBean stageBean) throws EtlOffloadException {
		throw new EtlOffloadException(NOT_IMPLEMENTED);
	}

	@Override
	public String addOrUpdateSrcAndDestSchemaMappingInMd(StageBean stageBean) throws EtlOffloadException {
		throw new EtlOffloadException(NOT_IMPLEMENTED);
	}

	@Override
	public SyncSchemaData syncSchemaForDataSource(DataSourceBean dataSourceBean,
			Collection<TableMetaDataBean> tableMetaDataBeanList) throws EtlOffloadException {
		throw new EtlOffloadException(NOT_IMPLEMENTED);
	}

	@Override
	public SyncServiceResponse syncServiceForTables(DataSourceBean dataSourceBean,
			Collection<TableMetaDataBean> tableMetaDataBeanList) throws EtlOffloadException {
		throw new EtlOffloadException(NOT_IMPLEMENTED);
	}

	@Override
	public String getMDRepoResponse(Integer dataSourceId) throws EtlOffloadException {
		throw new EtlOffloadException(NOT_IMPLEMENTED);
	}
}
