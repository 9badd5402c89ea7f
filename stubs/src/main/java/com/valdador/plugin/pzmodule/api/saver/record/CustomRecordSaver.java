/*
 * Stand-in for the PZ module plug-in's extension point: a saver of the records attached to a
 * module, which the plug-in calls before it saves them.
 */
package com.valdador.plugin.pzmodule.api.saver.record;

import com.valdador.plugin.pzmodule.api.dto.configuration.ConfigurationDto;
import com.valdador.plugin.pzmodule.api.info.SaveInfo;
import com.valdador.plugin.pzmodule.api.record.Record;
import com.valdador.plugin.pzmodule.api.result.CustomSaveResult;

import java.util.List;

import org.enhydra.shark.api.SharkTransaction;

public interface CustomRecordSaver {

	CustomSaveResult save(SharkTransaction sharkTransaction, ConfigurationDto configuration, SaveInfo saveInfo, List<Record> attachedRecords);
}
