/*
 * Spring bean post-processor that adjusts two Spring MVC beans before their initialization
 * callbacks run. The request-mapping handler mapping is told to match only registered suffix
 * patterns, and the handler adapter gets the download-resource message converter inserted first.
 * Every other bean passes through unchanged.
 */
package com.valdador.pwfl.web.support;

import com.valdador.pwfl.web.support.io.DownloadResourceHttpMessageConverter;

import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Configures web MVC module (Spring specific).
 * 
 */
public class MvcConfigurationPostProcessor implements BeanPostProcessor {

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		if (bean instanceof RequestMappingHandlerMapping) {
			((RequestMappingHandlerMapping) bean).setUseRegisteredSuffixPatternMatch(true);

		} else if (bean instanceof RequestMappingHandlerAdapter) {
			registerHttpMessageConverters(((RequestMappingHandlerAdapter) bean).getMessageConverters());

		}
		return bean;
	}

	private void registerHttpMessageConverters(List<HttpMessageConverter<?>> converters) {
		// Index 0 puts this converter ahead of the adapter's existing converters, so it is tried
		// before them when a response body is written.
		converters.add(0, new DownloadResourceHttpMessageConverter());
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

}
