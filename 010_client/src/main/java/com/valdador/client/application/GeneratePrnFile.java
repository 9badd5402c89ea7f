/*
 * Appends one group of fixed-width accounting lines for an invoice to a PRN file named after a
 * prefix, using values handed in by a workflow activity. definition declares the parameters, and
 * execute receives them in the same order. execute picks a run number and a group number from two
 * prefix-named sequences, depending on whether the file already exists. It then formats dates and
 * rounded amounts and writes lines I1 and I2, plus I3 and I4 when their tax accounts are set.
 * setString fits every field to its width, and round2 rounds the amounts before they are
 * formatted.
 */
package com.valdador.client.application;

import com.valdador.client.common.Categories;
import com.valdador.client.utils.SequencesUtils;
import com.valdador.pwfl.component.Category;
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
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.joda.time.LocalDate;

/**
 * Holds no state but the logger. Each execute call works only on its arguments, the sequences and
 * the PRN file on disk.
 */
@Application
public class GeneratePrnFile {
    /**
     * Shared by every call. All progress, debug values and the rethrown error go to this one
     * logger.
     */
    private static Logger log = Logger.getLogger(GeneratePrnFile.class);

    /**
     * Registers the application id and 22 parameters with the builder. The ids match execute's
     * parameter names, in execute's order. DATE parameters pair with LocalDate arguments, FLOAT
     * with Double and STRING with String. Any parameter added here needs a matching argument in
     * execute.
     */
    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        // @formatter:off
        builder
            .id("ikea-prn-generate-file-task")
            .name("application.ikea-prn-generate-file-task.name")
            .description("application.ikea-prn-generate-file-task.desc")
            .icon(SilkIconPack.PAGE_EDIT)
            .category(new Category[] { Categories.CLIENT })
            .parameter()
                .id("prnFilePrefix")
                .name("application.ikea-prn-generate-file-task.prnFilePrefix.name")
                .description("application.ikea-prn-generate-file-task.prnFilePrefix.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("invoiceDate")
                .name("application.ikea-prn-generate-file-task.invoiceDate.name")
                .description("application.ikea-prn-generate-file-task.invoiceDate.desc")
                .type(Types.DATE)
                .create()
            .parameter()
                .id("paymentDate")
                .name("application.ikea-prn-generate-file-task.paymentDate.name")
                .description("application.ikea-prn-generate-file-task.paymentDate.desc")
                .type(Types.DATE)
                .create()
            .parameter()
                .id("postingDate")
                .name("application.ikea-prn-generate-file-task.postingDate.name")
                .description("application.ikea-prn-generate-file-task.postingDate.desc")
                .type(Types.DATE)
                .create()
            .parameter()
                .id("incomingDate")
                .name("application.ikea-prn-generate-file-task.incomingDate.name")
                .description("application.ikea-prn-generate-file-task.incomingDate.desc")
                .type(Types.DATE)
                .create()
            .parameter()
                .id("netAmount")
                .name("application.ikea-prn-generate-file-task.netAmount.name")
                .description("application.ikea-prn-generate-file-task.netAmount.desc")
                .type(Types.FLOAT)
                .create()
            .parameter()
                .id("grossAmount")
                .name("application.ikea-prn-generate-file-task.grossAmount.name")
                .description("application.ikea-prn-generate-file-task.grossAmount.desc")
                .type(Types.FLOAT)
                .create()
            .parameter()
                .id("taxAmount")
                .name("application.ikea-prn-generate-file-task.taxAmount.name")
                .description("application.ikea-prn-generate-file-task.taxAmount.desc")
                .type(Types.FLOAT)
                .create()
            .parameter()
                .id("taxCode")
                .name("application.ikea-prn-generate-file-task.taxCode.name")
                .description("application.ikea-prn-generate-file-task.taxCode.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("currency")
                .name("application.ikea-prn-generate-file-task.currency.name")
                .description("application.ikea-prn-generate-file-task.currency.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("exchangeRate")
                .name("application.ikea-prn-generate-file-task.exchangeRate.name")
                .description("application.ikea-prn-generate-file-task.exchangeRate.desc")
                .type(Types.FLOAT)
                .create()
            .parameter()
                .id("invoiceNo")
                .name("application.ikea-prn-generate-file-task.invoiceNo.name")
                .description("application.ikea-prn-generate-file-task.invoiceNo.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("supplierId")
                .name("application.ikea-prn-generate-file-task.supplierId.name")
                .description("application.ikea-prn-generate-file-task.supplierId.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("paymentMethod")
                .name("application.ikea-prn-generate-file-task.paymentMethod.name")
                .description("application.ikea-prn-generate-file-task.paymentMethod.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("bankAccount")
                .name("application.ikea-prn-generate-file-task.bankAccount.name")
                .description("application.ikea-prn-generate-file-task.bankAccount.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("supplierCountry")
                .name("application.ikea-prn-generate-file-task.supplierCountry.name")
                .description("application.ikea-prn-generate-file-task.supplierCountry.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("plant")
                .name("application.ikea-prn-generate-file-task.plant.name")
                .description("application.ikea-prn-generate-file-task.plant.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("factory")
                .name("application.ikea-prn-generate-file-task.factory.name")
                .description("application.ikea-prn-generate-file-task.factory.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("supplierAccount")
                .name("application.ikea-prn-generate-file-task.supplierAccount.name")
                .description("application.ikea-prn-generate-file-task.supplierAccount.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("preliminaryAccount")
                .name("application.ikea-prn-generate-file-task.preliminaryAccount.name")
                .description("application.ikea-prn-generate-file-task.preliminaryAccount.desc")
                .type(Types.STRING)
                .create()

            .parameter()
            .id("countedTaxAccount")
            .name("application.ikea-prn-generate-file-task.countedTaxAccount.name")
            .description("application.ikea-prn-generate-file-task.countedTaxAccount.desc")
            .type(Types.STRING)
            .create()

            .parameter()
            .id("dueTaxAccount")
            .name("application.ikea-prn-generate-file-task.dueTaxAccount.name")
            .description("application.ikea-prn-generate-file-task.dueTaxAccount.desc")
            .type(Types.STRING)
            .create();
            // @formatter:on
    }

    /**
     * Builds up to four lines in memory and appends them to directory + prefix + ".prn". Each line
     * is 225 characters when every field is non-null: 2 for the id, then widths 9, 8, 10, 10, 24,
     * 8, 8, 17, 2, 17, 3, 2, 13, 8, 10, 8, 8, five times 8, then 3, 5, 8 and 2. Any failure is
     * logged and rethrown to the caller.
     */
    public static void execute(ActivityContextMap activityContextMap, @Param String prnFilePrefix, @Param LocalDate invoiceDate,
                               @Param LocalDate paymentDate, @Param LocalDate postingDate, @Param LocalDate incomingDate,
                               @Param Double netAmount, @Param Double grossAmount, @Param Double taxAmount, @Param String taxCode,
                               @Param String currency, @Param Double exchangeRate, @Param String invoiceNo, @Param String supplierId,
                               @Param String paymentMethod, @Param String bankAccount, @Param String supplierCountry, @Param String plant,
                               @Param String factory, @Param String supplierAccount, @Param String preliminaryAccount,
                               @Param String countedTaxAccount, @Param String dueTaxAccount) throws Exception {

        log.info("*************** START: GeneratePrnFile ******** ");
        try {
            StringBuffer prnLine = new StringBuffer();
            // Default group number. It is overwritten on both branches below, so it never reaches
            // the file as is.
            long groupNo = 1L;

            String prnSeqName = "seq_prelim_prn";
            String groupSeqName = "seq_groupno";

            String filePrefix = prnFilePrefix;
            // Both sequences are scoped by the prefix. For prefix "ABC" the names become
            // "ABC_seq_prelim_prn" and "ABC_seq_groupno", so each PRN file keeps its own run and
            // group counters.
            prnSeqName = filePrefix + "_" + prnSeqName;
            groupSeqName = filePrefix + "_" + groupSeqName;
            // The target folder comes from the "PRNDirectory" system parameter, not from the
            // workflow. It is read on every call.
            String directory = ServiceFactory.getSystemParameterService().getParameter("PRNDirectory").getValueString();
            log.debug("PRNDirectory:" + directory);
            long runNo = 1L;

            // Makes sure a separator is present before the file name is appended. For example,
            // "/data/prn" becomes "/data/prn/", so the file is "/data/prn/ABC.prn" rather than
            // "/data/prnABC.prn".
            if (!directory.endsWith("/")) {
                directory = directory + "/";
            }
            log.debug("Numer przebiegu: " + runNo);
            File file = new File(directory + filePrefix + ".prn");

            // An existing file means this call continues it. The group number advances past the
            // group sequence's value, and the run number is the prn sequence's current value plus
            // one.
            if (file.exists()) {
                log.info("File " + file.getAbsolutePath() + " exist");
                log.info("getCurrentSequenceValue for lGroupNo: " + groupNo);
                // getOrCreateSequence is read first and 1 is added locally, so the group written
                // here is one more than whatever that helper returns.
                groupNo = SequencesUtils.getOrCreateSequence(groupSeqName) + 1L;
                log.info("getCurrentSequenceValue for lGroupNo: " + groupNo);

                // Reads the current value of the prn sequence directly. The sequence must already
                // exist, which it does once a file has been started through the other branch.
                runNo = ServiceFactory.getSequenceService().getCurrentSequenceValue(prnSeqName) + 1L;
                log.debug("Numer przebiegu: " + runNo);
            } else {
                // Starting a new file takes the run number straight from the helper, without
                // adding 1.
                runNo = SequencesUtils.getOrCreateSequence(prnSeqName);
                log.debug("Numer przebiegu: " + runNo);
                file = new File(directory + filePrefix + ".prn");
                log.info("System will create a new PRN file: " + file.getAbsolutePath() + " and drop old sequencer:" + groupSeqName);
                // Dropping the group sequence lets the next call on this file start its groups
                // from the sequence afresh, while this call writes group 1.
                ServiceFactory.getSequenceService().deleteSequence(groupSeqName);
                groupNo = 1L;
                log.info("getCurrentSequenceValue for lGroupNo: " + groupNo);
            }

            // Joda's pattern gives eight digits with no separators, which exactly fills the 8-wide
            // date fields. A null date becomes "" and is written as eight spaces.
            String invoiceDateStr = (invoiceDate == null) ? "" : invoiceDate.toString("yyyyMMdd");
            String paymentDateStr = (paymentDate == null) ? "" : paymentDate.toString("yyyyMMdd");
            String postingDateStr = (postingDate == null) ? "" : postingDate.toString("yyyyMMdd");
            Double netAmountValue = netAmount;
            Double grossAmountValue = grossAmount;
            String currencyValue = currency;
            Double exchangeRateValue = exchangeRate;
            String supplierIdValue = supplierId;
            String invoiceNoValue = invoiceNo;
            String taxCodeValue = taxCode;
            Double taxAmountValue = taxAmount;

            if (taxAmountValue.equals("0")) {
                taxAmountValue = 0.0d;
            }
            String paymentMethodValue = paymentMethod;
            String bankAccountValue = bankAccount;
            // The incoming date uses a dashed pattern here, and the dashes are removed just below.
            // The result has the same eight-digit shape as the other dates.
            String incomingDateStr = (incomingDate == null) ? "" : incomingDate.toString("yyyy-MM-dd");
            String supplierCountryValue = supplierCountry;

            // Both replaceAll calls strip literal '-' and '/' characters. The group parentheses
            // only wrap the single character. An empty string passes through unchanged.
            incomingDateStr = incomingDateStr.replaceAll("(-)", "");
            incomingDateStr = incomingDateStr.replaceAll("(/)", "");
            log.debug("sMetodaPlatnosci:" + paymentMethodValue);
            log.debug("sNrRachunku:" + bankAccountValue);
            log.debug("sDataWplywu:" + incomingDateStr);
            log.debug("sKrajDostawcy:" + supplierCountryValue);

            String factoryValue = factory;
            // Unboxing here needs non-null net, gross, exchange rate and tax values, otherwise a
            // NullPointerException reaches the catch below. Amounts keep two decimals, for example
            // 1234.567 becomes 1234.57.
            netAmountValue = round2(netAmountValue.doubleValue());
            grossAmountValue = round2(grossAmountValue.doubleValue());
            // The exchange rate keeps four decimals, for example 4.25671 becomes 42567.1, then
            // 42567, then 4.2567.
            exchangeRateValue = round2(exchangeRateValue.doubleValue(), 4);
            taxAmountValue = round2(taxAmountValue.doubleValue());
            log.info("Start generating prn file: " + file.getAbsolutePath());
            // The append flag adds the new group after any existing lines. If the file is absent,
            // FileWriter creates it.
            FileWriter fw = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fw);
            try {

            // The line id is the first two characters of every line and tells the four line kinds
            // apart.
            String lineId = "I1";
            log.info("Start generating prn file line I1");
            String account = supplierAccount;
            prnLine.append(lineId);
            // "L" pads with leading zeros, so run 7 becomes "000000007" and group 3 becomes
            // "00000003". Numbers longer than the width are cut from the right.
            prnLine.append(setString(String.valueOf(runNo), 9, "L"));
            prnLine.append(setString(String.valueOf(groupNo), 8, "L"));
            // The supplier id fills two consecutive 10-wide fields on every line. Longer ids are
            // cut to 10 characters.
            prnLine.append(setString(supplierIdValue, 10, "T"));
            prnLine.append(setString(supplierIdValue, 10, "T"));
            prnLine.append(setString(invoiceNoValue, 24, "T"));
            prnLine.append(setString(invoiceDateStr, 8, "T"));
            prnLine.append(setString(paymentDateStr, 8, "T"));
            // Gross goes out negated on I1, net positive on I2, tax positive on I3 and negated on
            // I4. Amounts below 1e7 keep at least one decimal, so 1234.5 becomes "
            // ...-1234,5" right-aligned in 17. Values of 1e7 or more are written plainly too, for
            // example "12345678" for 1.2345678E7 (I4's tax still by String.valueOf, as "-0.0" for 0).
            prnLine.append(setString(BigDecimal.valueOf(-grossAmountValue.doubleValue()).toPlainString(), 17, "N"));
            // I1 leaves the 2-wide tax code field blank. I2, I3 and I4 put the tax code there.
            prnLine.append(setString("", 2, "T"));
            prnLine.append(setString("", 17, "T"));
            prnLine.append(setString(currencyValue, 3, "T"));
            // A constant "01" is written in the same position on all four lines.
            prnLine.append(setString("01", 2, "T"));
            // String.valueOf of the 4-decimal rate, right-aligned in 13 with a comma. For example,
            // 4.2567 becomes seven spaces followed by "4,2567".
            prnLine.append(setString(String.valueOf(exchangeRateValue), 13, "N"));
            prnLine.append(setString(postingDateStr, 8, "T"));
            prnLine.append(setString("", 10, "T"));
            // The column holding the account varies by line: supplierAccount on I1,
            // preliminaryAccount on I2, and the counted or due tax account on I3 and I4.
            prnLine.append(setString(account, 8, "T"));
            prnLine.append(setString(factoryValue, 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString(paymentMethodValue, 3, "T"));
            prnLine.append(setString(bankAccountValue, 5, "T"));
            prnLine.append(setString(incomingDateStr, 8, "T"));
            prnLine.append(setString(supplierCountryValue, 2, "T"));
            // Each line goes into the buffered writer followed by the platform line separator.
            // newLine uses that separator, not a fixed "\n".
            bw.append(prnLine);
            bw.newLine();

            log.info("Start generating prn file line I2");
            // A fresh buffer is needed before each line, otherwise the next line would be appended
            // to the previous one's text.
            prnLine = new StringBuffer("");
            lineId = "I2";
            account = preliminaryAccount;
            prnLine.append(lineId);
            prnLine.append(setString(String.valueOf(runNo), 9, "L"));
            prnLine.append(setString(String.valueOf(groupNo), 8, "L"));
            prnLine.append(setString(supplierIdValue, 10, "T"));
            prnLine.append(setString(supplierIdValue, 10, "T"));
            prnLine.append(setString(invoiceNoValue, 24, "T"));
            prnLine.append(setString(invoiceDateStr, 8, "T"));
            prnLine.append(setString(paymentDateStr, 8, "T"));
            // Net amount, written with its sign as given, formatted plainly and right-aligned in
            // 17.
            prnLine.append(setString(BigDecimal.valueOf(netAmountValue).toPlainString(), 17, "N"));
            prnLine.append(setString(taxCodeValue, 2, "T"));
            prnLine.append(setString("", 17, "T"));
            prnLine.append(setString(currencyValue, 3, "T"));
            prnLine.append(setString("01", 2, "T"));
            prnLine.append(setString(String.valueOf(exchangeRateValue), 13, "N"));
            prnLine.append(setString(postingDateStr, 8, "T"));
            prnLine.append(setString("", 10, "T"));
            prnLine.append(setString(account, 8, "T"));
            prnLine.append(setString(factoryValue, 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString("", 8, "T"));
            prnLine.append(setString(paymentMethodValue, 3, "T"));
            prnLine.append(setString(bankAccountValue, 5, "T"));
            prnLine.append(setString(incomingDateStr, 8, "T"));
            prnLine.append(setString(supplierCountryValue, 2, "T"));
            bw.append(prnLine);
            bw.newLine();

            log.debug("sKodPodatkuVat:" + taxCodeValue);
            HashMap<String, String> criteria = new HashMap<String, String>();
            criteria.put("kodVat", taxCodeValue);
            log.debug("hmCriteria2:" + criteria.toString());

            account = countedTaxAccount;
            log.debug("sWymiar1:" + account);
            if (account == null)
                account = "";

            // I3 needs both a non-empty counted tax account and a tax amount that is non-zero
            // after rounding. A tax of 0.004 rounds to 0.0, so no I3 line is written.
            if (StringUtils.isNotEmpty(countedTaxAccount)) {
                log.debug("dKwotaVat:" + taxAmountValue);
                if (taxAmountValue.doubleValue() != 0.0D) {
                    log.info("Start generating prn file line I3");
                    prnLine = new StringBuffer("");
                    lineId = "I3";
                    prnLine.append(lineId);
                    prnLine.append(setString(String.valueOf(runNo), 9, "L"));
                    prnLine.append(setString(String.valueOf(groupNo), 8, "L"));
                    prnLine.append(setString(supplierIdValue, 10, "T"));
                    prnLine.append(setString(supplierIdValue, 10, "T"));
                    prnLine.append(setString(invoiceNoValue, 24, "T"));
                    prnLine.append(setString(invoiceDateStr, 8, "T"));
                    prnLine.append(setString(paymentDateStr, 8, "T"));
                    prnLine.append(setString(BigDecimal.valueOf(taxAmountValue).toPlainString(), 17, "N"));
                    prnLine.append(setString(taxCodeValue, 2, "T"));
                    prnLine.append(setString("", 17, "T"));
                    prnLine.append(setString(currencyValue, 3, "T"));
                    prnLine.append(setString("01", 2, "T"));
                    prnLine.append(setString(String.valueOf(exchangeRateValue), 13, "N"));
                    prnLine.append(setString(postingDateStr, 8, "T"));
                    prnLine.append(setString("", 10, "T"));
                    prnLine.append(setString(account, 8, "T"));
                    prnLine.append(setString(factoryValue, 8, "T"));
                    prnLine.append(setString("", 8, "T"));
                    prnLine.append(setString("", 8, "T"));
                    prnLine.append(setString("", 8, "T"));
                    prnLine.append(setString("", 8, "T"));
                    prnLine.append(setString("", 8, "T"));
                    prnLine.append(setString(paymentMethodValue, 3, "T"));
                    prnLine.append(setString(bankAccountValue, 5, "T"));
                    prnLine.append(setString(incomingDateStr, 8, "T"));
                    prnLine.append(setString(supplierCountryValue, 2, "T"));
                    bw.append(prnLine);
                    bw.newLine();
                }
            }

            // I4 depends only on the due tax account being non-empty. It is written even when the
            // tax is zero, so a group can have I1, I2 and I4 without I3.
            if (StringUtils.isNotEmpty(dueTaxAccount)) {
                log.info("Start generating prn file line I4");
                prnLine = new StringBuffer("");
                account = dueTaxAccount;
                lineId = "I4";
                prnLine.append(lineId);
                prnLine.append(setString(String.valueOf(runNo), 9, "L"));
                prnLine.append(setString(String.valueOf(groupNo), 8, "L"));
                prnLine.append(setString(supplierIdValue, 10, "T"));
                prnLine.append(setString(supplierIdValue, 10, "T"));
                prnLine.append(setString(invoiceNoValue, 24, "T"));
                prnLine.append(setString(invoiceDateStr, 8, "T"));
                prnLine.append(setString(paymentDateStr, 8, "T"));
                // The tax goes out negated, so 23.5 is written as "-23.5" and, once padded, as
                // "-23,5" right-aligned in 17.
                prnLine.append(setString(String.valueOf(-1.0D * taxAmountValue), 17, "N"));
                prnLine.append(setString(taxCodeValue, 2, "T"));
                prnLine.append(setString("", 17, "T"));
                prnLine.append(setString(currencyValue, 3, "T"));
                prnLine.append(setString("01", 2, "T"));
                prnLine.append(setString(String.valueOf(exchangeRateValue), 13, "N"));
                prnLine.append(setString(postingDateStr, 8, "T"));
                prnLine.append(setString("", 10, "T"));
                prnLine.append(setString(account, 8, "T"));
                prnLine.append(setString(factoryValue, 8, "T"));
                prnLine.append(setString("", 8, "T"));
                prnLine.append(setString("", 8, "T"));
                prnLine.append(setString("", 8, "T"));
                prnLine.append(setString("", 8, "T"));
                prnLine.append(setString("", 8, "T"));
                prnLine.append(setString(paymentMethodValue, 3, "T"));
                prnLine.append(setString(bankAccountValue, 5, "T"));
                prnLine.append(setString(incomingDateStr, 8, "T"));
                prnLine.append(setString(supplierCountryValue, 2, "T"));
                bw.append(prnLine);
                bw.newLine();
            }

            // The buffered writer is closed, writing the group, only when every line is built; after
            // an error only the file is closed, so the lines built so far stay out of it.
            bw.close();
            } finally {
            // Runs on every path, so the file handle is released even when building a line throws.
            fw.close();
            }
            log.info("Finished generating prn file line.");

            // the "testsun" prefix marks a test run, which is aborted after the file is written
            if (filePrefix.compareToIgnoreCase("testsun") == 0) {
                // The prefix check ignores case, so "TESTSUN" also aborts. The lines are already
                // appended by this point. The exception passes through the catch below like any
                // other failure.
                throw new Exception("Przerwano ze wzgledu na procedure testową");
            }

        } catch (Exception e) {
            // Every exception, including the test abort, is logged with its stack trace and
            // rethrown unchanged to the workflow.
            log.error(e.getLocalizedMessage(), e);
            throw e;
        }
    }

    /**
     * Two-decimal shortcut, used for the net, gross and tax amounts.
     */
    public static double round2(double value) {
        return round2(value, 2);
    }

    /**
     * Scales by 10^precision, rounds to a whole number, then scales back. For example,
     * round2(2.675, 2) works on 267.49999… because of binary doubles and gives 2.67. Math.round
     * breaks exact ties toward positive infinity, so -0.5 rounds to 0. It returns a long, so
     * scaled values beyond Long's range are clamped.
     */
    public static double round2(double value, int precision) {
        value *= Math.pow(10.0D, precision);
        value = Math.round(value);
        return value /= Math.pow(10.0D, precision);
    }

    /**
     * Fits a value to a fixed-width field: "N" right-aligns with a decimal comma, "L" pads with leading zeros,
     * anything else pads with trailing spaces. Longer values are cut to the field width.
     */
    public static String setString(String string, int liczbaMiejsc, String sType) {

        // A null value throws NullPointerException here, so every text field passed in must be
        // non-null. Only the dates are mapped to "" beforehand.
        int dlugoscStringa = string.length();
        if (dlugoscStringa < liczbaMiejsc) {
            int roznica = liczbaMiejsc - dlugoscStringa;
            for (int i = 0; i < roznica; ++i) {
                // The type is checked on each padding pass. A null or unknown type falls to
                // trailing spaces, so "ABC" in width 5 becomes "ABC" plus two spaces.
                if ((sType == null) || (sType.compareToIgnoreCase("N") != 0)) {
                    if ((sType != null) && (sType.compareToIgnoreCase("L") == 0)) {
                        string = "0" + string;
                    } else {
                        string = string + " ";
                    }
                } else {
                    // The comma swap happens only when padding is needed. A number exactly as long
                    // as the field keeps its '.', while "1234.5" in width 17 becomes eleven spaces
                    // followed by "1234,5". Replacing on every pass is harmless once the dot is
                    // gone.
                    string = string.replace('.', ',');
                    string = " " + string;
                }
            }
        } else if (dlugoscStringa > liczbaMiejsc) {
            // Cuts from the right, so an over-long number loses its last digits. A 25-character
            // invoice number keeps its first 24.
            string = string.substring(0, liczbaMiejsc);
        }

        return string;
    }
}
