/*
 * Applet showing one button that asks the host page's JavaScript for a barcode value when pressed,
 * finds a print service by name and sends it a print job containing that value. init reads the
 * applet parameters before adding the button. actionPerformed then uses sParam to build the script
 * call, and sUserName and sPrinterNameParam to pick the printer name. Page script can replace
 * sParam at any time through setParam.
 */
package com.talrarex.applets;

import com.talrarex.i18n.I18N;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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

public class PrintBarcode extends JApplet implements ActionListener {

	private String sUserName;
	private String sParam;
	private String sButtonName;
	private String sPrinterNameParam;
	private I18N oMessage = new I18N();
	/**
	 * Built during field initialisation with the translated default label; init replaces the text
	 * with sButtonName.
	 */
	private JButton b1 = new JButton(oMessage.getString("Drukuj_kod"));

	public PrintBarcode() throws HeadlessException {
		super();
	}

	@Override
	public void destroy() {

	}

	@Override
	public String getAppletInfo() {
		return "This is my default applet created by Eclipse";
	}

	void GetParameters() {
		System.out.println("getParam");
		String sPrinterName = "";
		sButtonName = getParameter("buttonName");
		if (sButtonName == null)
			sButtonName = oMessage.getString("Drukuj_kod");

		String param = getParameter("userName");
		if (param != null) {
			sUserName = param;

		} else {
			sUserName = "user.one";
		}

		param = getParameter("param");
		if (param != null) {
			sParam = param;

		} else {
			sParam = "TEST";
		}
		// sPrinterNameParam keeps the raw value, null when absent, so actionPerformed can tell
		// whether the page named a printer.
		param = getParameter("printerName");
		sPrinterNameParam = param;
		if (param != null) {
			sPrinterName = param;
		} else {
			sPrinterName = "TEST";
		}
	}

	/**
	 * sName is only logged; whatever name is passed, the value replaces sParam, which the next
	 * button press uses.
	 */
	public void setParam(String sName, String sValue) {
		System.out.println("setParam");
		System.out.println("setParam:" + sName);
		System.out.println("setParam:" + sValue);

		this.sParam = sValue;
	}

	public void init() {
		String sUser = System.getProperty("user.name");
		System.out.println("sUser:" + sUser);
		GetParameters();
		Container cp = getContentPane();

		cp.setLayout(new FlowLayout());

		b1.setText(sButtonName);
		cp.add(b1);
		b1.addActionListener(this);
	}

	/**
	 * Evaluates sFunctionName as script in the page window through netscape.javascript.JSObject,
	 * loaded by reflection so the class need not be present at compile time. It returns the result
	 * as a string, or null on any failure. A null script result also gives null, because its
	 * toString call throws and lands in the generic catch.
	 */
	public String readValue(String sFunctionName) {
		String jscmd = sFunctionName;
		String jsresult = "";

		try {
			Method getw = null; // JSObject.getWindow
			Method eval = null; // JSObject.eval
			Object jswin = null;
			Class jsObjectClass = Class
					.forName("netscape.javascript.JSObject");
			Method[] methods = jsObjectClass.getMethods();
			// Picks methods by name only; if a name is overloaded, the last one in getMethods
			// order is kept.
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().compareTo("getWindow") == 0)
					getw = methods[i];
				else if (methods[i].getName().compareTo("eval") == 0)
					eval = methods[i];
			}
			Object[] args = new Object[1];
			args[0] = this;
			// getWindow is static, so invoke ignores the class object passed as target.
			jswin = getw.invoke(jsObjectClass, args); // jswin=JSObject.getWindow(this)
			args[0] = jscmd;
			//call function, retrieve return value
			Object result = eval.invoke(jswin, args); // result=JSwin.eval(jscmd)
			//check return value (String or JSObject)
			if (result instanceof String) {
				jsresult = (String) result;
			} else
				jsresult = result.toString();
			
		} catch (InvocationTargetException ite) {
			System.out.println("" + ite.getTargetException());
			jsresult = null;

		} catch (Exception e) {
			System.out.println("" + e);
			jsresult = null;
		}
		System.out.println("jsresult:" + jsresult);
		return jsresult;
	}

	public void actionPerformed(ActionEvent evt) {

		// The parameter is placed in single quotes, so sParam TEST gives the script
		// readValueFromTask('TEST'); a null result, meaning the call failed, ends the press
		// without printing.
		String jsresult = readValue("readValueFromTask('" + sParam + "')");
		System.out.println("sText:" + jsresult);
		if (jsresult == null)
			return;

		System.out.println("jsresult:" + jsresult);

		String sBarcode = jsresult;
		String sPrinterName = "";
		String sPropPrinterName = "Zebra  TLP2844";

		if (sUserName.compareToIgnoreCase("user.one") == 0)
			sPropPrinterName = "Zebra  TLP2844";
		if (sUserName.compareToIgnoreCase("user.two") == 0)
			sPropPrinterName = "Zebra  TLP2844";
		if (sUserName.compareToIgnoreCase("user.three") == 0)
			sPropPrinterName = "Zebra  TLP2844";
		// A printerName parameter overrides the name chosen by the user checks above.
		if (sPrinterNameParam != null)
			sPropPrinterName = sPrinterNameParam;

		try {

			PrintService psZebra = null;
			// find the printer whose name contains sPropPrinterName
			PrintService[] services = PrintServiceLookup
					.lookupPrintServices(null, null);
			PrintService[] services2 = PrinterJob.lookupPrintServices();
			System.out.println("services2.length:" + services2.length);
			System.out.println("services.length:" + services.length);

			// Takes the first service in lookup order whose printer name contains the wanted name
			// as a substring; if none matches, only a message is printed.
			for (int i = 0; i < services.length; i++) {
				PrintServiceAttribute attr = services[i]
						.getAttribute(PrinterName.class);
				sPrinterName = ((PrinterName) attr).getValue();
				System.out.println("sPrinterName:" + sPrinterName + "<->"
						+ "sPropPrinterName:" + sPropPrinterName);
				if (sPrinterName.indexOf(sPropPrinterName) >= 0) {
					psZebra = services[i]; 
					break;
				}
			}
			if (psZebra == null) {
				System.out.println("Zebra printer is not found.");
			} else {
				System.out.println("Zebra printer is found.: " + sPrinterName);
				DocPrintJob job = psZebra.createPrintJob();
				if (job == null) {
					System.out.println("Job null");
				}

				// The barcode value is inserted between double quotes inside a fixed printer
				// command template, and the text is sent as raw bytes rather than rendered.
				String s = "\nN\nQ350,40\nB40,100,0,1A,2,1,100,B,\"" + sBarcode + "\"\n"
						+ "P1\n";
				
				byte[] bytes;

				// getBytes uses the platform default charset, so the bytes sent depend on the
				// machine running the applet.
				bytes = s.getBytes();
				System.out.println("WYDRYK:" + s);
				// AUTOSENSE leaves it to the print service to detect the data format.
				DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
				Doc doc = new SimpleDoc(bytes, flavor, null);
				if (job == null) {
					System.out.println("doc null");

				}

				try {
					// Print failures are caught here and only their message is logged, so the
					// button stays usable for another try.
					job.print(doc, null);
					System.out.println("WYDRYK OK:");
				} catch (Exception e) {
					System.out.println(e.getLocalizedMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void start() {

	}

	public void stop() {

	}

}
