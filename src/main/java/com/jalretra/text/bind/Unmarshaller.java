/*
 * Turns lines of CSV or fixed-length text into objects by reading the format descriptor named by
 * the format file name and package, then handing each line to JavaObjConversion. The descriptor is
 * read once, on the first call to unmarshal or sortColumnByTitle, and kept for every later call.
 * For CSV with a header row, sortColumnByTitle should run before the data lines so the fields
 * follow the header's column order.
 */
package com.jalretra.text.bind;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Unmarshalling CSV or Fixed length text file to java object based on the
 * format metadata file.
 */
public class Unmarshaller
{
    private static Logger logger = Logger.getLogger(Unmarshaller.class);
    
	private String _packageName;
	private String _fmtFileName;
	private FormatDescriptor _desc;
    
	public Object unmarshal(String dataStr) throws JATBException
	{
		JavaObjConversion conv = null;
		try
		{
	        // Once loaded, the descriptor is reused, so changing the package or format file name
	        // afterwards has no effect on this instance.
	        if(_desc == null)
            {
    			FormatReader reader = new FormatReader(_fmtFileName, _packageName);
    			_desc = reader.getFmtDescriptor();
            }
			conv = new JavaObjConversion(dataStr, _desc);
		}
		catch (JATBException ex)
		{ // re-throw exception to caller.
			throw ex;
		}
		return conv.getObject();
	}

	public void setPackageName(String value)
	{
		this._packageName = value;
	}

	public void setFmtFileName(String value)
	{
		this._fmtFileName = value;
	}
    
    /**
     * Reorders the format fields to follow the column titles; titles not in
     * the format get an UNKNOWN string field.
     */
    public void sortColumnByTitle(String title) throws JATBException {
        if(_desc == null)
        {
            FormatReader reader = new FormatReader(_fmtFileName,_packageName);
            _desc = reader.getFmtDescriptor();
        }
           
        String del = _desc.getDeliminator();
        // The title is split with the same regex-based delimiter as the data, so column positions
        // line up with the tokens that getCsvObj sees.
        String[] tokens = title.split(del);
        ArrayList<FormatDescriptor.Field> origList = _desc.getAttributes();
        
        ArrayList<FormatDescriptor.Field> sortedList = new ArrayList<FormatDescriptor.Field>();
        for (int j=0; j < tokens.length; j++) {
            boolean columnFound = false;
            for (int i=0; i < origList.size(); i++) {
                FormatDescriptor.Field aField = origList.get(i);
                // For example, format fields id, name and age with the title "name,zip,id" give
                // name at 0, UNKNOWN1 at 1 and id at 2; age is dropped, since only matched fields
                // or placeholders reach the new list.
                if(aField.getName().equalsIgnoreCase(tokens[j])){
                    columnFound = true;
                    aField.setSequence(sortedList.size());
                    logger.debug("STIF: seq="+sortedList.size()+
                    " col="+aField.getName());
                    sortedList.add(aField.getSequence(),aField);
                    // Removing the matched field means a repeated title matches a later field of
                    // the same name or, if none remains, becomes an UNKNOWN placeholder.
                    origList.remove(i);
                    break;
                }  
            }
            // column not found
            if(!columnFound){
                // The placeholder holds its column's position; getCsvObj skips it by the UNKNOWN
                // prefix, so it needs no setter name.
                FormatDescriptor.Field aField = new FormatDescriptor.Field();
                aField.setName("UNKNOWN"+j);
                aField.setType("java.lang.String");
                aField.setSequence(sortedList.size());
                sortedList.add(aField.getSequence(),aField);
                logger.debug("The column: "+tokens[j]+" is not in "+_desc.getFileName());
                logger.debug("New field: "+aField.getName()+" has been created.");
            }
            
        }
        _desc.setAttributes(sortedList); 
    }
}
