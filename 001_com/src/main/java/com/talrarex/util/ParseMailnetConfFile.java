/*
 * Reads a configuration XML file with a SAX parser and keeps the text of the elements DBUser,
 * DBPassword, JdbcDriver, Url, RepositoryPath, XPDLFile, sharkConfPath and logPath in matching
 * string fields. The constructor runs the whole parse, and the callbacks startElement, characters
 * and endElement share textBuffer to collect each element's text and store it when the element
 * closes. Afterwards callers read the values through the getters, and any field whose element is
 * missing keeps its empty-string default.
 */
package com.talrarex.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseMailnetConfFile extends DefaultHandler
{
  public static Logger log = Logger.getLogger(ParseMailnetConfFile.class);
  private StringBuffer textBuffer;
  private String DBUser = "";
  private String DBPassword = "";
  private String JdbcDriver = "";
  private String Url = "";
  private String RepositoryPath = "";
  private String XPDLFile = "";
  private String sharkConfPath = "";
  private String logPath = "";

  /**
   * Parsing happens entirely here, so an instance is ready once constructed; configuration, SAX
   * and I/O errors are only logged, leaving unread fields at "" rather than failing the caller.
   */
  public ParseMailnetConfFile(String sFile)
  {
    DefaultHandler handler = this;
    SAXParserFactory factory = SAXParserFactory.newInstance();

    try
    {
      // Zewnętrzne encje są wyłączone.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser saxParser = factory.newSAXParser();
      saxParser.parse(new File(sFile), handler);
    } catch (ParserConfigurationException e)
    {
      log.error(e.getMessage(), e);
    } catch (SAXException e)
    {
      log.error(e.getMessage(), e);
    } catch (IOException e)
    {
      log.error(e.getMessage(), e);
    }
  }

  @Override
  public void startElement(String namespaceURI, String sName, String qName,
      Attributes attrs) throws SAXException
  {
    // Discards text seen before this element opened, so a parent's leading whitespace never
    // reaches a child's value.
    textBuffer = null;
  }

  @Override
  public void endElement(String namespaceURI, String sName, String qName)
      throws SAXException
  {
    // An element with no text, such as <Url/>, leaves its field unchanged.
    if (textBuffer == null)
    {
      return;
    }

    String eName = sName;

    // Umożliwia działanie parsera bez namespace'ów.
    if ("".equals(eName))
    {
      eName = qName;
    }

    // Tag names match case-insensitively, so <url> also sets Url; a repeated element overwrites
    // the earlier value, and whitespace around the text is kept, not trimmed.
    if ("DBUser".equalsIgnoreCase(eName))
    {
      DBUser = "" + textBuffer;
    }

    if ("DBPassword".equalsIgnoreCase(eName))
    {
      DBPassword = "" + textBuffer;
    }

    if ("JdbcDriver".equalsIgnoreCase(eName))
    {
      JdbcDriver = "" + textBuffer;
    }

    if ("Url".equalsIgnoreCase(eName))
    {
      Url = "" + textBuffer;
    }

    if ("RepositoryPath".equalsIgnoreCase(eName))
    {
      RepositoryPath = "" + textBuffer;
    }

    if ("XPDLFile".equalsIgnoreCase(eName))
    {
      XPDLFile = "" + textBuffer;
    }

    if ("sharkConfPath".equalsIgnoreCase(eName))
    {
      sharkConfPath = "" + textBuffer;
    }

    if ("logPath".equalsIgnoreCase(eName))
    {
      logPath = "" + textBuffer;
    }
    // Clearing here makes text after a child closes start a fresh buffer, so in
    // <DBUser>x</DBUser>\n</root> the root close sees only the newline.
    textBuffer = null;
  }

  @Override
  public void characters(char[] buf, int offset, int len) throws SAXException
  {
    String s = new String(buf, offset, len);

    // SAX may split one element's text across several characters calls, so the chunks are appended
    // until endElement reads them.
    if (textBuffer == null)
    { 
      textBuffer = new StringBuffer(s);
    } else
    {
      textBuffer.append(s);
    }
  }

  public String getDBPassword()
  {
    return DBPassword;
  }

  public void setDBPassword(String password)
  {
    DBPassword = password;
  }

  public String getDBUser()
  {
    return DBUser;
  }

  public void setDBUser(String user)
  {
    DBUser = user;
  }

  public String getJdbcDriver()
  {
    return JdbcDriver;
  }

  public void setJdbcDriver(String jdbcDriver)
  {
    JdbcDriver = jdbcDriver;
  }

  public String getRepositoryPath()
  {
    return RepositoryPath;
  }

  public void setRepositoryPath(String repositoryPath)
  {
    RepositoryPath = repositoryPath;
  }

  public String getSharkConfPath()
  {
    return sharkConfPath;
  }

  public void setSharkConfPath(String sharkConfPath)
  {
    this.sharkConfPath = sharkConfPath;
  }

  public StringBuffer getTextBuffer()
  {
    return textBuffer;
  }

  public void setTextBuffer(StringBuffer textBuffer)
  {
    this.textBuffer = textBuffer;
  }

  public String getUrl()
  {
    return Url;
  }

  public void setUrl(String url)
  {
    Url = url;
  }

  public String getXPDLFile()
  {
    return XPDLFile;
  }

  public void setXPDLFile(String file)
  {
    XPDLFile = file;
  }

  public String getLogPath()
  {
    return logPath;
  }

  public void setLogPath(String logPath)
  {
    this.logPath = logPath;
  }

}
