/*
 * Checks link sets through Jobs.run on archive-admin.sql and links.sql. It covers their own
 * indexes, the connections from those indexes to indexes of document classes, and searches that go
 * through a link set. The expected output is built from the shared index strings, so a change to
 * how a LinkIndexTable prints affects every test here.
 */
package com.talrarex.struts.action;

import static stubs.Jobs.assertPrinted;

import org.junit.jupiter.api.Test;

import stubs.Jobs;

/** The link sets' indexes, their connections to the document classes' indexes and the searches by a link set, through the mappings. */
class LinkActionsTest {

	/**
	 * The printed form of link set 1's index 31, listed first until index 32 is moved up.
	 */
	private static final String INDEX_31 = "LinkIndexTable{id=31, indexDescription=Numer dokumentu, indexName=numer}";
	/**
	 * The printed form of link set 1's index 32.
	 */
	private static final String INDEX_32 = "LinkIndexTable{id=32, indexDescription=Kontrahent, indexName=kontrahent}";

	@Test
	void aLinkSetsIndexesAreListedAddedLastAndMovedUp() throws Exception {
		// The new index data gets id 1 and is placed last. Moving index 32 up then puts it ahead
		// of 31.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--sql", "examples/links.sql", "struts", "/LinkIndecies.do", "linkId=1", "--then",
				"/AddLinkIndex.do", "linkId=1", "indexName=data", "indexDescription=Data", "indexType=DATE", "--then", "/MoveUpLinkIndex.do", "linkId=1",
				"indexId=32");
		String added = "LinkIndexTable{id=1, indexDescription=Data, indexName=data}";
		assertPrinted(printed, "forward: showLinkIndecies\nalIndecies = [" + INDEX_31 + ", " + INDEX_32 + "]\nlinkId = 1\nlinkName = Umowy\n",
				"forward: showNewLinkIndecies\nalIndecies = [" + INDEX_31 + ", " + INDEX_32 + ", " + added + "]\nauditSuccess = true\n",
				"request: /MoveUpLinkIndex.do\nforward: showNewLinkIndecies\nalIndecies = [" + INDEX_32 + ", " + INDEX_31 + ", " + added + "]\n");
	}

	@Test
	void connectionsAreListedOfferedAndAddedAndTheSearchOffersTheClassesByRight() throws Exception {
		// Link set 2 offers index 35 for a new connection. The pair values=35=41 joins that link
		// index to index 41 of class 3.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--sql", "examples/links.sql", "struts", "/LinkConnections.do", "linkId=1", "--then",
				"/AddingNewLinkConnection.do", "linkId=2", "--then", "/AddLinkConnection.do", "linkId=2", "docClassId=3", "values=35=41", "--then",
				"/ShowIndexesForLinkSearch.do", "linkId=1");
		// In the search offer for link set 1, class Faktury's checkbox is enabled and the next
		// class's is disabled.
		assertPrinted(printed, "forward: showLinkConnections\nalConnections = [LinkConnectionTable{docClassId=2, docClassName=Faktury, indexId=21,"
				+ " indexName=nr_faktury, linkId=1, linkIndexId=31, linkIndexName=numer}, LinkConnectionTable{docClassId=3, docClassName=Umowy_handlowe,",
				"forward: showAddingNewLinkConnection\nalDocClasses = [DocClassTable{docClassDescription=Faktury kosztowe,",
				"docClassName=Umowy_handlowe, id=3}]\nalIndecies = [LinkIndexTable{id=35, indexDescription=Sygnatura, indexName=sygnatura}]\nlinkId = 2\n",
				"alConnections = [LinkConnectionTable{docClassId=3, docClassName=Umowy_handlowe, indexId=41, indexName=nr_umowy, linkId=2, linkIndexId=35,"
						+ " linkIndexName=sygnatura}]\nauditSuccess = true\n",
				"forward: showIndexesForLinkSearch\nalDocClasses = [DocClassCheckbox{disabled=false, documentClass=DocumentClass{",
				"name=Faktury, orderId=0}}, DocClassCheckbox{disabled=true,", "alIndecies = [" + INDEX_31 + ", " + INDEX_32 + "]\nlinkId = 1\n"
						+ "linkName = Umowy\npreventSearch = false\n");
	}

	@Test
	void documentsAreFoundByALinkSetAndGoneToByClassOrLinkSet() throws Exception {
		// lines[0] carries the link set id and lines[1] a value for link index 32, while both
		// classes are ticked through docclasses.
		String printed = Jobs.run("--sql", "examples/archive-admin.sql", "--sql", "examples/links.sql", "struts", "/SearchLinks.do",
				"lines[0].varName=linkId", "lines[0].varValue=1", "lines[1].varName=32", "lines[1].varValue=Lipa", "lines[1].varShow=on",
				"docclasses[0].varID=2", "docclasses[0].varValue=on", "docclasses[1].varID=3", "docclasses[1].varValue=on", "--then", "/Goto.do",
				"search=link", "name=Umowy", "indices[numer]=FV/1", "--then", "/Goto.do", "search=class", "name=Faktury", "indices[nr_faktury]=FV/2",
				"--then", "/Goto.do", "search=class", "name=Umowy_handlowe", "indices[nr_umowy]=FV/1");
		// Documents 101 and 103 match Lipa. The same list is expected from SearchLinks.do and from
		// Goto.do by link set.
		String found = "alDocuments = [DocumentData{LDocClassId=2, LFileId=101, alIndecies=[IndexData{id=21, name=nr_faktury, value=FV/1},"
				+ " IndexData{id=23, name=kontrahent, value=Lipa}]}, DocumentData{LDocClassId=3, LFileId=103, alIndecies=[IndexData{id=41, name=nr_umowy,"
				+ " value=FV/1}, IndexData{id=42, name=kontrahent, value=Lipa}]}]\n";
		// Going to class Faktury with FV/2 prints the line Faktura FV/2. Going to Umowy_handlowe
		// is answered with an error message.
		assertPrinted(printed, "forward: showSearchLinksResult\n" + found + "alIndecies = [" + INDEX_32 + "]\nauditSuccess = true\niMaxPageSize = 2\n",
				"forward: showLinkDocumentList\n" + found + "alIndecies = [" + INDEX_31 + ", " + INDEX_32 + "]\n",
				"request: /Goto.do\nFaktura FV/2\n", "forward: showErrorMessage\nmessage = Brak_uprawnien\n");
	}
}
