/*
 * Gives static access to beans from one Spring annotation context, built from
 * DBCoreBeanConfiguration when the class loads, with an optional creation argument; lookup
 * failures are logged and rethrown as EtlOffloadRuntimeException.
 */
package com.lannenor.idw.wmg.db.core.bean.config;

import com.lannenor.idw.wmg.core.exception.EtlOffloadRuntimeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The Class DBCoreBeanContextManager.
 *
 */
public class DBCoreBeanContextManager {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(DBCoreBeanContextManager.class);

	/** The context. */
	private static ApplicationContext context = new AnnotationConfigApplicationContext(DBCoreBeanConfiguration.class);

	/**
	 * Gets the bean.
	 *
	 * @param beanName
	 *            the bean name
	 * @param beanParams
	 *            the bean params
	 * @return the bean
	 */
	public static Object getBean(final String beanName, Object beanParams) throws EtlOffloadRuntimeException {
		Object bean = null;
		try {
			if (null != beanParams) {
				// A non-null argument is passed as the explicit bean arguments that Spring uses
				// when it creates the instance.
				bean = context.getBean(beanName, new Object[] { beanParams });
			} else {
				bean = context.getBean(beanName);
			}
		} catch (BeansException e) {
			LOGGER.error("Not able to load Bean " + beanName, e);
			// Any BeansException, such as an unknown name or a failed creation, is logged with the
			// bean name and then rethrown wrapped, but the thrown message does not carry the name.
			throw new EtlOffloadRuntimeException("Not able to load Bean ", e);
		}
		return bean;
	}
}
