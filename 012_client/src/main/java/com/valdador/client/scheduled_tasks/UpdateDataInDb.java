/*
 * Defines a cancelable scheduled task with id store-in-db that, unlike the append task, carries a
 * sheet key along with the spreadsheet settings. Its definition registers eight string parameters,
 * of which only the filter is optional; execute splits the semicolon-separated column settings,
 * checks that their sizes match, builds Parameters including the sheet key, and passes them to
 * ScheduledTaskExecutor.storeDataInDataBase.
 */
package com.valdador.client.scheduled_tasks;

import com.valdador.client.common.ScheduledTaskExecutor;
import com.valdador.client.common.ValidationHelper;
import com.valdador.client.params.Parameters;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ScheduledTask
public class UpdateDataInDb {

    /**
     * Injected by Spring and handed to each executor built in execute.
     */
    @Autowired
    private SessionFactory sessionFactory;

    /**
     * Parameter blocks are listed in a different order from execute's arguments; they correspond
     * through the shared id strings.
     */
    @Define
    public void definition(ScheduledTaskDefinitionBuilder builder) {
        builder.id("store-in-db")
                .name("scheduled.task.store-in-db.name")
                .description("scheduled.task.store-in-db.desc")
                .cancelable()
                .parameter()
                .id("scheduled-task-path-to-sheet")
                .name("scheduled.task.param.path-to-sheet.name")
                .description("scheduled.task.param.path-to-sheet.desc")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("scheduled-task-sheet-name")
                .name("scheduled.task.param.sheet-name.name")
                .description("scheduled.task.param.sheet-name.desc")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("scheduled-task-sheet-columns-ids")
                .name("scheduled.task.param.sheet-columns-ids.name")
                .description("scheduled.task.param.sheet-columns-ids.desc")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("scheduled-task-sheet-pk")
                .name("scheduled.task.param.sheet-pk.name")
                .description("scheduled.task.param.sheet-pk.desc")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("scheduled-task-table-name")
                .name("scheduled.task.param.table-name.name")
                .description("scheduled.task.param.table-name.desc")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("scheduled-task-columns-names-in-db")
                .name("scheduled.task.param.columns-names-in-db.name")
                .description("scheduled.task.param.columns-names-in-db.desc")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("scheduled-task-columns-types")
                .name("scheduled.task.param.columns-types.name")
                .description("scheduled.task.param.columns-types.desc")
                .type(Types.STRING)
                .create()
                .parameter()
                .id("scheduled-task-filter")
                .name("scheduled.task.param.filter.name")
                .description("scheduled.task.param.filter.desc")
                .type(Types.STRING)
                .optional()
                .create();
    }

    /**
     * Receives the eight configured values and a Logger forwarded to the executor; sheetPk is
     * required by the definition but is not checked here.
     */
    public void execute (@Param("scheduled-task-path-to-sheet") String pathToSheet,
                         @Param("scheduled-task-sheet-name") String sheetName,
                         @Param("scheduled-task-table-name") String tableName,
                         @Param("scheduled-task-sheet-columns-ids") String columnsIds,
                         @Param("scheduled-task-columns-types") String columnsTypes,
                         @Param("scheduled-task-columns-names-in-db") String columnsNamesInDb,
                         @Param("scheduled-task-sheet-pk") String sheetPk,
                         @Param("scheduled-task-filter") String filter,
                         Logger taskLog)
            throws EncryptedDocumentException, InvalidFormatException, FileNotFoundException, IOException {

        // String.split drops trailing empty parts, e.g. 'x;y;;' gives two elements, so a trailing
        // separator shrinks one array and can fail the size check.
        String[] columnsIdsArray = columnsIds.split(";");
        String[] columnsTypesArray = columnsTypes.split(";");
        String[] columnsNamesInDbArray = columnsNamesInDb.split(";");
        // Without a filter the array stays null, which SpreadsheetDataFilter.filterData treats as
        // keeping every row.
        String[] filtersArray = filter != null ? filter.split(";") : null;

        // The sheet key is not part of this size check; only the column settings are compared.
        if(!ValidationHelper.arraysHasEqualSize(columnsIdsArray, columnsTypesArray, columnsNamesInDbArray, filtersArray)) {
            throw new RuntimeException("Columns parameters are not equal in length!");
        }

        // Unlike the append task, the supplied sheet key is passed through; tableName precedes
        // sheetPk in the constructor.
        Parameters parameters = new Parameters(pathToSheet, sheetName, tableName, sheetPk,
                columnsIdsArray, columnsTypesArray, columnsNamesInDbArray, filtersArray);

        // The Parameters passed here differ from the append task's only in carrying a sheet key.
        new ScheduledTaskExecutor(sessionFactory, taskLog).storeDataInDataBase(parameters);
    }
}
