package com.jalretra.text.bind;

/**
 * Context, similar to JAXB Context, responsible to return
 * the Marshaller, Unmarshaller, so that the java object
 * can be converted.
 * 
 */
public class JATBContext {
	private String _packageName;
	private String _fmtFileName;
	
	/**
	 * Get JATBContext. 
	 * @param packageName java package name that points to the java class.
	 * @param fmtFile the xml file name that defines the format of the file
	 * @return
	 */
	public static JATBContext newInstance(String packageName, String fmtFile) {
		// A context only records the package and format file. It hands both to every marshaller
		// and unmarshaller it creates, and each call returns a new one.
		return new JATBContext(packageName, fmtFile);
	}
	
	public String getPackageName() {
		return _packageName;
	}
	public Unmarshaller createUnmarshaller() {
		Unmarshaller u = new Unmarshaller();
		u.setPackageName(_packageName);
		u.setFmtFileName(_fmtFileName);
		return u;
	}
	
	public Marshaller createMarshaller() {
		Marshaller m = new Marshaller();
		m.setPackageName(_packageName);
		m.setFmtFileName(_fmtFileName);
		return  m;
	}
	
	private JATBContext(String pName, String fmtFile) {
		_packageName = pName;
		_fmtFileName = fmtFile;
	}

}
