/*
 * Applet that shows one button and, when it is pressed, reads document values from the hosting
 * page through JavaScript. It builds a label command string from them and sends it as raw bytes to
 * the first print service whose name contains a configured printer name. init reads the applet
 * parameters once through GetParameters and creates the button, and actionPerformed later combines
 * those fields with values fetched by readValue. setParam lets page script overwrite sParam after
 * init, which switches between the two label layouts. A missing required page value or a missing
 * printer ends the click after logging only.
 */
package com.talrarex.applets;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JApplet;
import javax.swing.JButton;

public class PrintBarcodeP0004 extends JApplet implements ActionListener {
	private String sUserName;
	private String sButtonName;
	private String sParam;
	private String sPrinterNameParam;
	private JButton b1 = null;

	public PrintBarcodeP0004() throws HeadlessException {
		super();
	}

	@Override
	public void destroy() {

	}

	@Override
	public String getAppletInfo() {
		return "This is my default applet created by Eclipse";
	}

	/**
	 * Fills the four settings from applet tags; only a null result from getParameter selects the
	 * fixed default, so any value present in the tag is kept as given.
	 */
	void GetParameters() {
		System.out.println("getParam");
		String sPrinterName = "";
		String param;

		sButtonName = getParameter("buttonName");
		System.out.println("sButtonName:" + sButtonName);
		if (sButtonName == null) {
			sButtonName = "Drukuj kod";
		}
		System.out.println("sButtonName:" + sButtonName);
		param = getParameter("userName");
		if (param != null)
			sUserName = param;
		else
			sUserName = "j.nowak";

		param = getParameter("param");
		if (param != null)
			sParam = param;
		else
			sParam = "TEST";

		param = getParameter("printerName");
		if (param != null)
			sPrinterName = param;
		else
			sPrinterName = "Zebra  TLP2844";
		// Only this field carries the printer name on to actionPerformed; the local variable is
		// discarded when the method returns.
		sPrinterNameParam = sPrinterName;

	}

	/**
	 * sName is only logged, so every call overwrites sParam whatever name is passed; sParam is
	 * what picks the label layout on the next click.
	 */
	public void setParam(String sName, String sValue) {
		System.out.println("setParam");
		System.out.println("setParam:" + sName);
		System.out.println("setParam:" + sValue);
		sParam = sValue;
	}

	@Override
	public void init() {

		String sUser = System.getProperty("user.name");
		System.out.println("sUser:" + sUser);
		GetParameters();

		Container cp = getContentPane();
		cp.setLayout(new FlowLayout());

		// GetParameters must have run first, because the button label comes from sButtonName.
		b1 = new JButton(sButtonName);
		System.out.println("Set size2");
		// FlowLayout sizes components to their preferred size when the container is laid out, so
		// this size does not fix the final button size.
		b1.setSize(100, 20);
		cp.add(b1);
		// Registering the applet itself routes every click to actionPerformed.
		b1.addActionListener(this);
	}

	/**
	 * Evaluates the string as JavaScript in the page window and returns the result as text. A
	 * failure is returned as null instead of being thrown.
	 */
	public String readValue(String sFunctionName) {
		String jscmd = sFunctionName;
		String jsresult = "";
		try {

			Method getw =
			null;
			Method eval =
			null;
			Object jswin =
			null;
			// JSObject is looked up by reflection so the applet loads without the plugin classes
			Class c =
			Class.forName("netscape.javascript.JSObject");
			// The scan keeps the last public method named getWindow and the last named eval; if
			// either is absent the invoke below throws NullPointerException, which the general
			// catch turns into a null result.
			Method[] ms = c.getMethods();
			for (int i = 0; i < ms.length; i++)
				if (ms[i].getName().compareTo("getWindow") == 0)
					getw = ms[i];
				else if (ms[i].getName().compareTo("eval") == 0)
					eval = ms[i];
			Object[] args =
				new Object[1];
			args[0] = this;
			// getWindow is static, so the class object passed as receiver is ignored and the
			// applet in args is the real argument.
			jswin = getw.invoke(c, args);
			args[0] = jscmd;
			Object result = eval.invoke(jswin, args);
			// A null eval result reaches toString and throws, so it also ends as a null return.
			if (result instanceof String)
				jsresult = (String) result;
			else
				jsresult = result.toString();
		} catch (InvocationTargetException ite) {
			System.out.println("jsresult:" + ite.getTargetException());
			jsresult = null;
		} catch (Exception e) {
			System.out.println("jsresult:" + e);
			jsresult = null;
		}
		System.out.println("jsresult:" + jsresult);
		return jsresult;
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			String barcodeValue;
			String dataWplywu;

			PrintService psZebra = null;
			String sPrinterName = "";

			// Each click re-reads the page, so the label reflects the task's current values; a
			// null id stops the click before any printer lookup.
			barcodeValue = readValue("readValueFromTask('id_dokumentu')");
			System.out.println("sText:" + barcodeValue);
			if (barcodeValue == null)
				return;
			// The null check for this date comes only in the default layout, so the zal layout
			// still prints without it.
			dataWplywu = readValue("readValueFromTask('data_wplywu_dokumentu')");
			System.out.println("sText:" + dataWplywu);
			
			String sPropPrinterName = sPrinterNameParam;

			
			PrintService[] services = 
				PrintServiceLookup.lookupPrintServices(null, null);
			
			// services2 is used only for the logged count; the search below runs over services
			// alone.
			PrintService services2[] = PrinterJob.lookupPrintServices();
			
			System.out.println("services2.length:" + services2.length);
			System.out.println("services.length:" + services.length);
			for (int i = 0; i < services.length; i++) {
				PrintServiceAttribute attr = 
					services[i].getAttribute(PrinterName.class);
				
				sPrinterName = ((PrinterName) attr).getValue();
				System.out.println("sPrinterName:" + sPrinterName + "<->"
					+ "sPropPrinterName:" + sPropPrinterName);
				// The first service whose name contains the printer name string is used. The double space
				// in that string must match the installed name exactly.
				if ((sPrinterName.indexOf(sPropPrinterName) >= 0)) {
					psZebra = services[i];
					break;
				}

			}

			if (psZebra == null) {
				System.out.println("Zebra printer is not found.");
				return;
			} else {
				System.out.println("Zebra printer is found.: "
					+ sPrinterName);
			}

			DocPrintJob job = psZebra.createPrintJob();

			if (job == null) {
				System.out.println("Job null");
			}
			
			Date dt = new Date();


			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			String s = sdf.format(dt);

			// sParam equal to zal in any letter case selects the layout that needs a third page
			// value; any other value, or null, builds the default layout.
			if (((sParam!=null) && (sParam.compareToIgnoreCase("zal") ==0))) {
				String barcodeZalValue;
				barcodeZalValue = readValue("readValueFromTask('zal')");
				if (barcodeZalValue == null)
					return;

				// barcodeZalValue fills the first field and the document id the second.
				s = "" + "^XA"
					+ "^FO140,20^BY2^BCN,100^FD"
					+ barcodeZalValue + "^FS"
					+ "^CF0,30^FO90,160^FD" + barcodeValue + "^FS"
					+
					"+" +
					"^XZ";

			} else {
				if (dataWplywu == null)
					return;
				// The document id fills both the first and the second field, and the arrival date
				// the third, after a fixed caption.
				s =
				"" + "^XA"
					+ "^FO60,20^CF0,20^BY2^BCN,100,N^FD"
					+ barcodeValue + "^FS"
					+ "^CF0,25^FO140,130^FD" + barcodeValue + "^FS"
					+ "^CF0,30^FO40,160^FD DATA WPLYWU : " + dataWplywu + "^FS"
					+
					"+" +
					"^XZ";

			}
			// getBytes uses the platform default charset, so any non-ASCII characters in page
			// values are encoded according to the client machine's settings.
			byte[] by = s.getBytes();
			System.out.println("WYDRYK:" + s);
			// With the AUTOSENSE flavor the print service decides how to treat the bytes; no
			// conversion happens here.
			DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
			Doc doc = new SimpleDoc(by, flavor, null);

			if (job == null) {
				System.out.println("doc null");
			}
			// A print failure is only logged; "WYDRYK OK" is printed only after a successful print.
			try {

				job.print(doc, null);
				System.out.println("WYDRYK OK:");
			} catch (Exception e) {
				System.out.println(e.getLocalizedMessage());
			}
			return;
		} // end try

		catch (Exception e) {
			// Any other failure during lookup or label building is only logged, and the click ends
			// without printing.
			e.printStackTrace();
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}
}
