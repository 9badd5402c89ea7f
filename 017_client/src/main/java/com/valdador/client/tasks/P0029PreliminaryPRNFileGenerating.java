/*
 * Turns one invoice, passed in as workflow parameters, into fixed-width text lines appended to a
 * .prn file. The file is named after a prefix and lives in the directory held in the
 * PRN.Preliminary.Directory system parameter. definition registers the application and its
 * parameters. execute derives two numbers from database sequences named after the prefix, formats
 * the dates, rounds the amounts, then writes one I1 line, one or two I2 lines and up to three I3
 * lines. setI1, setI2 and setI3 build the same field layout through setString, which pads or cuts
 * each field to its width. Whether the file already exists decides whether the sequences continue
 * or start over, so the file and its sequences have to stay in step.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Workflow application that keeps no per-invoice state in fields: each run takes its inputs from
 * execute's arguments and keeps its counters in the database sequences reached through
 * sequenceService.
 */
@Application
public class P0029PreliminaryPRNFileGenerating {
     
    private Logger log = LoggerFactory.getLogger(P0029PreliminaryPRNFileGenerating.class);
     
    @Autowired
    private SystemParameterService systemParameterService;
    
    /**
     * Holds the two counters per prefix that number the lines; execute reads, advances and deletes
     * them, directly and through getOrCreateSequence.
     */
    @Autowired
    private SequenceService sequenceService;
     
    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        builder
            .id("preliminary-prn-file-generating-app")
            .name("application.preliminary-prn-file-generating.name")
            .description("application.preliminary-prn-file-generating.desc")
            .category(Categories.ELECTRONIC_INVOICES)
            .icon(SilkIconPack.APPLICATION)

            .parameter()
                .id("prnFilePrefix")
                .name("application.preliminary-prn-file-generating.prnFilePrefix.name")
                .description("application.preliminary-prn-file-generating.prnFilePrefix.desc")
                .type(Types.STRING)
                .create()
            
            // Informacje dotycz¹ce faktury
            .parameter()
                .id("invoiceDate")
                .name("preliminary-prn-file-generating.invoiceDate.name")
                .description("preliminary-prn-file-generating.invoiceDate.desc")
                .type(Types.DATE)
                .create()
            .parameter()
                .id("dueDate")
                .name("preliminary-prn-file-generating.dueDate.name")
                .description("preliminary-prn-file-generating.dueDate.desc")
                .type(Types.DATE)
                .create()
            .parameter()
                .id("netAmount")
                .name("preliminary-prn-file-generating.netAmount.name")
                .description("preliminary-prn-file-generating.netAmount.desc")
                .type(Types.FLOAT)
                .create()
            .parameter()
                .id("netAmount2")
                .name("preliminary-prn-file-generating.netAmount2.name")
                .description("preliminary-prn-file-generating.netAmount2.desc")
                .type(Types.FLOAT)
                .create()
            .parameter()
                .id("vatAmount")
                .name("preliminary-prn-file-generating.vatAmount.name")
                .description("preliminary-prn-file-generating.vatAmount.desc")
                .type(Types.FLOAT)
                .create()
             .parameter()
                .id("vatCode")
                .name("preliminary-prn-file-generating.vatCode.name")
                .description("preliminary-prn-file-generating.vatCode.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("vatAccount")
                .name("preliminary-prn-file-generating.vatAccount.name")
                .description("preliminary-prn-file-generating.vatAccount.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("vatCreditAccount")
                .name("preliminary-prn-file-generating.vatCreditAccount.name")
                .description("preliminary-prn-file-generating.vatCreditAccount.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("vatAmount2")
                .name("preliminary-prn-file-generating.vatAmount2.name")
                .description("preliminary-prn-file-generating.vatAmount2.desc")
                .type(Types.FLOAT)
                .create()
             .parameter()
                .id("vatCode2")
                .name("preliminary-prn-file-generating.vatCode2.name")
                .description("preliminary-prn-file-generating.vatCode2.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("vatAccount2")
                .name("preliminary-prn-file-generating.vatAccount2.name")
                .description("preliminary-prn-file-generating.vatAccount2.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("grossAmount")
                .name("preliminary-prn-file-generating.grossAmount.name")
                .description("preliminary-prn-file-generating.grossAmount.desc")
                .type(Types.FLOAT)
                .create()
            .parameter()
                .id("currency")
                .name("preliminary-prn-file-generating.currency.name")
                .description("preliminary-prn-file-generating.currency.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("currencyRate")
                .name("preliminary-prn-file-generating.currencyRate.name")
                .description("preliminary-prn-file-generating.currencyRate.desc")
                .type(Types.FLOAT)
                .create()
           .parameter()
                .id("registrationDate")
                .name("preliminary-prn-file-generating.registrationDate.name")
                .description("preliminary-prn-file-generating.registrationDate.desc")
                .type(Types.DATE)
                .create()
            .parameter()
                .id("supplierNo")
                .name("preliminary-prn-file-generating.supplierNo.name")
                .description("preliminary-prn-file-generating.supplierNo.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("invoiceNo")
                .name("preliminary-prn-file-generating.invoiceNo.name")
                .description("preliminary-prn-file-generating.invoiceNo.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("responsiblePerson")
                .name("preliminary-prn-file-generating.responsiblePerson.name")
                .description("preliminary-prn-file-generating.responsiblePerson.desc")
                .type(Types.STRING)
                .create()

            //Pola s³ownikowe
            .parameter()
                .id("preliminaryFacility")
                .name("preliminary-prn-file-generating.preliminaryFacility.name")
                .description("preliminary-prn-file-generating.preliminaryFacility.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("paymentMethod")
                .name("preliminary-prn-file-generating.paymentMethod.name")
                .description("preliminary-prn-file-generating.paymentMethod.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("serviceCode")
                .name("preliminary-prn-file-generating.serviceCode.name")
                .description("preliminary-prn-file-generating.serviceCode.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("paymentTerm")
                .name("preliminary-prn-file-generating.paymentTerm.name")
                .description("preliminary-prn-file-generating.paymentTerm.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("supplierAccount")
                .name("preliminary-prn-file-generating.supplierAccount.name")
                .description("preliminary-prn-file-generating.supplierAccount.desc")
                .type(Types.STRING)
                .create()
            .parameter()
                .id("preliminaryAccount")
                .name("preliminary-prn-file-generating.preliminaryAccount.name")
                .description("preliminary-prn-file-generating.preliminaryAccount.desc")
                .type(Types.STRING)
                .create();
    }
     
    /**
     * Writes the lines for one invoice. responsiblePerson must be non-null for the slash check.
     * Every String that ends up in a written field must also be non-null, because setString calls
     * length() on it: supplierNo, invoiceNo, vatCode, currency and the dictionary codes are
     * examples. netAmount, grossAmount and vatAmount must be non-null for round2. The sequence
     * numbers are settled before the file is opened, and all lines of one call share them.
     */
    public void execute(ApplicationContext context, 
                        // Pola tekstowe
                        @Param String prnFilePrefix,
                        // Informacje dotycz¹ce faktury
                        @Param LocalDate invoiceDate,
                        @Param LocalDate dueDate,
                        @Param Double netAmount,
                        @Param Double netAmount2,
                        @Param Double vatAmount,
                        @Param String vatCode,
                        @Param String vatAccount,
                        @Param String vatCreditAccount,
                        @Param Double vatAmount2,
                        @Param String vatCode2,
                        @Param String vatAccount2,
                        @Param Double grossAmount,
                        @Param String currency,
                        @Param Double currencyRate,
                        @Param LocalDate registrationDate,
                        @Param String supplierNo,
                        @Param String invoiceNo,
                        @Param String responsiblePerson,
                        @Param String preliminaryFacility,
                        @Param String paymentMethod,
                        @Param String serviceCode,
                        @Param String paymentTerm,
                        @Param String supplierAccount,
                        @Param String preliminaryAccount
                        ) throws IOException {
        
        log.info("*************** START: GeneratePreliminaryPrnFile ******** ");
        long groupNo = 1;
        String prnFileSeq = "seq_prelim_prn";
        String groupSeq = "seq_groupno";
 
        // Both sequence names carry the prefix, so each prefix has its own counters and its own
        // file. A prefix of ABC gives ABC_seq_prelim_prn, ABC_seq_groupno and the file ABC.prn, so
        // every invoice with the same prefix lands in that one file.
        String filePrefix = prnFilePrefix;
        prnFileSeq = filePrefix + "_" + prnFileSeq;
        groupSeq = filePrefix + "_" + groupSeq;
         
        //Wczytanie parametrów systemowych 
        String prnFilesDirectory = systemParameterService.getParameter("PRN.Preliminary.Directory").getValueString();
        log.debug("PRNFilesDirectory:" + prnFilesDirectory);
        long processedNo = 1;
        
        //Jesli brak / na koniec lokalizacji systemowej
        if (!prnFilesDirectory.endsWith("/")) {
            prnFilesDirectory = prnFilesDirectory + "/"; 
        }
        
        log.debug("Processed no: " + processedNo);
        
        File file = new File(prnFilesDirectory + filePrefix +".prn");

        // An existing file means this invoice is appended to it, so the group counter moves on.
        // getOrCreateSequence already adds one to the group sequence's next value, and the
        // assignment below adds another: if the sequence hands out 5, groupNo becomes 7.
        if (file.exists())
        {
            log.info("File " + file.getAbsolutePath() + " exist");
            log.info("getCurrentSequenceValue for lGroupNo: " + groupNo);
            //Jeœli istnieje plik to selektujemy z sequence wartosci, jesli nie to tworzymy nowy sequence i pobieramy
            groupNo = getOrCreateSequence(groupSeq) + 1;  
            log.info("getCurrentSequenceValue for lGroupNo: " + groupNo);
            // Uses getCurrentSequenceValue rather than getNextSequenceValue and adds one; with a
            // value of 12, every line of this invoice carries 13. There is no existence check
            // here, so the file sequence is expected to exist whenever the file does.
            processedNo = sequenceService.getCurrentSequenceValue(prnFileSeq) + 1;
                
            log.debug("Processed No: " + processedNo);
                
        }
        else
        {
            // A missing file starts a new one. The file sequence is created if needed, and its
            // next value plus one becomes the line number. The group sequence is then deleted, so
            // the next run that finds this file recreates it through getOrCreateSequence.
            processedNo = getOrCreateSequence(prnFileSeq);
            log.debug("Processed No: " + processedNo);

            file = new File(prnFilesDirectory + filePrefix +".prn");
            
            log.info("System will create a new PRN file: " + file.getAbsolutePath() + " and drop old sequencer:" + groupSeq);               
            //Usuniecie sequence lgroupsequence jesli istnieje
            sequenceService.deleteSequence(groupSeq);
                
            // The first invoice in a new file is group 1; later invoices take their group from the
            // recreated group sequence.
            groupNo = 1;
            log.info("getCurrentSequenceValue for lGroupNo: " + groupNo);
        }

        //Ustawienie dat
        String sInvoiceDate = "";
        // A missing date becomes an empty string, which setString later turns into eight spaces. A
        // present date is written as eight digits: year, month, day.
        if (invoiceDate == null) {
            sInvoiceDate = "";
        } else {
            sInvoiceDate = invoiceDate.toString("yyyyMMdd");
        }
        String sPaymentDate = "";
        if (dueDate == null) {
            sPaymentDate = "";
        } else {
            sPaymentDate = dueDate.toString("yyyyMMdd");
        }
        String sRegistrationDate = "";
        if (registrationDate == null) {
            sRegistrationDate = "";
        } else {
            // The dashes of this pattern are stripped below, so the registration date reaches the
            // file in the same eight-digit form as the other two dates.
            sRegistrationDate = registrationDate.toString("yyyy-MM-dd");
        }
        //Usuwanie znaku - z daty
        sRegistrationDate = sRegistrationDate.replaceAll("(-)", "");
        sRegistrationDate = sRegistrationDate.replaceAll("(/)", "");
        
        //Ustawienie pól tekstowych     
        String sResponsible = responsiblePerson;
        
        // When the value holds a slash, only the text between the first and second slash is kept,
        // upper-cased: abc/xyz becomes XYZ, which then fills the 10-character responsible field.
        if (sResponsible.contains("/")) {
            sResponsible = sResponsible.split("/")[1].toUpperCase();
        }
        
        // vatCode
        String sVatCode = vatCode;
        // vatCode2
        String sVatCode2 = vatCode2;
        // currency
        String sCurrency = currency;
         
        // Ustawienie price's    
        Double dNetAmount = this.round2(netAmount);
        // Every amount except the second net and VAT amounts, which default to 0, must be
        // non-null. round2 takes a primitive double, and unboxing a null Double throws
        // NullPointerException.
        Double dNetAmount2 = netAmount2 == null ? 0d : this.round2(netAmount2);
        Double dGrossAmount = this.round2(grossAmount);
        Double dVatAmount = this.round2(vatAmount);
        Double dVatAmount2 = vatAmount2 == null ? 0d : this.round2(vatAmount2);
        
        // currencyRate
        Double dCurrencyRate = currencyRate;

        // supplierNo
        String sProviderNr = supplierNo;
        // invoiceNo
        String sInvoiceNr = invoiceNo;
        
        if (sResponsible.contains("/")) {
            sResponsible = sResponsible.split("/")[1].toUpperCase();
        }
        
        log.info("Start generating prn file: " +  file.getAbsolutePath());
            
        // Opens the file in append mode, creating it when missing, so each run adds its lines
        // after those of earlier invoices with the same prefix.
        FileWriter fw = new FileWriter(file, true);
        BufferedWriter bw = new BufferedWriter(fw);
        try {
        // Line order within an invoice is fixed: I1 with the gross amount, I2 with the net amount,
        // then the VAT lines and an optional second I2/I3 pair. All of these lines carry the same
        // processedNo and groupNo.
        setI1(bw, processedNo, groupNo, sProviderNr, sInvoiceNr, sInvoiceDate, sPaymentDate, dGrossAmount, sVatCode, sCurrency, dCurrencyRate, sRegistrationDate, sResponsible, supplierAccount, preliminaryFacility, paymentMethod, serviceCode, paymentTerm);
        setI2(bw, processedNo, groupNo, sProviderNr, sInvoiceNr, sInvoiceDate, sPaymentDate, dNetAmount, sVatCode, sCurrency, dCurrencyRate, sRegistrationDate, sResponsible, preliminaryAccount, preliminaryFacility, paymentMethod, serviceCode, paymentTerm);

        log.debug("dVatAmount: " + dVatAmount);
        
        // A zero first VAT amount writes no VAT line. Because of the rounding above, any amount
        // whose absolute value is below 0.005 counts as zero.
        if (dVatAmount!=0) 
            setI3(bw, processedNo, groupNo, sProviderNr, sInvoiceNr, sInvoiceDate, sPaymentDate, dVatAmount, sVatCode, sCurrency, dCurrencyRate, sRegistrationDate, sResponsible, vatAccount, paymentMethod, serviceCode, paymentTerm);
    
        log.debug("vatCreditAccount: " + vatCreditAccount);
        //Jesli vatCreditAccount = 0, linia I3 z kwota ujemna nie jest tworzona.
        if (!StringUtils.equalsIgnoreCase(vatCreditAccount,"0")) {
            // Writes the first VAT amount again, negated, against vatCreditAccount. The test looks
            // only at the account, not the amount, so this line is also written when the first VAT
            // amount is zero. A null account is not equal to "0" and also takes this branch.
            setI3(bw, processedNo, groupNo, sProviderNr, sInvoiceNr, sInvoiceDate, sPaymentDate, -dVatAmount, sVatCode, sCurrency, dCurrencyRate, sRegistrationDate, sResponsible, vatCreditAccount, paymentMethod, serviceCode, paymentTerm);
        }
        
        log.debug("dVatAmount2: " + dVatAmount2);
        log.debug("vatAccount2: " + vatAccount2);
        log.debug("dNetAmount2: " + dNetAmount2);
        //Jeœli dNetAmount2 != 0 to dodatkowe linie I2/I3
        if (dNetAmount2!=0) {
            // A non-zero second net amount (zero when netAmount2 was null) adds an I2 line with
            // vatCode2, booked to the same preliminaryAccount as the first net amount.
            setI2(bw, processedNo, groupNo, sProviderNr, sInvoiceNr, sInvoiceDate, sPaymentDate, dNetAmount2, sVatCode2, sCurrency, dCurrencyRate, sRegistrationDate, sResponsible, preliminaryAccount, preliminaryFacility, paymentMethod, serviceCode, paymentTerm);
            // The second VAT line needs both a non-zero amount and a non-blank vatAccount2. Unlike
            // the first VAT amount, it gets no negated counterpart line.
            if ((dVatAmount2 != 0) && (StringUtils.isNotBlank(vatAccount2)))  
                setI3(bw, processedNo, groupNo, sProviderNr, sInvoiceNr, sInvoiceDate, sPaymentDate, dVatAmount2, sVatCode2, sCurrency, dCurrencyRate, sRegistrationDate, sResponsible, vatAccount2, paymentMethod, serviceCode, paymentTerm);
        }
         
        } finally {
        // Closing the BufferedWriter first flushes its buffered text into the FileWriter. Doing
        // this in finally writes out whatever lines were built, even when a later line fails
        // part-way.
        bw.close();      
        fw.close();
        }

        log.info("Finished generating prn file line.");
    }

     
    /**
     * Builds the I1 line: gross amount negated, supplierAccount in the account column and
     * preliminaryFacility in the facility column. The amount goes through BigDecimal.valueOf and
     * toPlainString, so 1230.5 becomes -1230,5 right-aligned in 17 characters. A gross of
     * 12000000.0 is written as -12000000, in digits rather than exponent form.
     */
    private void setI1(BufferedWriter bw, long processedNo, long groupNo, String sProviderNr, String sInvoiceNr, String sInvoiceDate, String sPaymentDate, Double dGrossAmount, String vatCode, String sCurrency, Double dCurrencyRate, String sRegistrationDate, String sResponsible, String supplierAccount, String preliminaryFacility, String paymentMethod, String serviceCode, String paymentTerm) throws IOException
    {
         
        StringBuffer sbPrnFileLine = new StringBuffer("");
        //Kod linii
        String sID = "I1";
         
        log.info("Start generating prn file line I1");
         
        //Kod linii
        sbPrnFileLine.append(sID);
         
        //Kolejny numer
        sbPrnFileLine.append(setString(String.valueOf(processedNo), 9, "L"));
         
        //Numer grupy - dla pliku
        sbPrnFileLine.append(setString(String.valueOf(groupNo), 8, "L"));
         
        //Konto dostawcy
        sbPrnFileLine.append(setString(sProviderNr, 10, "T"));
         
        //Konto dostawcy (hard link)
        sbPrnFileLine.append(setString(sProviderNr, 10, "T"));
         
        //Numer faktury
        sbPrnFileLine.append(setString(sInvoiceNr, 24, "T"));
         
        //Data faktury
        sbPrnFileLine.append(setString(sInvoiceDate, 8, "T"));
         
        //Data wymagalnoœci
        sbPrnFileLine.append(setString(sPaymentDate, 8, "T"));
         
        //Kwota
        sbPrnFileLine.append(setString(BigDecimal.valueOf(-dGrossAmount).toPlainString(), 17, "N"));
         
        //Kod podatkowy
        sbPrnFileLine.append(setString(vatCode, 2, "T"));
                        
        //Typ VAT
        sbPrnFileLine.append(setString("", 17, "T"));
         
        //Oznaczenie waluty  
        sbPrnFileLine.append(setString(sCurrency, 3, "T"));
                     
        //Status faktury  01=brak
        sbPrnFileLine.append(setString("01", 2, "T"));
         
        //Kurs
        sbPrnFileLine.append(setString(String.valueOf(dCurrencyRate), 13, "N"));
         
        //Data rejestracji 
        sbPrnFileLine.append(setString(sRegistrationDate, 8, "T"));
         
        //Osoba odpowiedzialna za fakture
        sbPrnFileLine.append(setString(sResponsible, 10, "T"));
        
        //SupplierAccount
        sbPrnFileLine.append(setString(supplierAccount, 8, "T"));
        
        //PreliminaryFacility
        sbPrnFileLine.append(setString(preliminaryFacility, 8, "T"));
        
        //Konto zaliczki docelowe
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //AccountingFacility
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //BusinessTransaction
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //PaymentFacility
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //SaleOrderRef
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //SaleOrderPosRef
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //KodPrzelewu
        sbPrnFileLine.append(setString("", 5, "T"));
        
        //Metoda platnosci
        sbPrnFileLine.append(setString(paymentMethod, 3, "T"));
        
        //Us³ugi
        sbPrnFileLine.append(setString(serviceCode, 4, "T"));
        
        //Warunek Plat.
        sbPrnFileLine.append(setString(paymentTerm, 3, "T"));
        
         
        // Each field is padded or cut to its width, so every I1, I2 and I3 line is exactly 230
        // characters before the line separator. The three builders share this column layout, so a
        // field added or resized in one keeps the lines aligned only if setI2 and setI3 change the
        // same way.
        bw.append(sbPrnFileLine);
        // newLine writes the platform's line separator, so the file's line endings follow the
        // operating system the application runs on.
        bw.newLine();
                    
    }
        
    /**
     * Builds an I2 line in the same layout as I1, with three differences: the net amount stays
     * positive, preliminaryAccount fills the account column, and the VAT code is whichever one is
     * passed in. That is vatCode for the first net amount and vatCode2 for the second.
     */
    private void setI2(BufferedWriter bw, long processedNo, long groupNo, String sProviderNr, String sInvoiceNr, String sInvoiceDate, String sPaymentDate, Double dNetAmount, String sVatCode, String sCurrency, Double dCurrencyRate, String sRegistrationDate, String sResponsible, String preliminaryAccount, String preliminaryFacility, String paymentMethod, String serviceCode, String paymentTerm) throws IOException 
    {
         
        log.info("Start generating prn file line I2");
         
        StringBuffer sbPrnFileLine = new StringBuffer("");
        String sID = "I2";
         
        sbPrnFileLine.append(sID);
         
        //Kolejny numer
        sbPrnFileLine.append(setString(String.valueOf(processedNo), 9, "L"));
         
        //Numer grupy - dla pliku
        sbPrnFileLine.append(setString(String.valueOf(groupNo), 8, "L"));
         
        //Konto dostawcy
        sbPrnFileLine.append(setString(sProviderNr, 10, "T"));
         
        //Konto dostawcy (hard link)
        sbPrnFileLine.append(setString(sProviderNr, 10, "T"));
         
        //Numer faktury
        sbPrnFileLine.append(setString(sInvoiceNr, 24, "T"));
         
        //Data faktury
        sbPrnFileLine.append(setString(sInvoiceDate, 8, "T"));
         
        //Data wymagalnoœci
        sbPrnFileLine.append(setString(sPaymentDate, 8, "T"));
         
        //Kwota
        sbPrnFileLine.append(setString(BigDecimal.valueOf(dNetAmount).toPlainString(), 17, "N"));
         
        //Kod podatkowy
        sbPrnFileLine.append(setString(sVatCode, 2, "T"));
                        
        //Typ VAT
        sbPrnFileLine.append(setString("", 17, "T"));
         
        //Oznaczenie waluty  
        sbPrnFileLine.append(setString(sCurrency, 3, "T"));
                     
        //Status faktury  01=brak
        sbPrnFileLine.append(setString("01", 2, "T"));
         
        //Kurs
        sbPrnFileLine.append(setString(String.valueOf(dCurrencyRate), 13, "N"));
         
        //Data rejestracji 
        sbPrnFileLine.append(setString(sRegistrationDate, 8, "T"));
         
        //Osoba odpowiedzialna za fakture
        sbPrnFileLine.append(setString(sResponsible, 10, "T"));
        
        //PreliminaryAccount
        sbPrnFileLine.append(setString(preliminaryAccount, 8, "T"));
        
        //PreliminaryFacility
        sbPrnFileLine.append(setString(preliminaryFacility, 8, "T"));
        
        //Konto zaliczki docelowe
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //AccountingFacility
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //BusinessTransaction
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //PaymentFacility
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //SaleOrderRef
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //SaleOrderPosRef
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //KodPrzelewu
        sbPrnFileLine.append(setString("", 5, "T"));
        
        //Metoda platnosci
        sbPrnFileLine.append(setString(paymentMethod, 3, "T"));
        
        //Us³ugi
        sbPrnFileLine.append(setString(serviceCode, 4, "T"));
        
        //Warunek Plat.
        sbPrnFileLine.append(setString(paymentTerm, 3, "T"));
        
         
        bw.append(sbPrnFileLine);
        bw.newLine();
                
    }
     
    /**
     * Builds an I3 line in the same layout, with the account that is passed in and the facility
     * column always 020, where I1 and I2 use preliminaryFacility. The amount is written through
     * String.valueOf rather than BigDecimal, so it keeps the form Double.toString gives, which
     * switches to exponent form from ten million up, as in 1.0E7.
     */
    private void setI3(BufferedWriter bw, long processedNo, long groupNo, String sProviderNr, String sInvoiceNr, String sInvoiceDate, String sPaymentDate, Double dVatAmount, String sVatCode, String sCurrency, Double dCurrencyRate, String sRegistrationDate, String sResponsible, String vatAccount, String paymentMethod, String serviceCode, String paymentTerm) throws IOException 
    {
         
        log.info("Start generating prn file line I3");
         
        // A negated amount arrives here already negative: a VAT of 230.0 on the credit line is
        // written as -230,0 right-aligned in 17 characters.
        StringBuffer sbPrnFileLine = new StringBuffer("");
        String sID = "I3";
         
        //Kod linii
        sbPrnFileLine.append(sID);
         
        //Kolejny numer
        sbPrnFileLine.append(setString(String.valueOf(processedNo), 9, "L"));
         
        //Numer grupy - dla pliku
        sbPrnFileLine.append(setString(String.valueOf(groupNo), 8, "L"));
         
        //Konto dostawcy
        sbPrnFileLine.append(setString(sProviderNr, 10, "T"));
         
        //Konto dostawcy (hard link)
        sbPrnFileLine.append(setString(sProviderNr, 10, "T"));
         
        //Numer faktury
        sbPrnFileLine.append(setString(sInvoiceNr, 24, "T"));
         
        //Data faktury
        sbPrnFileLine.append(setString(sInvoiceDate, 8, "T"));
         
        //Data wymagalnoœci
        sbPrnFileLine.append(setString(sPaymentDate, 8, "T"));
         
        //Kwota 
        sbPrnFileLine.append(setString(String.valueOf(dVatAmount), 17, "N"));
         
        //Kod podatkowy
        sbPrnFileLine.append(setString(sVatCode, 2, "T"));
                        
        //Typ VAT
        sbPrnFileLine.append(setString("", 17, "T"));
         
        //Oznaczenie waluty  
        sbPrnFileLine.append(setString(sCurrency, 3, "T"));
                     
        //Status faktury  01=brak
        sbPrnFileLine.append(setString("01", 2, "T"));
         
        //Kurs
        sbPrnFileLine.append(setString(String.valueOf(dCurrencyRate), 13, "N"));
         
        //Data rejestracji 
        sbPrnFileLine.append(setString(sRegistrationDate, 8, "T"));
         
        //Osoba odpowiedzialna za fakture
        sbPrnFileLine.append(setString(sResponsible, 10, "T"));
        
        //VatAccount
        sbPrnFileLine.append(setString(vatAccount, 8, "T"));
        
        //Facility
        sbPrnFileLine.append(setString("020", 8, "T"));
        
        //Konto zaliczki docelowe
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //AccountingFacility
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //BusinessTransaction
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //PaymentFacility
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //SaleOrderRef
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //SaleOrderPosRef
        sbPrnFileLine.append(setString("", 8, "T"));
        
        //KodPrzelewu
        sbPrnFileLine.append(setString("", 5, "T"));
        
        //Metoda platnosci
        sbPrnFileLine.append(setString(paymentMethod, 3, "T"));
        
        //Us³ugi
        sbPrnFileLine.append(setString(serviceCode, 4, "T"));
        
        //Warunek Plat.
        sbPrnFileLine.append(setString(paymentTerm, 3, "T"));
        
         
        bw.append(sbPrnFileLine);
        bw.newLine();
                     
    }
     
    /**
     * Rounds to two decimals through round2(value, 2); the Double amounts that callers pass are
     * unboxed on the way in.
     */
    public double round2(double value) {
        return this.round2(value, 2);// 2 places 
    }
     
    /**
     * Scales by 10 to the power of precision, rounds with Math.round and scales back: 12.3456
     * becomes 1234.56, then 1235, then 12.35. Math.round takes halves toward positive infinity, so
     * a half rounds up for positive values and toward zero for negative ones. The result is still
     * a double, so printing it may show a single decimal, as 12.5 rather than 12.50.
     */
    public double round2(double value, int precision) {
        double result = value * Math.pow(10, precision);
        result = Math.round(result);
        result = result / Math.pow(10, precision);
        return result;
    }
     
    /**
     * Fits a value to a fixed width by type. "N" right-aligns with spaces and writes the decimal
     * point as a comma. "L" left-pads with zeros. Any other type, null included, left-aligns with
     * trailing spaces. A value of exactly the width is returned as it is, and a longer one is cut,
     * so the result always has exactly liczbaMiejsc characters.
     */
    public String setString(String string, int liczbaMiejsc, String sType)
    {
        // string must be non-null; calling length() on null throws NullPointerException before any
        // padding happens.
        int dlugoscStringa = string.length(); // length of string
      
        if(dlugoscStringa < liczbaMiejsc)
        {
            int roznica = liczbaMiejsc - dlugoscStringa;
            for(int i = 0; i <roznica; i++)
            {
                // The comma replacement only happens while padding is added, so a number that
                // already fills or exceeds the width keeps its point. Example: 12.5 at width 17
                // becomes 13 spaces followed by 12,5.
                if(sType !=null && sType.compareToIgnoreCase("N") == 0)
                {
                    string= string.replace('.', ',');
                    string= " " + string;
                }
                else if(sType !=null && sType.compareToIgnoreCase("L") == 0)
                {
                    // Zero-fill for the counters: a processedNo of 42 at width 9 becomes
                    // 000000042.
                    string= "0" + string;
                }
                else
                {
                    // Text fields fill to the right: ABC at width 10 becomes ABC followed by seven
                    // spaces.
                    string= string + " ";
                }
            }
        }
        else if(dlugoscStringa> liczbaMiejsc)
        {
            // Keeps the leftmost characters, so a 30-character invoice number keeps its first 24
            // and an overlong number loses its last digits rather than its first.
            string= string.substring(0, liczbaMiejsc);   // creating a substring
        }
      
        return string; // returning padded string
    }
     
    /**
     * Creates the named sequence with the arguments 0 and 1 when sequenceExist reports it missing,
     * then returns a value one above the sequence's next value.
     */
    private long getOrCreateSequence(String sSequenceName)
    {
         
        if(!sequenceService.sequenceExist(sSequenceName))
        {
            sequenceService.createSequence(sSequenceName,0,1);
        }
        // This extra one comes on top of anything the caller adds. execute adds one more for the
        // group number on an existing file, but nothing for the line number of a new file.
        return sequenceService.getNextSequenceValue(sSequenceName) + 1;
         
    }
     
}
