package com.jalretra.text.bind;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.textui.TestRunner;

import org.junit.Assert;
import org.junit.Before;

public class JATBTest  {

	private String delFormatFile;
	private String fixFormatFile;
	private String packageName;
	/**
	 * Allow to run the test suite from the command line.
	 * @param args
	 */
	public static void main(String[] args) {
		TestRunner.run(JATBTest.suite());
	}
	
	/**
	 * Junit 4 style
	 * @return
	 */
	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(JATBTest.class);
	}
	
	@Before
	public void setUp() { 	
		
		// This path is absolute and machine-specific, while FormatReader looks the name up on the
		// classpath.
		delFormatFile = "c:\\temp\\stif.xml";
		packageName = "com.jalretra.text.bind";
	}
	
	@org.junit.Test
	public void testFormatReader() throws JATBException {
		FormatReader reader = new FormatReader(this.delFormatFile, this.packageName);
		Assert.assertTrue(reader.getFmtDescriptor() != null);
	}
	
	@org.junit.Test
	public void testJavaFileFactory() throws JATBException {
		FormatReader reader = new FormatReader(this.delFormatFile, this.packageName);
		FormatDescriptor desc = reader.getFmtDescriptor();
		JavaFileFactory gen = new JavaFileFactory();
		gen.setFileDesc(desc);
		String ret = gen.getClassFile();
        File dir=null;
        String aDir=null;
        try {
        	aDir= "C:\\Documents and Settings\\devuser\\workspace\\TosDataLoad\\src";
          // One directory per package segment, created one level at a time so that each parent
          // already exists.
          String[] tokens = desc.getPackageName().split("\\.");
          for (int i=0; i< tokens.length; i++ ) {
          	aDir = aDir + "\\" + tokens[i];
          	dir = new File(aDir);
          	if (!dir.isDirectory()) {
          		dir.mkdir();
          	}
          }
          // The file name is capitalized the same way as the generated public class, which must
          // live in a file of the same name.
          FileWriter javaFile = new FileWriter( new File(aDir + "\\"+ desc.getFileName().substring(0, 1).toUpperCase()+desc.getFileName().substring(1)+ ".java"));
	      javaFile.write(ret);
	      javaFile.close();
        }catch (IOException ioe) {
      	  ioe.printStackTrace();
        } 
		Assert.assertTrue( ret != null);
	}
	
	@org.junit.Test
	public void testJavaObjConv() throws JATBException {
		// A tab-delimited record, in which empty fields appear as adjacent tabs.
		String text = "TOLU8991377\tF40\t259\t25978\tABC\tN\t09 0513\t?\tN\t\tN\tLAX\tHON\tNAW\t\tF\t\t0\t0\t5\t5\t0\t0\t2869443\t\tFC\tPLASTERB\tACME SUPPLY\t\t\t\t\t\t\t\t\t\t\t\t0\t0\tWHL\t\t";
		FormatReader reader = new FormatReader(this.delFormatFile, this.packageName);
		FormatDescriptor desc = reader.getFmtDescriptor();
		JavaObjConversion objConv = new JavaObjConversion(text, desc);
	}
	
	@org.junit.Test
	public void testContext() throws JATBException {
	}
}
