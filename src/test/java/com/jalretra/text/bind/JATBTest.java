/*
 * JUnit 4 tests that run the text binding library end to end. FormatReader loads a format file
 * from the classpath into a FormatDescriptor. JavaFileFactory and JavaFileMain turn that
 * descriptor into Java source, and JATBContext hands out an Unmarshaller and a Marshaller that
 * convert tab-delimited or fixed-length records to and from Stif beans. setUp fills the three
 * fields before every test, and the tests that need a reader or a context build their own, so
 * tests share no other state. main also runs the suite through the JUnit 3 text runner.
 */
package com.jalretra.text.bind;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.textui.TestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

public class JATBTest  {

	private String delFormatFile;
	private String fixFormatFile;
	private String packageName;
	/**
	 * Gives each test a fresh directory that JUnit removes afterwards, so testJavaFileMain writes
	 * nothing into the project tree.
	 */
	@Rule
	public TemporaryFolder tempFolder = new TemporaryFolder();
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
		// The adapter wraps the annotated methods as a JUnit 3 Test, which lets main hand them to
		// TestRunner.
		return new JUnit4TestAdapter(JATBTest.class);
	}
	
	@Before
	public void setUp() { 	
		
		// FormatReader looks these names up on the classpath (src/test/resources); both bind Stif.
		delFormatFile = "stif.xml";
		fixFormatFile = "fix/stif.xml";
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
        	// The path is relative to the working directory, so the generated source lands under
        	// target inside the project.
        	aDir= "target";
          // One directory per package segment, created one level at a time so that each parent
          // already exists.
          String[] tokens = desc.getPackageName().split("\\.");
          for (int i=0; i< tokens.length; i++ ) {
          	aDir = aDir + "/" + tokens[i];
          	dir = new File(aDir);
          	if (!dir.isDirectory()) {
          		dir.mkdir();
          	}
          }
          // The file name is capitalized the same way as the generated public class, which must
          // live in a file of the same name.
          FileWriter javaFile = new FileWriter( new File(aDir + "/"+ desc.getFileName().substring(0, 1).toUpperCase()+desc.getFileName().substring(1)+ ".java"));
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
		Stif stif = (Stif) objConv.getObject();
		Assert.assertEquals("TOLU8991377", stif.getUnitNo());
		Assert.assertEquals(Integer.valueOf(259), stif.getGrossWeight());
		Assert.assertEquals("09 0513", stif.getLoadTime());
		Assert.assertEquals(Integer.valueOf(0), stif.getTemperature());
		// Integer text is trimmed before it is parsed.
		stif = (Stif) new JavaObjConversion("U1\tF40\t 259 ", desc).getObject();
		Assert.assertEquals(Integer.valueOf(259), stif.getGrossWeight());
	}
	
	@org.junit.Test
	public void testContext() throws JATBException {
		// Fields are written back in the order of their sequence, empty columns kept.
		String line = "TOLU8991377\tF40\t259\t\tABC\tN\t09 0513\t7";
		// The context is built from the package and the format file, and marshal takes the format
		// file again to pick the layout it writes.
		JATBContext context = JATBContext.newInstance(packageName, delFormatFile);
		Object stif = context.createUnmarshaller().unmarshal(line);
		// The round trip only matches if the empty fourth column comes back as two adjacent tabs.
		Assert.assertEquals(line, context.createMarshaller().marshal(stif, delFormatFile));
	}
	
	@org.junit.Test
	public void testJavaFileMain() throws IOException {
		String outDir = tempFolder.getRoot().getPath();
		JavaFileMain.main(new String[] { delFormatFile, "gen.beans", outDir });
		String javaFile = Files.readString(Path.of(outDir, "gen", "beans", "Stif.java"));
		Assert.assertTrue(javaFile.startsWith("package gen.beans;"));
		Assert.assertTrue(javaFile.contains("public class Stif {"));
		Assert.assertTrue(javaFile.contains("public void setGrossWeight( java.lang.Integer value) {"));
	}
	
	@org.junit.Test
	public void testFixLenUnmarshal() throws JATBException {
		Unmarshaller u = JATBContext.newInstance(packageName, fixFormatFile).createUnmarshaller();
		// The ten characters split into the fixed widths that the assertions show: "F40  " is
		// trimmed to "F40" and "00259" parses to 259.
		Stif stif = (Stif) u.unmarshal("F40  00259");
		Assert.assertEquals("F40", stif.getSizeType());
		Assert.assertEquals(Integer.valueOf(259), stif.getGrossWeight());
	}
	
	@org.junit.Test
	public void testFixLenMarshal() throws JATBException {
		Stif stif = new Stif();
		stif.setSizeType("F40");
		stif.setGrossWeight(259);
		Marshaller m = JATBContext.newInstance(packageName, fixFormatFile).createMarshaller();
		// Marshalling pads the other way: "F40" gets two trailing spaces to fill five characters,
		// and 259 gets two leading zeros to fill five digits.
		Assert.assertEquals("F40  00259", m.marshal(stif, fixFormatFile));
	}
	
	@org.junit.Test
	public void testSortColumnByTitle() throws JATBException {
		Unmarshaller u = JATBContext.newInstance(packageName, delFormatFile).createUnmarshaller();
		// The header maps columns by title, not by position, so sizeType is read from the first
		// column and unitNo from the third, while carrier is not named and stays null.
		u.sortColumnByTitle("sizeType\tremark\tunitNo");
		Stif stif = (Stif) u.unmarshal("F40\tfragile\tTOLU8991377");
		Assert.assertEquals("F40", stif.getSizeType());
		Assert.assertEquals("TOLU8991377", stif.getUnitNo());
		Assert.assertNull(stif.getCarrier());
	}
	
	@org.junit.Test
	public void testStringParser() {
		// Quotes keep the comma inside "b,c", and two adjacent delimiters yield an empty string.
		String[] values = StringParser.parse("a,\"b,c\",,d", ",");
		Assert.assertArrayEquals(new String[] { "a", "b,c", "", "d" }, values);
		// A trailing delimiter still produces a final empty element rather than being dropped.
		Assert.assertArrayEquals(new String[] { "a", "b", "" }, StringParser.parse("a,b,", ","));
	}
	
	@org.junit.Test
	public void testErrors() {
		// Each case pairs a resource name with a fragment of the expected message, and the actual
		// message is used as the failure text.
		String[][] cases = { { "missing.xml", "Can not find format file" },
				{ "bad/noformat.xml", "Need to define Format tag" },
				{ "bad/wrongtype.xml", "Wrong file type: xml" } };
		for (int i=0; i<cases.length; i++) {
			FormatReader reader = new FormatReader(cases[i][0], packageName);
			JATBException ex = Assert.assertThrows(JATBException.class, () -> reader.getFmtDescriptor());
			Assert.assertTrue(ex.getMessage(), ex.getMessage().contains(cases[i][1]));
		}
		Unmarshaller u = JATBContext.newInstance(packageName, fixFormatFile).createUnmarshaller();
		// Three characters fall short of the record length that the fixed format defines, so the
		// whole line is rejected.
		JATBException ex = Assert.assertThrows(JATBException.class, () -> u.unmarshal("F40"));
		Assert.assertTrue(ex.getMessage().contains("not equal to the definition"));
		// A value that does not fit its field fails the record, in either format.
		Assert.assertThrows(JATBException.class, () -> u.unmarshal("F40  abcde"));
		Unmarshaller csv = JATBContext.newInstance(packageName, delFormatFile).createUnmarshaller();
		Assert.assertThrows(JATBException.class, () -> csv.unmarshal("U1\tF40\tabc"));
	}
}
