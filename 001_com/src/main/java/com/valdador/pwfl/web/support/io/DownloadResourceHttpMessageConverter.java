/*
 * Streams a DownloadResource to an HTTP response as a file attachment. It first writes the
 * Content-Disposition, Content-Length and Content-Type headers from the resource's file name and
 * size, then copies the resource's input stream into the body. It accepts every media type but
 * only DownloadResource classes, and it refuses to read a request body into one.
 */
package com.valdador.pwfl.web.support.io;

import com.google.common.net.UrlEscapers;

import java.io.IOException;
import java.io.InputStream;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class DownloadResourceHttpMessageConverter extends AbstractHttpMessageConverter<DownloadResource> {

	public DownloadResourceHttpMessageConverter() {
		// Being registered for all media types means the converter is not ruled out by the
		// client's Accept header; supports() then narrows it by class.
		super(MediaType.ALL);
	}
	
	@Override
	protected boolean supports(Class<?> clazz) {
		return DownloadResource.class.isAssignableFrom(clazz);
	}

	/** writeInternal sets the headers itself (a default type of any type is no Content-Type). */
	@Override
	protected void addDefaultHeaders(HttpHeaders headers, DownloadResource resource, MediaType contentType) {
	}

	@Override
	protected void writeInternal(DownloadResource resource, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
		MimetypesFileTypeMap typeMap = new MimetypesFileTypeMap();
		// The type is looked up from the file name's extension, so a name without a known
		// extension gets the map's default type.
		String mimeType = typeMap.getContentType(resource.getFileName());
		// Form-parameter escaping turns spaces into '+', which is then rewritten as '%20' so both
		// filename parameters carry percent-encoding; for example, 'my report.pdf' becomes
		// 'my%20report.pdf'.
		String fileName = UrlEscapers.urlFormParameterEscaper().escape(resource.getFileName()).replace("+", "%20");
		
		HttpHeaders headers = outputMessage.getHeaders();
		headers.add("Content-Disposition", String.format("attachment; filename=\"%s\"; filename*=UTF-8''%s", fileName, fileName));
		headers.add("Content-Length", String.valueOf(resource.getSize()));
		headers.add("Content-Type", mimeType);
		
		InputStream in = resource.getInputStream();
		try {
			IOUtils.copy(in, outputMessage.getBody());
		} finally {
			// Closing in finally releases the resource's stream even when the copy throws; the
			// response body is not closed here, only flushed.
			IOUtils.closeQuietly(in);
		}
		outputMessage.getBody().flush();
	}

	@Override
	protected DownloadResource readInternal(Class<? extends DownloadResource> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
		throw new UnsupportedOperationException();
	}
}
