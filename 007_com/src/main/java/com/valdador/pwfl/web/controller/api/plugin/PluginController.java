/*
 * Exposes the plugin framework over HTTP: each handler looks up or installs a plugin through the
 * injected framework, converts it to a PluginInformation view, and records success for auditing in
 * request attributes. Uploads are first copied to a temporary file, handed to the framework, and
 * deleted afterwards whether or not the operation succeeds. Two exception handlers turn dependency
 * and key-conflict exceptions thrown by any handler here into a failed RestResult with a localized
 * message.
 */
package com.valdador.pwfl.web.controller.api.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.plugin.framework.Plugin;
import com.valdador.plugin.framework.PluginFramework;
import com.valdador.plugin.framework.PluginKeyConflictException;
import com.valdador.plugin.framework.PluginUnresolvedDependenciesException;
import com.valdador.plugin.framework.config.InvalidPluginException;
import com.valdador.pwfl.i18n.MessageHelper;
import com.valdador.pwfl.web.support.ajax.EntityRestResult;
import com.valdador.pwfl.web.support.ajax.RestResult;
import com.valdador.pwfl.web.support.plugin.PluginInformation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.multipart.MultipartFile;

/**
 * Controller dla manipulacji pluginami. Pozwala na pobranie
 * informacji o pojedynczym pluginie czy całej liście. Przy użyciu {@link MultipartFile}
 * możliwa jest także instalacja i aktualizacja pluginów, a ponadto ich usuwanie,
 * uruchamianie i zatrzymywanie.
 * 
 * {@code HTTP GET /plugins
 *  HTTP GET /plugins/{key}
 *  HTTP POST /plugins/install 
 *  HTTP POST /plugins/{key}/update 
 *  HTTP DELETE /plugins/{key} 
 *  HTTP POST /plugins/{key}/start 
 *  HTTP POST /plugins/{key}/stop }
 */
@Controller
@RequestMapping(value = "/plugins", produces = MediaType.APPLICATION_JSON_VALUE)
public class PluginController {

	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Used by install and update, which build the JSON text themselves and send it as text/html
	 * rather than through the controller's JSON default.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	@Autowired
	private PluginFramework framework;

	@RequestMapping(value = "/install", method = RequestMethod.POST, produces = MediaType.TEXT_HTML_VALUE)
	@ResponseBody
	public String installPlugin(@RequestParam MultipartFile file) throws IOException, InvalidPluginException {
		// The original file name becomes the temp file prefix; File.createTempFile rejects a
		// prefix shorter than three characters with IllegalArgumentException.
		File temp = File.createTempFile(file.getOriginalFilename(), ".tmp");
		try {
			// If transferTo or installPlugin throws, the finally block still removes the temp copy
			// and no audit attributes are set.
			file.transferTo(temp);
			Plugin plugin = framework.installPlugin(temp);
			auditSuccess(plugin);
			EntityRestResult<PluginInformation> result = new EntityRestResult<>(true);
			result.setEntity(PluginInformation.convertFrom(plugin));
			return mapper.writeValueAsString(result);
		} finally {
			FileUtils.deleteQuietly(temp);
		}
	}

	@RequestMapping(value = "/{key}/update", method = RequestMethod.POST, produces = MediaType.TEXT_HTML_VALUE)
	@ResponseBody
	public String updatePlugin(@PathVariable String key, @RequestParam MultipartFile file)
			throws IOException, InvalidPluginException {
		Plugin plugin = framework.getPlugin(key);
		if (plugin == null) {
			// An unknown key yields a failed result with no entity, before any temp file is
			// created.
			return mapper.writeValueAsString(new EntityRestResult<>(false));
		}
		File temp = File.createTempFile(file.getOriginalFilename(), ".tmp");
		try {
			file.transferTo(temp);
			// Updates the existing plugin in place from the uploaded copy; the response carries
			// the plugin's information read after the update.
			plugin.update(temp);
			auditSuccess(plugin);
			EntityRestResult<PluginInformation> result = new EntityRestResult<>(true);
			result.setEntity(PluginInformation.convertFrom(plugin));
			return mapper.writeValueAsString(result);
		} finally {
			FileUtils.deleteQuietly(temp);
		}
	}

	@RequestMapping(value = "", method = RequestMethod.GET)
	@ResponseBody
	public List<PluginInformation> getPlugins() {
		List<PluginInformation> result = new ArrayList<>();
		Collection<Plugin> plugins = framework.getPlugins();
		for (Plugin plugin : plugins) {
			result.add(PluginInformation.convertFrom(plugin));
		}
		return result;
	}

	@RequestMapping(value = "/{key}", method = RequestMethod.GET)
	@ResponseBody
	public ResponseEntity<PluginInformation> getPlugin(@PathVariable String key) {
		Plugin plugin = framework.getPlugin(key);
		if (plugin == null) {
			// An unknown key gives 404 with an empty body instead of a failed RestResult.
			return new ResponseEntity<>(HttpStatus.NOT_FOUND);
		}
		return new ResponseEntity<>(PluginInformation.convertFrom(plugin), HttpStatus.OK);
	}

	@RequestMapping(value = "/{key}", method = RequestMethod.DELETE)
	@ResponseBody
	public RestResult deletePlugin(@PathVariable String key) {
		// Success is set only when the key resolves, so an unknown key returns the RestResult in
		// its default state; start and stop follow the same pattern.
		RestResult result = new RestResult();
		Plugin plugin = framework.getPlugin(key);
		if (plugin != null) {
			plugin.uninstall();
			result.setSuccess(true);
			auditSuccess(plugin);
		}
		return result;
	}

	@RequestMapping(value = "/{key}/start", method = RequestMethod.POST)
	@ResponseBody
	public RestResult startPlugin(@PathVariable String key) {
		RestResult result = new RestResult();
		Plugin plugin = framework.getPlugin(key);
		if (plugin != null) {
			plugin.start();
			result.setSuccess(true);
			auditSuccess(plugin);
		}
		return result;
	}

	@RequestMapping(value = "/{key}/stop", method = RequestMethod.POST)
	@ResponseBody
	public RestResult stopPlugin(@PathVariable String key) {
		RestResult result = new RestResult();
		Plugin plugin = framework.getPlugin(key);
		if (plugin != null) {
			plugin.stop();
			result.setSuccess(true);
			auditSuccess(plugin);
		}
		return result;
	}

	private void auditSuccess(Plugin plugin) {
		// Marks the current request as audited and tags it with pluginId=<key>, e.g.
		// pluginId=reports for key reports; called only after the plugin operation returned
		// without throwing.
		RequestAttributes request = RequestContextHolder.getRequestAttributes();
		request.setAttribute("auditSuccess", true, RequestAttributes.SCOPE_REQUEST);
		request.setAttribute("auditExtraParam", "pluginId=" + plugin.getKey(), RequestAttributes.SCOPE_REQUEST);
	}

	@ExceptionHandler(PluginUnresolvedDependenciesException.class)
	@ResponseBody
	private RestResult handleConstraintException(PluginUnresolvedDependenciesException e) {
		// Reached when a handler in this controller throws this exception; the client gets success
		// false and the localized plugin.error.unresolved message.
		logger.error("Plugin has unresolved dependencies", e);
		return new RestResult(false, MessageHelper.getMessage("plugin.error.unresolved"));
	}

	@ExceptionHandler(PluginKeyConflictException.class)
	@ResponseBody
	private RestResult handlePluginKeyException(PluginKeyConflictException e) {
		// The localized key-conflict message is filled with the plugin's key and the key it
		// conflicts with, in that order.
		logger.error("", e);
		return new RestResult(false,
				MessageHelper.getMessage("plugin.error.keyconflict", new Object[] { e.getKey(), e.getConflictKey() }));
	}

}
