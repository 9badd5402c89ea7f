/*
 * Defines a cancelable scheduled task that appends spreadsheet rows to a database table. The
 * definition registers seven string parameters, of which only the filter is optional; execute
 * splits the semicolon-separated column settings, requires them to match in size, packs them into
 * Parameters with no sheet key, and hands them to ScheduledTaskExecutor.storeDataInDataBase
 * together with the injected session factory and the task log.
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
import org.springframework.transaction.annotation.Transactional;

@ScheduledTask
@Transactional
public class AppendDataToDb {

    /**
     * Injected by Spring and handed to each executor built in execute.
     */
    @Autowired
    private SessionFactory sessionFactory;

    /**
     * Passed as the sheet key, so this task always builds Parameters with a null sheetPk.
     */
    private static final String SheetPkDoesNotExist = null;

    @Define
    public void definition(ScheduledTaskDefinitionBuilder builder) {
        builder.id("append-to-db")
                .name("scheduled.task.append-to-db.name")
                .description("scheduled.task.append-to-db.desc")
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
     * Receives the values named in the definition, plus a Logger that is forwarded to the
     * executor.
     */
    public void execute (@Param("scheduled-task-path-to-sheet") String pathToSheet,
                          @Param("scheduled-task-sheet-name") String sheetName,
                          @Param("scheduled-task-table-name") String tableName,
                          @Param("scheduled-task-sheet-columns-ids") String columnsIds,
                          @Param("scheduled-task-columns-types") String columnsTypes,
                          @Param("scheduled-task-columns-names-in-db") String columnsNamesInDb,
                          @Param("scheduled-task-filter") String filter,
                          Logger taskLog)
            throws EncryptedDocumentException, InvalidFormatException, FileNotFoundException, IOException {

        // String.split drops trailing empty parts, so 'a;b;' yields two ids, not three, which the
        // size check then compares.
        String[] columnsIdsArray = columnsIds.split(";");
        String[] columnsTypesArray = columnsTypes.split(";");
        String[] columnsNamesInDbArray = columnsNamesInDb.split(";");
        // An omitted filter stays null rather than becoming an empty array.
        String[] filtersArray = filter != null ? filter.split(";") : null;

        // Mismatched column settings stop the run before the sheet is opened.
        if(!ValidationHelper.arraysHasEqualSize(columnsIdsArray, columnsTypesArray, columnsNamesInDbArray, filtersArray)) {
            throw new RuntimeException("Columns parameters are not equal in length!");
        }

        // The argument order puts tableName before sheetPk.
        Parameters parameters = new Parameters(pathToSheet, sheetName, tableName, SheetPkDoesNotExist,
                columnsIdsArray, columnsTypesArray, columnsNamesInDbArray, filtersArray);

        // A new executor is built per run around the injected SessionFactory and this run's log.
        new ScheduledTaskExecutor(sessionFactory, taskLog).storeDataInDataBase(parameters);
    }
}
