/*
 * Shows process definitions, their activities, the engine's applications, a process's history and
 * its drawn map, on examples/process-maps.sql. Each test chains its requests with "--then" in one
 * run. It then passes the printed trace and the expected fragments to Jobs.assertPrinted.
 */
package com.talrarex.struts.action;

import static stubs.Jobs.assertPrinted;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** Process definitions, their maps, a process's history and the engine's applications, through the struts-config.xml mappings. */
class ProcessMapsActionsTest {

	@Test
	void aDefinitionItsActivitiesAndTheApplicationsAreShown() throws Exception {
		// Activities and EditProcess get the same procTypeId and processPackageId, so both read
		// the one definition.
		String printed = Jobs.run("--sql", "examples/process-maps.sql", "struts", "/Activities.do", "procTypeId=obieg", "processPackageId=faktury",
				"--then", "/EditProcess.do", "procTypeId=obieg", "processPackageId=faktury", "--then", "/Applications.do");
		// One activity's description prints as a dotted key and another's as plain text, and the
		// fragments cover both forms. applicationMode is empty for one application and 0 for the
		// other.
		assertPrinted(printed, "forward: showActivities\nalActicities = [ActivityVariable{SDescription=faktury.obieg.akceptacja.desc, SProcessId=obieg,",
				"SDescription=Księgowość rejestruje fakturę, SProcessId=obieg,", "procDefName = Obieg faktur\n",
				"process = ProcesType{SAccessLevel=PUBLIC, SAuthor=jkowal, SDescription=Obieg faktur kosztowych, SPackageId=faktury, SProcTypeId=obieg,"
						+ " SProcTypeName=Obieg faktur, SVersion=3}\n",
				"applicationInfo = [ApplicationInfo{applicationDefinitionId=ksiegowanie, applicationDefinitionName=Księgowanie w ERP, applicationMode=,"
						+ " applicationName=com.valdador.client.application.GeneratePrnFile,",
				"ApplicationInfo{applicationDefinitionId=mail, applicationDefinitionName=Powiadomienie, applicationMode=0,");
	}

	@Test
	void aProcessHistoryIsFoundByItsIndexAndTheArchiveIndexesAreListed() throws Exception {
		// The object-history search gives two process types separated by a comma, plus an index
		// name and value. The archive-index page is asked twice, first for a known process and
		// then for an unknown one.
		String printed = Jobs.run("--sql", "examples/process-maps.sql", "struts", "/ShowProcessHistory.do", "ProcessId=obieg/1", "tasks=TRUE",
				"--then", "/ShowObjectHistory.do", "type=processes", "procsesstypes=inny,obieg", "index=nr_faktury", "value=FV/1/2024", "--then",
				"/ShowProcessIndexesForArchiveSearch.do", "procId=obieg", "--then", "/ShowProcessIndexesForArchiveSearch.do", "procId=brak", "--then",
				"/ShowMap.do", "processId=obieg/1", "imageSize=400");
		// Attributes kept in the session print with a "session" prefix. One archive-index request
		// forwards to welcome, and the other forwards to showVariables with its variable list. The
		// map page echoes imageSize 400 but reports currentActivityMapAvailable false.
		assertPrinted(printed, "viewtasks = Zadan\nsession activitiesHistory = [HistoryVariable{activityFinishTime=2024-01-15 09:00:00,"
				+ " activityKey=obieg/1/1, activityName=Rejestracja, activityPerformer=jkowal,", "session procName = Obieg faktur\n",
				"request: /ShowObjectHistory.do\nforward: showProcessHistory\n", "processId = obieg/1\nshowGantt = true\n",
				"forward: showVariables\narchiveName = Faktury\nprocsessId = obieg\nsession variableList = [ActivityVariable{",
				"m_sVariableName=kwota, m_sVariableType=FLOAT, m_sVariableValue=, m_sVariableViewName=Kwota,",
				"m_sSubType=LIST, m_sValueList=[nowa, zaakceptowana], m_sVariableName=status,",
				"request: /ShowProcessIndexesForArchiveSearch.do\nforward: welcome\n", "forward: show\ncurrentActivityMapAvailable = false\nimageSize = 400\n");
	}

	@Test
	void theMapIsDrawnWithTheHistoryAndCurrentActivity() throws Exception {
		// Both requests name the same process and current activity. GenerateImage also gets an
		// image size.
		String printed = Jobs.run("--sql", "examples/process-maps.sql", "struts", "/GenerateImage.do", "processId=obieg/1", "activityId=obieg/1/2",
				"imageSize=400", "--then", "/GetDrawImage.do", "processId=obieg/1", "activityId=obieg/1/2");
		// GenerateImage prints an image/png line. The drawing data then separates current from
		// historic activities and lists participants with their transitions. The transition
		// condition keeps its escaped quotes, and its points are Point2D.Double pairs.
		assertPrinted(printed, "request: /GenerateImage.do\nimage/png: ", "alCurrentActivities=[akceptacja], alHistoryActivities=[rejestracja, akceptacja],"
				+ " alParticipant=[Participant{participantHeight=0.0, participantId=ksiegowosc, participantName=Księgowość},",
				"participantId=system, participantName=System}]", "transitionCondition=decyzja == \"tak\"",
				"transitionPoints=[Point2D.Double[250.0, 120.0], Point2D.Double[90.0, 120.0]]");
	}
}
