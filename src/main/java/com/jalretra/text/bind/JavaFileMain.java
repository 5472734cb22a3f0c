/*
 * Command-line entry point that reads a format XML from the classpath and builds its descriptor.
 * It has JavaFileFactory produce source text for it and writes that text under the output
 * directory, in folders that match the package. An I/O error or JATBException prints its stack
 * trace and exits with status 1.
 */
package com.jalretra.text.bind;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class JavaFileMain  {

	public static void main(String args[]) {
		String formatFile = null;
		String packageName = null;
		String outDir = null;
		if (args.length != 3) {
			System.out.println("Error in arguments.");
			System.out.println("Usage: java JavaFileMain xmlFile packageName outDir");
			System.exit(1);
		}
		
		formatFile = args[0];
		packageName = args[1];
		outDir = args[2];
		
		try {
			FormatReader reader = new FormatReader(formatFile, packageName);
			FormatDescriptor desc = reader.getFmtDescriptor();
			JavaFileFactory gen = new JavaFileFactory();
			gen.setFileDesc(desc);
			String ret = gen.getClassFile();
	        File dir=null;
	        String[] tokens = desc.getPackageName().split("\\.");
	          
	        // Creates one directory level per package segment: package "a.b" with outDir "out"
	        // makes out/a, then out/a/b, and leaves outDir at the deepest.
	        for (int i=0; i< tokens.length; i++ ) {
	          	outDir = outDir + "/" + tokens[i];
	          	dir = new File(outDir);
	          	if (!dir.isDirectory()) {
	          		dir.mkdir();
	          	}
	        }
	        String javaFileName = outDir + "/"+ 
	        desc.getFileName().substring(0, 1).toUpperCase()
	        + desc.getFileName().substring(1)+ ".java";
	    
	        FileWriter javaFile = new FileWriter( new File(javaFileName));
		    javaFile.write(ret);
		    javaFile.close();
		    
		}  catch (IOException ioe) {
			ioe.printStackTrace();
			System.exit(1);
		}catch (JATBException jex ){
		  jex.printStackTrace();
		  System.exit(1);
	  }
		    
	}
}
