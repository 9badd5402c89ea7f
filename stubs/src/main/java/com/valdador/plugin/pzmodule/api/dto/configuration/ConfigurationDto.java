/*
 * Stand-in for the PZ module plug-in's configuration of a module instance.
 */
package com.valdador.plugin.pzmodule.api.dto.configuration;

public class ConfigurationDto {
}
