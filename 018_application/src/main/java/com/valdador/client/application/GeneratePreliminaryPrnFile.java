/*
 * Builds one preliminary invoice booking and appends it as text rows to a numbered .prn file, then
 * copies that file into the working directory under a timestamped name. The definition method
 * declares the workflow parameters, and execute receives them as @Param arguments. execute picks
 * the file number and group number from two sequences named after the file prefix, then writes an
 * I1 header row, I2 net rows and I3 tax rows through Tools.generateRow. The arrays netAmount,
 * taxAmount, taxCode and taxAccounts describe invoice lines and are read by a shared index. Extra
 * I3 rows depend on reversCharge, supplierDomesticCountry and a fixed list of tax codes.
 */
package com.valdador.client.application;

import com.valdador.client.common.Categories;
import com.valdador.client.utils.Tools;
import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Workflow application with no fields of its own. Numbering between runs lives only in the
 * sequences and in whether the current .prn file already exists on disk.
 */
@Application
public class GeneratePreliminaryPrnFile {

	private static final Logger log = LoggerFactory.getLogger(GeneratePreliminaryPrnFile.class);

	/**
	 * Declares the application id, label keys, icon, category and every parameter with its type.
	 * Only prnSubDirectory is marked optional. netAmount, taxAmount, taxCode and taxAccounts are
	 * the array parameters that execute walks index by index.
	 */
	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		builder.id("ikea-prn-generate-preliminary-file-task")
				.name("application.ikea-prn-generate-preliminary-file-task.name")
				.description("application.ikea-prn-generate-preliminary-file-task.desc").icon(SilkIconPack.PAGE_EDIT)
				.category(Categories.CLIENT)

				.parameter().id("prnFilePrefix")
				.name("application.ikea-prn-generate-file-task.prnFilePrefix.name")
				.description("application.ikea-prn-generate-file-task.prnFilePrefix.desc").type(Types.STRING).create()

				.parameter().id("prnSubDirectory")
				.name("application.ikea-prn-generate-file-task.prnSubDirectory.name")
				.description("application.ikea-prn-generate-file-task.prnSubDirectory.desc").type(Types.STRING)
				.optional().create()

				.parameter().id("supplierId").name("application.ikea-prn-generate-file-task.supplierId.name")
				.description("application.ikea-prn-generate-file-task.supplierId.desc").type(Types.STRING).create()

				.parameter().id("invoiceNo").name("application.ikea-prn-generate-file-task.invoiceNo.name")
				.description("application.ikea-prn-generate-file-task.invoiceNo.desc").type(Types.STRING).create()

				.parameter().id("invoiceDate").name("application.ikea-prn-generate-file-task.invoiceDate.name")
				.description("application.ikea-prn-generate-file-task.invoiceDate.desc").type(Types.DATE).create()

				.parameter().id("paymentDate").name("application.ikea-prn-generate-file-task.paymentDate.name")
				.description("application.ikea-prn-generate-file-task.paymentDate.desc").type(Types.DATE).create()

				.parameter().id("grossAmount").name("application.ikea-prn-generate-file-task.grossAmount.name")
				.description("application.ikea-prn-generate-file-task.grossAmount.desc").type(Types.FLOAT).create()

				// table of lines - arrays
				.parameter().id("netAmount").name("application.ikea-prn-generate-file-task.netAmount.name")
				.description("application.ikea-prn-generate-file-task.netAmount.desc").type(Types.FLOAT_ARRAY).create()

				.parameter().id("taxAmount").name("application.ikea-prn-generate-file-task.taxAmount.name")
				.description("application.ikea-prn-generate-file-task.taxAmount.desc").type(Types.FLOAT_ARRAY).create()

				.parameter().id("taxCode").name("application.ikea-prn-generate-file-task.taxCode.name")
				.description("application.ikea-prn-generate-file-task.taxCode.desc").type(Types.STRING_ARRAY).create()

				.parameter().id("currency").name("application.ikea-prn-generate-file-task.currency.name")
				.description("application.ikea-prn-generate-file-task.currency.desc").type(Types.STRING).create()

				.parameter().id("exchangeRate").name("application.ikea-prn-generate-file-task.exchangeRate.name")
				.description("application.ikea-prn-generate-file-task.exchangeRate.desc").type(Types.FLOAT).create()
				.parameter().id("incomingDate").name("application.ikea-prn-generate-file-task.incomingDate.name")
				.description("application.ikea-prn-generate-file-task.incomingDate.desc").type(Types.DATE).create()

				.parameter().id("deliveryDate").name("application.ikea-prn-generate-file-task.deliveryDate.name")
				.description("application.ikea-prn-generate-file-task.deliveryDate.desc").type(Types.DATE).create()

				.parameter().id("postingDate").name("application.ikea-prn-generate-file-task.postingDate.name")
				.description("application.ikea-prn-generate-file-task.postingDate.desc").type(Types.DATE).create()

				.parameter().id("responsible").name("application.ikea-prn-generate-file-task.responsible.name")
				.description("application.ikea-prn-generate-file-task.responsible.desc").type(Types.STRING).create()

				.parameter().id("bankAccount").name("application.ikea-prn-generate-file-task.bankAccount.name")
				.description("application.ikea-prn-generate-file-task.bankAccount.desc").type(Types.STRING).create()
				.parameter().id("bankAccountId").name("application.ikea-prn-generate-file-task.bankAccountId.name")
				.description("application.ikea-prn-generate-file-task.bankAccountId.desc").type(Types.STRING).create()

				.parameter().id("supplierDomesticCountry")
				.name("application.ikea-prn-generate-file-task.supplierDomesticCountry.name")
				.description("application.ikea-prn-generate-file-task.supplierDomesticCountry.desc").type(Types.STRING)
				.create()

				.parameter().id("paymentMethod").name("application.ikea-prn-generate-file-task.paymentMethod.name")
				.description("application.ikea-prn-generate-file-task.paymentMethod.desc").type(Types.STRING).create()

				.parameter().id("supplierAccount")
				.name("application.ikea-prn-generate-file-task.supplierAccount.name")
				.description("application.ikea-prn-generate-file-task.supplierAccount.desc").type(Types.STRING).create()

				.parameter().id("netValueAccount")
				.name("application.ikea-prn-generate-file-task.netValueAccount.name")
				.description("application.ikea-prn-generate-file-task.netValueAccount.desc").type(Types.STRING).create()

				.parameter().id("taxAccounts").name("application.ikea-prn-generate-file-task.taxAccounts.name")
				.description("application.ikea-prn-generate-file-task.taxAccounts.desc").type(Types.STRING_ARRAY)
				.create()

				.parameter().id("countedTaxAccount")
				.name("application.ikea-prn-generate-file-task.countedTaxAccount.name")
				.description("application.ikea-prn-generate-file-task.countedTaxAccount.desc").type(Types.STRING)
				.create()

				.parameter().id("dueTaxAccount").name("application.ikea-prn-generate-file-task.dueTaxAccount.name")
				.description("application.ikea-prn-generate-file-task.dueTaxAccount.desc").type(Types.STRING).create()

				.parameter().id("reversCharge").name("application.ikea-prn-generate-file-task.reversCharge.name")
				.description("application.ikea-prn-generate-file-task.reversCharge.desc").type(Types.STRING).create()

				.parameter().id("invoiceType").name("application.ikea-prn-generate-file-task.invoiceType.name")
				.description("application.ikea-prn-generate-file-task.invoiceType.desc").type(Types.STRING).create()

				.parameter().id("facility").name("application.ikea-prn-generate-file-task.factory.name")
				.description("application.ikea-prn-generate-file-task.factory.desc").type(Types.STRING).create();
	}

	/**
	 * Preconditions shown by the code: netAmount, grossAmount, invoiceType, reversCharge and
	 * supplierDomesticCountry are dereferenced, so they must be present, and array elements are
	 * unboxed, so they must not be null. Every index of netAmount is also read from taxCode and
	 * taxAmount, and from taxAccounts wherever both net and tax are non-zero. Errors in path setup
	 * or writing are logged and rethrown.
	 */
	public static void execute(ActivityContextMap activityContextMap,
			@Param String prnFilePrefix,
			@Param String prnSubDirectory, @Param LocalDate invoiceDate,
			@Param LocalDate paymentDate, @Param LocalDate postingDate,
			@Param LocalDate incomingDate,
			@Param LocalDate deliveryDate, @Param Double[] netAmount,
			@Param Double grossAmount, @Param Double[] taxAmount,
			@Param String[] taxCode, @Param String currency,
			@Param Double exchangeRate, @Param String invoiceNo,
			@Param String supplierId,
			@Param String paymentMethod, @Param String responsible,
			@Param String bankAccount, @Param String bankAccountId,
			@Param String supplierDomesticCountry,
			@Param String supplierAccount,
			@Param String netValueAccount,
			@Param String[] taxAccounts,
			@Param String countedTaxAccount,
			@Param String dueTaxAccount, @Param String reversCharge,
			@Param String invoiceType, @Param String facility)
			throws Exception {

		log.info("*************** START: GeneratePreliminaryPrnFile ******** ");
		try {
			// Group 1 and the C/D side letters are defaults. The file-exists branch and the
			// corrective-invoice check below may replace them.
			long lGroupNo = 1;
			String sPrnFileSeq = "seq_prelim_prn";
			String sGroupSeq = "seq_groupno";
			String sCredit = "C";
			String sDebit = "D";

			String sFilePrefix = prnFilePrefix;

			// Both sequence names carry the prefix, so each prefix numbers its files and groups on
			// its own; prefix AB gives AB_seq_prelim_prn and AB_seq_groupno.
			sPrnFileSeq = sFilePrefix + "_" + sPrnFileSeq;
			sGroupSeq = sFilePrefix + "_" + sGroupSeq;

			// The base directory comes from the PRNDirectory system parameter. Its value is used
			// as a string without a null check, so the parameter must be set.
			String sUserDirectory = ServiceFactory.getSystemParameterService().getParameter("PRNDirectory")
					.getValueString();
			log.debug("PRNDirectory:" + sUserDirectory);
			// Held at 1 and written as the second column of every row.
			long lNrPrzebiegu = 1;

			// The slash makes sure the subdirectory and file name are joined as a path and not
			// glued onto the last directory name.
			if (!sUserDirectory.endsWith("/"))
				sUserDirectory += "/";

			if (StringUtils.isNotEmpty(prnSubDirectory)) {
				sUserDirectory = sUserDirectory.concat(prnSubDirectory).concat("/");
			}

			// The current value of the file sequence names the candidate file, so each run appends
			// to the same file until that file is no longer there.
			Long lPrnNr = Tools.getCurrentSequenceValue(sPrnFileSeq);

			File file = new File(sUserDirectory + sFilePrefix + lPrnNr + ".prn");

			// Existing file: rows are appended to it as a new group. With prefix AB, current file
			// number 7 and dir/AB7.prn present, a next group value of 3 makes this group 4.
			if (file.exists()) {
				lGroupNo = ServiceFactory.getSequenceService().getNextSequenceValue(sGroupSeq) + 1;
				log.info("File " + file.getAbsolutePath() + " exist. lGroupNo: " + lGroupNo);
			} else {
				// No file: the file sequence advances to name a new file, the group sequence is
				// passed to Tools.removeSequence, and numbering restarts at group 1.
				lPrnNr = ServiceFactory.getSequenceService().getNextSequenceValue(sPrnFileSeq);
				Tools.removeSequence(sGroupSeq);
				lGroupNo = 1;
				file = new File(sUserDirectory + sFilePrefix + lPrnNr + ".prn");
				log.info("System will create a new PRN file: " + file.getAbsolutePath());
			}

			// korekta
			if (invoiceType.compareToIgnoreCase("Corrective invoices") == 0) {
				// Only a corrective invoice with a negative gross swaps the sides. The header is
				// then written with D and the I2/I3 rows with C. Gross -123.45 becomes 123.45. Any
				// other negative gross keeps C/D and loses its sign only through Math.abs in the
				// rows.
				if (grossAmount < 0) {
					sCredit = "D";
					sDebit = "C";
					grossAmount = -1 * grossAmount;
				}
			}

			// A missing date becomes an empty column instead of failing. A present date is written
			// as eight digits, year then month then day.
			String sDataWystawienia = (invoiceDate == null) ? "" : invoiceDate.toString("yyyyMMdd");
			String sTerminPlatnosci = (paymentDate == null) ? "" : paymentDate.toString("yyyyMMdd");
			String sDataWplywu = (incomingDate == null) ? "" : incomingDate.toString("yyyyMMdd");
			String sDataDostawy = (deliveryDate == null) ? "" : deliveryDate.toString("yyyyMMdd");

			// The writer opens in append mode, so rows already in an existing file stay and this
			// group follows them.
			FileWriter fileWriter = new FileWriter(file, true);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			try {

			// Header row: gross amount in plain decimal notation (BigDecimal avoids exponent
			// form), then supplier account, bank account id, the credit letter, delivery date,
			// facility and payment method.
			String[] row1 = { "I1", String.valueOf(lNrPrzebiegu), String.valueOf(lGroupNo), supplierId, supplierId,
					invoiceNo, sDataWystawienia, sTerminPlatnosci, BigDecimal.valueOf(Math.abs(grossAmount)).toPlainString(), "", "",
					currency, "01", String.valueOf(exchangeRate), sDataWplywu, responsible, supplierAccount, bankAccountId,
					sCredit, sDataDostawy, facility, paymentMethod };

			bufferedWriter.append(Tools.generateRow(row1));
			bufferedWriter.newLine();

			boolean bEmptyI2Line = true; // jezeli brak pozycji z polem Netto to
											// nalezy wygenerowac 1 linie z
											// wartoscia Brutto
			for (int i = 0; i < netAmount.length; i++) {
				// A zero net amount skips the line entirely, so its tax code, tax amount and tax
				// account are not written either.
				if (netAmount[i] != 0.0) {
					bEmptyI2Line = false;

					String[] row2 = { "I2", String.valueOf(lNrPrzebiegu), String.valueOf(lGroupNo), supplierId,
							supplierId, invoiceNo, sDataWystawienia, sTerminPlatnosci,
							BigDecimal.valueOf(Math.abs(netAmount[i])).toPlainString(), taxCode[i], "", currency, "01",
							String.valueOf(exchangeRate), sDataWplywu, responsible, netValueAccount, "", sDebit, "",
							facility };
					bufferedWriter.append(Tools.generateRow(row2));
					bufferedWriter.newLine();
				}
			}

			// Reached when netAmount is empty or all zero. One I2 row carries the gross amount
			// with no tax code, so the group still has a net-side row.
			if (bEmptyI2Line) {
				String[] row2 = { "I2", String.valueOf(lNrPrzebiegu), String.valueOf(lGroupNo), supplierId, supplierId,
						invoiceNo, sDataWystawienia, sTerminPlatnosci, BigDecimal.valueOf(Math.abs(grossAmount)).toPlainString(),
						"", "", currency, "01", String.valueOf(exchangeRate), sDataWplywu, responsible,
						netValueAccount, "", sDebit, "", facility };
				bufferedWriter.append(Tools.generateRow(row2));
				bufferedWriter.newLine();
			}

			log.debug("netAmount: " + Arrays.toString(netAmount));
			log.debug("taxAccounts: " + Arrays.toString(taxAccounts));
			log.debug("taxCode: " + Arrays.toString(taxCode));
			log.debug("supplierDomesticCountry: " + supplierDomesticCountry);
			log.debug("reversCharge: " + reversCharge);

			// First I3 pass: one row per line whose net and tax are both non-zero, booked on that
			// line's own tax account on the debit side. This pass runs whatever the reverse-charge
			// setting.
			for (int i = 0; i < netAmount.length; i++) {
				if (netAmount[i] != 0.0) {
					log.debug("taxAmount[i]:" + i + ":" + taxAmount[i] + "|taxCode:" + taxCode[i]);

					if (taxAmount[i] != 0.0) {

						String[] row3 = { "I3", String.valueOf(lNrPrzebiegu), String.valueOf(lGroupNo), supplierId,
								supplierId, invoiceNo, sDataWystawienia, sTerminPlatnosci,
								BigDecimal.valueOf(Math.abs(taxAmount[i])).toPlainString(), taxCode[i], "", currency, "01",
								String.valueOf(exchangeRate), sDataWplywu, responsible, taxAccounts[i], "", sDebit, "",
								facility };
						bufferedWriter.append(Tools.generateRow(row3));
						bufferedWriter.newLine();
					}

				}

			}

			// Fixed list of tax codes that get the extra due-tax row when reverse charge is set.
			List<String> reverseChareTaxCodes = new ArrayList<>();
			reverseChareTaxCodes.add("5");
			reverseChareTaxCodes.add("8");
			reverseChareTaxCodes.add("15");
			reverseChareTaxCodes.add("16");
			reverseChareTaxCodes.add("18");
			reverseChareTaxCodes.add("28");
			reverseChareTaxCodes.add("29");
			reverseChareTaxCodes.add("30");
			reverseChareTaxCodes.add("32");
			reverseChareTaxCodes.add("33");
			reverseChareTaxCodes.add("38");
			reverseChareTaxCodes.add("39");
			reverseChareTaxCodes.add("95");
			reverseChareTaxCodes.add("96");
			reverseChareTaxCodes.add("97");
			// ODWROTNE OBCIAZENIE
			if (!reversCharge.equals("TAK") && !reversCharge.equals("YES")) {
				// jezeli NIE to tylko dla dostawcy spoza PL

				if (supplierDomesticCountry.equals("NIE") || supplierDomesticCountry.equals("NO")) {
					log.debug("Dostawca NIP nie PL");
					// Reached only when reversCharge is neither TAK nor YES and
					// supplierDomesticCountry is NIE or NO. It repeats each non-zero tax amount on
					// countedTaxAccount with the credit letter, so the debit row from the first
					// pass has a matching credit. In every other case with reverse charge off, no
					// second pass is made.
					for (int i = 0; i < netAmount.length; i++) {
						if (netAmount[i] != 0.0) {
							log.debug("taxAmount[i]:" + i + ":" + taxAmount[i] + "|taxCode:" + taxCode[i]);
							if (taxAmount[i] != 0.0) {

								String[] row3 = { "I3", String.valueOf(lNrPrzebiegu), String.valueOf(lGroupNo),
										supplierId, supplierId, invoiceNo, sDataWystawienia, sTerminPlatnosci,
										BigDecimal.valueOf(Math.abs(taxAmount[i])).toPlainString(), taxCode[i], "", currency, "01",
										String.valueOf(exchangeRate), sDataWplywu, responsible, countedTaxAccount, "",
										sCredit, "", facility };
								bufferedWriter.append(Tools.generateRow(row3));
								bufferedWriter.newLine();
							}

						}

					}

				}
			} else {
				// TAK or YES
				log.debug("odwrotne_obciazenie tylko dla wybranych kod\u00f3w VAT");

				// Reverse charge set: only lines whose tax code is in the list get a credit row on
				// dueTaxAccount. This loop logs taxAmount and taxCode for every index, including
				// zero-net lines, so both arrays must be as long as netAmount here.
				for (int i = 0; i < netAmount.length; i++) {
					log.debug("taxAmount[i]:" + i + ":" + taxAmount[i] + "|taxCode:" + taxCode[i]);
					if (netAmount[i] != 0.0) {

						// Matching is exact string equality, so a code such as "05" or " 5" does
						// not match "5".
						if (reverseChareTaxCodes.contains(taxCode[i])) {
							log.debug("taxAmount[i]:" + i + ":" + taxAmount[i]);
							if (taxAmount[i] != 0.0) {

								String[] row3 = { "I3", String.valueOf(lNrPrzebiegu), String.valueOf(lGroupNo),
										supplierId, supplierId, invoiceNo, sDataWystawienia, sTerminPlatnosci,
										BigDecimal.valueOf(Math.abs(taxAmount[i])).toPlainString(), taxCode[i], "", currency, "01",
										String.valueOf(exchangeRate), sDataWplywu, responsible, dueTaxAccount, "",
										sCredit, "", facility };
								bufferedWriter.append(Tools.generateRow(row3));
								bufferedWriter.newLine();
							}
						}

					}

				}

			}

			// Closing flushes the buffer and must come before the copy below, or the copy could
			// miss rows. After an error only the file is closed, so the rows built so far stay out of it.
			bufferedWriter.close();
			} finally {
				// Runs even when a row fails, so the file handle is released before the exception
				// reaches the outer catch.
				fileWriter.close();
			}

			// The copy runs only after the writers are closed. A failed copy is logged and
			// swallowed, so the rows already written stay in place and the activity does not fail.
			try {
				// Copy the file with a timestamp in its name
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String sDate = sdf.format(new Date());
				String sWorkingDirectory = SystemProperties.getString(DefinedSystemParameter.WORKING_DIRECTORY);
				// An empty working directory gets no slash, so the copy lands relative to the
				// process's current directory.
				if (StringUtils.isNotEmpty(sWorkingDirectory) && !sWorkingDirectory.endsWith("/"))
					sWorkingDirectory += "/";

				log.debug("Copy o file:" + sWorkingDirectory + sFilePrefix + lPrnNr + "_" + sDate + ".prn");

				// The copy name is the file name plus an underscore and a fourteen-digit local
				// timestamp, so AB7.prn becomes AB7_ followed by the timestamp and .prn. Two runs
				// in the same second write to the same copy name.
				File dest = new File(sWorkingDirectory + sFilePrefix + lPrnNr + "_" + sDate + ".prn");
				FileUtils.copyFile(file, dest);
			} catch (Exception e) {
				log.error(e.getLocalizedMessage(), e);
			}

		} catch (Exception e) {
			// Logs the failure here and still rethrows it, so the caller sees the original
			// exception.
			log.error(e.getLocalizedMessage(), e);
			throw e;
		}
	}
}
