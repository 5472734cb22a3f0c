/*
 * Turns one object's getter values into a single CSV or fixed-length line, following a
 * FormatDescriptor. The caller passes the value object to the constructor, then must call
 * setFileDesc before getFileString, which picks the layout from the descriptor's format. Each
 * field's getter is found and called by reflection. CSV output joins the results with the
 * delimiter, while fixed-length output inserts padded values at each field's start position.
 * Reflection and runtime failures are rethrown as JATBException with the cause's toString text.
 */
package com.jalretra.text.bind;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * It's responsible to convert the pojo data to a simple data structure, 
 * such as CSV or fixed length string.
 */
public class FlatTextConversion   {
	
	private FormatDescriptor _desc;
	private Object valueObj;
	
	public FlatTextConversion(Object obj) {
		this.valueObj = obj;
	}
	public void setFileDesc(FormatDescriptor desc) {
		this._desc = desc;
	}
	
	/**
	 * Inserts each field at index getSequence() of a new list and stores that list back on the
	 * shared descriptor. Each sequence must lie between 0 and the count already inserted, or add
	 * throws IndexOutOfBoundsException; sequences read as 0, 1, 2 keep that order.
	 */
	private void sortFields() {
		ArrayList origList = this._desc.getAttributes();
		ArrayList<FormatDescriptor.Field> sortedList = new ArrayList<FormatDescriptor.Field>();
		for (int i=0; i<origList.size(); i++) {
			FormatDescriptor.Field aField = (FormatDescriptor.Field) origList.get(i);
			sortedList.add(aField.getSequence(), aField);
		}
		_desc.setAttributes(sortedList);
	}
	
	public String getFileString() throws JATBException {
		StringBuffer buf = new StringBuffer(0);
		if ( this._desc.getFileFmt().equals(FormatDescriptor.FILE_FMT_CSV)) {
			// Only CSV output is reordered by sequence; fixed-length output places fields by start
			// position instead.
			sortFields();
			buf.append(getCsvStr());
		} else if ( this._desc.getFileFmt().equals(FormatDescriptor.FILE_FMT_FIX_LEN)) {
			buf.append(getFixLenStr());
		} else {
			throw new JATBException("Not support the file format: " + _desc.getFileFmt());
		}
		
		return buf.toString();
	}
	
	private StringBuffer getCsvStr() throws JATBException {
		StringBuffer buf = new StringBuffer();
		ArrayList fields = _desc.getAttributes();
		String getterName = null;
		Object retVal = null;
        try {
        	for (int i=0; i<fields.size(); i++) {
        		getterName = ((FormatDescriptor.Field) fields.get(i)).getGetterName();
        		// getMethod finds only public no-argument methods, inherited ones included; a
        		// missing getter raises NoSuchMethodException.
        		Method aMethod = valueObj.getClass().getMethod(getterName, (Class[]) null);
        		retVal = aMethod.invoke(valueObj, (Object[]) null);
        		// A null result adds nothing, but the delimiter is still written, so values "a",
        		// null, "c" with "," give "a,,c"; no delimiter follows the last field.
        		if ( retVal!= null) buf.append(retVal.toString());
        		if ( i != (fields.size() -1)) {
        			buf.append(this._desc.getDeliminator());
        		}
        	}
        	
        } catch (NoSuchMethodException noEx) {
        	throw new JATBException("Error: " + noEx.toString());
        } catch (SecurityException secEx) {
        	throw new JATBException("Error: " + secEx.toString());
        } catch (IllegalAccessException accEx) {
        	throw new JATBException("Error: " + accEx.toString());
        } catch (IllegalArgumentException argEx) {
        	throw new JATBException("Error: " + argEx.toString());
        } catch (InvocationTargetException invEx) {
        	throw new JATBException("Error: " + invEx.toString());
        } catch (Exception ex) {
        	throw new JATBException("Error: " + ex.toString());
        }
        return buf;
	}
	
	private StringBuffer getFixLenStr() throws JATBException {
		StringBuffer buf = new StringBuffer();
		ArrayList<FormatDescriptor.Field> fields = _desc.getAttributes();
		String getterName = null;
		Object retVal = null;
		int totalLen =0;
        try {
        	for (int i=0; i<fields.size(); i++) {
        		getterName = fields.get(i).getGetterName();
        		Method aMethod = valueObj.getClass().getMethod(getterName, (Class[]) null);
        		retVal = aMethod.invoke(valueObj, (Object[]) null);
        		// pad to the left or right
        		int len =  fields.get(i).getEndPos() - fields.get(i).getStartPos();
        		char padChar = fields.get(i).getPadChar();
        		if (retVal != null) {
        			// pad the value to fit the defined length
            		String temp = retVal.toString(); 
            		// Only "right", in any case, pads after the value; any other direction pads
            		// before it.
            		if (fields.get(i).getPadDir().equalsIgnoreCase("right")) {
            			// The start position must not exceed the buffer's current length, so
            			// fields are expected in ascending position; otherwise the insert throws,
            			// and that exception is wrapped below.
            			buf.insert(fields.get(i).getStartPos(), JATBUtil.padRight(temp, padChar, len));
            		} else {
            			buf.insert(fields.get(i).getStartPos(), JATBUtil.padLeft(temp, padChar, len));
            		}	
        		} else {
        			// pad the blank if the value is null
        			char[] chars = new char[len];
        			// A null value fills its width with spaces, not the field's pad character.
        			for (int j=0; j<len; j++)
        				chars[j] = ' ';
        			buf.insert(fields.get(i).getStartPos(), chars);
        		}
        	}
        	
        	if (buf.length() < totalLen) {
        		throw new JATBException("The total length of the result is less than the definition.");
        	}
        	
        } catch (NoSuchMethodException noEx) {
        	throw new JATBException("Error: " + noEx.toString());
        } catch (SecurityException secEx) {
        	throw new JATBException("Error: " + secEx.toString());
        } catch (IllegalAccessException accEx) {
        	throw new JATBException("Error: " + accEx.toString());
        } catch (IllegalArgumentException argEx) {
        	throw new JATBException("Error: " + argEx.toString());
        } catch (InvocationTargetException invEx) {
        	throw new JATBException("Error: " + invEx.toString());
        } catch (Exception ex) {
        	throw new JATBException("Error: " + ex.toString());
        }
        return buf;
	}

}
