package com.jalretra.text.bind;

/**
 * Marshalling java object to CSV or Fixed length text file based on the format metadata file.
 */
public class Marshaller {

	private String _packageName;
	private String _fmtFileName;
	
	public String marshal(Object valueObj, String formatFileName) throws JATBException {
		FlatTextConversion conv = null;
		this._fmtFileName = formatFileName;
		try {
			// The formatFileName argument replaces any name set through setFmtFileName, and the
			// descriptor is read again on every call.
			FormatReader reader = new FormatReader(_fmtFileName, _packageName);
			FormatDescriptor desc = reader.getFmtDescriptor();

			conv = new FlatTextConversion(valueObj);
			conv.setFileDesc(desc);
		}catch (JATBException ex) { //re-throw exception to caller.
			throw ex;
		}
		return conv.getFileString();
	}
	
	/**
	 * Set the package name. 
	 * @param value
	 */
	public void setPackageName(String value)
	{
		this._packageName = value;
	}
	/**
	 *  Set the format meta-data file name
	 * @param value
	 */
	public void setFmtFileName(String value)
	{
		this._fmtFileName = value;
	}
}
