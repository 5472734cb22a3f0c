package com.jalretra.text.bind;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Read the definition of text file and store the data to 
 * java object, FormatDescriptor, which will be used to generate
 * java class file.
 * 
 */
public class FormatReader {
	
	private static Logger logger = Logger.getLogger(FormatReader.class);
	
	private FormatDescriptor _desc = null;
	private String _fileName;
	
	/**
	 * The descriptor's file name is derived here, before any parsing.
	 */
	public FormatReader(String fileName, String packageName) {
		_desc = new FormatDescriptor(packageName);
		_fileName = fileName;
		setFileName();
	}
	
	/**
	 * Return the format descriptor.
	 * @return
	 * @throws JATBException
	 */
	public FormatDescriptor getFmtDescriptor( ) throws JATBException {
		// The XML is parsed on every call, and the field list is replaced each time.
		parseFileDesc();
		return _desc;
	}
	
	/**
	 * Strips the directory, using whichever of \ or / comes last, and the extension after the last
	 * dot: "c:\temp\stif.xml" gives "stif".
	 */
	private void setFileName() {
		int index1 = _fileName.lastIndexOf("\\");
		int index2 = _fileName.lastIndexOf("/");
		int index = -1;
		if (index1 > index2) index = index1;
		else index = index2;
		index1 = _fileName.lastIndexOf(".");
		String name = null;
		if (index1 > index)
			name = _fileName.substring(index+1, index1);
		else
			name = _fileName.substring(index+1);
		_desc.setFileName(name);
	}
	/**
	 * Read definition XML file and store the definition info to memory.
	 * @throws JATBException
	 */
	private void parseFileDesc() throws JATBException {
		InputStream is = null;
		try {
			  DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			  // do not resolve external entities
			  docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			  docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			  DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			  // The name is resolved as a classpath resource, not as a file system path.
			  is = getFileStream(_fileName);
			  Document doc = docBuilder.parse (is);
			 
			  // check "Format" tag
			  NodeList listOfElem = doc.getElementsByTagName("Format");
			  if (listOfElem.getLength() <1 ) {
				  throw new JATBException("Need to define Format tag first in the file.");
			  } 
			  // Only the first Format element is used.
			  Node aNode =  listOfElem.item(0);
			  NamedNodeMap attributes = aNode.getAttributes();
			  // get the type
			  aNode = attributes.getNamedItem("type");
			  if (aNode == null ) {
				  throw new JATBException("Need to define type tag in the file.");
			  }
			  if (aNode.getNodeValue()
					  .equalsIgnoreCase(FormatDescriptor.FILE_FMT_CSV)) {
				  _desc.setFileFmt(FormatDescriptor.FILE_FMT_CSV);
			  } else if (aNode.getNodeValue()
					  .equalsIgnoreCase(FormatDescriptor.FILE_FMT_FIX_LEN) ) {
				  _desc.setFileFmt(FormatDescriptor.FILE_FMT_FIX_LEN);		  
			  } else {
				  throw new JATBException("Wrong file type: " + aNode.getNodeValue());
			  } 
			  // get the deliminator
			  aNode = attributes.getNamedItem("deliminator");
			  // The deliminator attribute is read for both formats. If it is missing, the
			  // resulting NullPointerException surfaces as a parsing JATBException.
			  _desc.setDeliminator(aNode.getNodeValue());
			  // check the fields in the file.
			  listOfElem = doc.getElementsByTagName("Field");
			  int totalFields = listOfElem.getLength();
			  
			  FormatDescriptor.Field aField = null;
			  ArrayList<FormatDescriptor.Field> fields= new ArrayList<FormatDescriptor.Field>();
			  logger.debug("Total no of fields : " + totalFields);
			  
			  for (int i=0; i<listOfElem.getLength(); i++) {
				  aNode = listOfElem.item(i);
				  attributes = aNode.getAttributes();
				  aField = new FormatDescriptor.Field();
				  fields.add(aField);
				  // CSV fields require a sequence attribute. Fixed-length fields require start,
				  // end, trimDirection, padDirection and padChar, of which only the first
				  // character is kept. Any missing attribute fails the whole parse.
				  if ( _desc.getFileFmt().equalsIgnoreCase(FormatDescriptor.FILE_FMT_CSV)) {
					  // get the sequence
					  aField.setSequence( Integer.parseInt(attributes.getNamedItem("sequence").getNodeValue()));
				  } else if ( _desc.getFileFmt().equalsIgnoreCase(FormatDescriptor.FILE_FMT_FIX_LEN)) {
					  // get the start position
					  aField.setStartPos(Integer.parseInt(attributes.getNamedItem("start").getNodeValue()));
					  // get the end position
					  aField.setEndPos(Integer.parseInt(attributes.getNamedItem("end").getNodeValue()));
					  // get the trim direction 
					  aField.setTrimDir(attributes.getNamedItem("trimDirection").getNodeValue());
					  // get the pad direction
					  aField.setPadDir(attributes.getNamedItem("padDirection").getNodeValue());
					  // get the pad character
					  aField.setPadChar( attributes.getNamedItem("padChar").getNodeValue().charAt(0) );
				  }
				  
				  aField.setName( attributes.getNamedItem("name").getNodeValue() );
				  //get the data type
				  String dataType = attributes.getNamedItem("dataType").getNodeValue();
				  // Only String and int/Integer are mapped to qualified names; any other dataType
				  // is copied verbatim into the generated field type.
				  if (dataType.equalsIgnoreCase("String") ) {
					  dataType = "java.lang.String";
				  } else if (dataType.equalsIgnoreCase("int") || dataType.equalsIgnoreCase("Integer") ) {
					  dataType = "java.lang.Integer";
				  }
				  
				  aField.setType(dataType);
			  }
			  _desc.setAttributes(fields);
			  
		  } catch (SAXParseException parseEx) {
			  // Every failure is logged and rethrown with its message text only.
			  logger.error("Error: ", parseEx);
			  throw new JATBException("Parsing exception: " + parseEx.getMessage());
		  } catch (SAXException saxEx) {
			  logger.error("Error: ", saxEx);
			  throw new JATBException("Parsing exception: " + saxEx.getMessage());
		  } catch (Exception ex ) {
			  logger.error("Error: ", ex);
			  throw new JATBException("Parsing exception: " + ex.getMessage());
		  } finally {
			  // Closed on every path, including a failed parse.
			  try { if (is != null) is.close(); } catch (IOException ioEx) { logger.error("Error: ", ioEx); }
		  }
		
	}
	/**
	 * Read the xml file definition. 
	 * @param name the name of XML file, looked up on the classpath.
	 * @return
	 * @throws JATBException
	 */
	private InputStream getFileStream(String name) throws JATBException {
		
		ClassLoader cl = getClass().getClassLoader();

		InputStream fileStream = cl.getResourceAsStream(name);
		
		if (fileStream == null) {
			logger.debug("Can not find the format file: " + name);
      throw new JATBException(
          "Can not find format file: " + name);
		}
		logger.debug("Found the format file:" + name);
		return fileStream;
	}
}
