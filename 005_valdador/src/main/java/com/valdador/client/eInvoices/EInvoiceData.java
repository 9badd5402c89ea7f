/*
 * Adds extra archive indexes to a PDF attachment that came with a mail message, and leaves every
 * other attachment's indexes as they are. Each index is a "id;value" string. The method looks up
 * the index ids by name in the document class named by COST_DOCUMENTS_CLASS, rewrites the issue
 * and sale dates as yyyy-MM-dd through changeDateFormat, and finds the company symbol from the TO
 * recipients through getCompanieByEmail, which runs a database query. It then adds the barcode and
 * the electronic-document flag. Any exception makes the method return a plain copy of the input
 * set.
 */
package com.valdador.client.eInvoices;

import com.talrarex.PlusEFaktura.util.form.PlusEFaktura;
import com.valdador.client.ClientTools;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

/**
 * Implements PlusEFaktura. The class keeps no state of its own apart from the shared logger and
 * the constant names.
 */
public class EInvoiceData implements PlusEFaktura
{
    public static Logger log = Logger.getLogger(EInvoiceData.class);
    public static final String COST_DOCUMENTS_MAILS_CLASS = "Maile - dokumenty kosztowe";
    public static final String COST_DOCUMENTS_CLASS = "Dokumenty kosztowe";
    public static final String MESSAGE_ID_INDEX_NAME = "Id maila";
    
    public String analyzeMailContent(Message message, Set<String> indexes, File attachmentFile) throws MessagingException
    {
        
        return null;
    }
    /**
     * Uzupelnia indeksy zalacznika PDF: formatuje daty, ustawia symbol spolki na podstawie adresu odbiorcy,
     * generuje kod dokumentu i oznacza dokument jako elektroniczny. W razie bledu zwraca indeksy bez zmian.
     */
    public Set<String> setMoreIndexesForFile(Message message, Set<String> indexes, File file) throws MessagingException
    {
        log.trace("************************* setMoreIndexesForInvoice() ********************");
        Set<String> newIndexes = null;
        try
        {
            // The input set is copied first, so the caller's set is never changed, even when a
            // later step throws.
            newIndexes = new HashSet<String>();
            newIndexes.addAll(indexes);
            String fileName = file.getName();
            
            if (fileName!=null && fileName.toLowerCase().endsWith("pdf"))
            {
                
                log.debug("Ustawienie indeksow dla faktury pobranej z wiadomości: " + message.getMessageNumber());
                String companyCodeIndex = "", barcodeIndex = "", electronicDocumentIndex = "", dateOfIssueIndex = "", dateOfSaleIndex = "";
                String companySymbol = "", sBarcode = "";
                
                log.trace("Pobranie obecnych indeksow");                
                Map<String, String> indexesMap = new HashMap<String, String>();
                String[] sIndexes;
                for (String index : indexes)
                {
                    // With a limit of -1, trailing empty fields are kept, so "17;" splits into
                    // "17" and "" and maps key "17" to an empty value.
                    sIndexes = index.split(";", -1);
                    log.trace("key: " + sIndexes[0] + ", value: " + sIndexes[1]);
                    indexesMap.put(sIndexes[0], sIndexes[1]);
                }
                
                DocumentClassService dcs = ServiceFactory.getDocumentClassService();
                
                // If this class cannot be found, every index id below stays "". The date lookups
                // then find nothing, and the three added entries begin with ";".
                DocumentClass costDocumentsClass = dcs.getDocumentClass(COST_DOCUMENTS_CLASS,
                        new String[] { "indexes" });
                if (costDocumentsClass != null)
                {
                    Set<DocumentClassIndex> costDocumentIndexes = costDocumentsClass.getIndexes();
                    String name = null;
                    for (DocumentClassIndex dci : costDocumentIndexes)
                    {
                        name = dci.getName();
                        // Each index is matched by its display name, ignoring case. Only its id is
                        // kept, because the strings in the set are keyed by id rather than by
                        // name.
                        if (name.compareToIgnoreCase("Symbol spółki") == 0)
                        {
                            companyCodeIndex = dci.getId().toString();
                        }
                        else if (name.compareToIgnoreCase("Kod dokumentu") == 0)
                        {
                            barcodeIndex = dci.getId().toString();
                        }
                        else if (name.compareToIgnoreCase("Dokument elektroniczny") == 0)
                        {
                            electronicDocumentIndex = dci.getId().toString();
                        }
                        else if (name.compareToIgnoreCase("Data wystawienia dokumentu") == 0)
                        {
                            dateOfIssueIndex = dci.getId().toString();
                        }
                        else if (name.compareToIgnoreCase("Data sprzedaży") == 0)
                        {
                            dateOfSaleIndex = dci.getId().toString();
                        }
                    }
                }
                
                // A date is replaced only when it has a non-blank value. The exact old "id;value"
                // string is removed before the reformatted one is added, so the set does not end
                // up holding both forms.
                String sDateOfIssuenBeforChange = indexesMap.get(dateOfIssueIndex);
                if (StringUtils.isNotBlank(sDateOfIssuenBeforChange))
                {
                    String sDateOfIssueAfterChange = changeDateFormat(sDateOfIssuenBeforChange);
                    newIndexes.remove(dateOfIssueIndex+";"+sDateOfIssuenBeforChange);
                    newIndexes.add(dateOfIssueIndex+";"+sDateOfIssueAfterChange);
                }
                
                String sDateOfSaleBeforChange = indexesMap.get(dateOfSaleIndex);
                if (StringUtils.isNotBlank(sDateOfSaleBeforChange))
                {
                    String sDateOfSaleAfterChange = changeDateFormat(sDateOfSaleBeforChange);
                    newIndexes.remove(dateOfSaleIndex+";"+sDateOfSaleBeforChange);
                    newIndexes.add(dateOfSaleIndex+";"+sDateOfSaleAfterChange);
                }
                
                // Recipients are tried in order, and the loop stops at the first address that
                // gives a non-blank symbol. If none does, companySymbol stays "".
                Address[] recipients = message.getRecipients(Message.RecipientType.TO);
                if (recipients!=null && recipients.length>0)
                {
                    String recipientAddress = "";
                    for (Address recipient : recipients)
                    {
                        if (recipient!=null)                        
                        {
                            log.debug("recipient="+recipient.toString());
                            // Pulls the first address-like substring out of the recipient's text,
                            // so a display name wrapped around the address is dropped. If nothing
                            // matches, the result is "" and no lookup is made.
                            Matcher m = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+").matcher(recipient.toString());   
                            recipientAddress = m.find() ? m.group() : "";    
                            if (StringUtils.isNotBlank(recipientAddress)) companySymbol = getCompanieByEmail(recipientAddress);                         
                        }
                        if (StringUtils.isNotBlank(companySymbol)) break;
                    }
                }
                
                sBarcode = ClientTools.genetareBarcode("pm_cust_ebarcode", "E", 8);

                // These three entries are added even when the symbol was not found. Because the
                // set is a HashSet, adding a string that is already present changes nothing.
                newIndexes.add(companyCodeIndex + ";" + companySymbol);
                newIndexes.add(barcodeIndex + ";" + sBarcode);
                newIndexes.add(electronicDocumentIndex + ";" + "Tak");
            }
            // Mail files (.eml and .msg) only produce a log line, and their indexes come back as
            // an unchanged copy.
            if (fileName.toLowerCase().endsWith("eml") || fileName.toLowerCase().endsWith("msg"))
            {
                log.debug("Ustawienie indeksow dla wiadomosci: " + message.getMessageNumber());
            }
        }
        catch (Exception e)
        {
            // Any failure, including a malformed index string or a failed lookup, is logged. The
            // method then starts again from the original indexes, so none of the partial changes
            // made before the failure are returned.
            log.error(e.getMessage(), e);
            newIndexes = new HashSet<String>();
            newIndexes.addAll(indexes);
        }

        return newIndexes;
    }
    /**
     * Looks up the company symbol for a recipient address. It reads symbol_jorg from pip_spolki,
     * filtered on ef_adres_email with the given address. The column is read as an INTEGER scalar
     * and turned into a String from the first row. An empty or null result returns "".
     */
    public String getCompanieByEmail(String recipientAddress)
    {
        List<Map<String, Object>> data = null;
        
        String sSymbol = "";
        
        String sColumnName = "symbol";
        
        String sQuery = "select symbol_jorg as " + sColumnName + " from pip_spolki";
        SQLFinder finder = FinderFactory.getSQLFinder();
        SQLBuilder builder = new SQLBuilder();
        builder.setQuery(sQuery);
        builder.addFilter(new SimpleSQLFilter("ef_adres_email", recipientAddress));        
        builder.addScalar(sColumnName, StandardBasicTypes.INTEGER);
        data = finder.find(builder);
        if (data != null && !data.isEmpty())
        {
            sSymbol = String.valueOf(data.get(0).get(sColumnName));
        }
        log.debug("sSymbol: " +sSymbol);
        
        return sSymbol;        
    }
    /**
     * Normalises a date string to yyyy-MM-dd. ClientTools.getDateFormat supplies a pattern for the
     * input. When it returns no pattern, or the parse fails, the input is returned unchanged. A
     * failed parse prints its stack trace and leaves date null.
     */
    public static String changeDateFormat(String sDate)
    {
        String format = ClientTools.getDateFormat(sDate);
        String sDateToSet = sDate;
        if (format!=null && !format.isEmpty())
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);        
            Date date = null;
            try
            {
                date = dateFormat.parse(sDate);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }    
            SimpleDateFormat dateFormatToSet = new SimpleDateFormat("yyyy-MM-dd");
            if (date!=null) sDateToSet = dateFormatToSet.format(date);
        }
        return sDateToSet;        
    }
 
}
