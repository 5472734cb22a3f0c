/*
 * Builds an object of the class named by the descriptor's package and file name from one line of
 * text, using reflection. The class is loaded and created with its no-argument constructor. Each
 * descriptor field's setter is then looked up by the setter name and the field's declared type,
 * and called with that field's text. CSV lines are matched to fields by token position, while
 * fixed-length lines are cut by each field's start and end offsets. Values are passed as String,
 * or as a parsed Integer for java.lang.Integer fields, and any reflection or parse failure is
 * logged and rethrown as JATBException.
 */
package com.jalretra.text.bind;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Create a java class object from comma separated text or fix length text.
 */
public class JavaObjConversion
{

	private static Logger logger = Logger.getLogger(JavaObjConversion.class);

	private String _data;

	private FormatDescriptor _desc;

	public JavaObjConversion(String dataStr, FormatDescriptor desc)
	{
		this._data = dataStr;
		this._desc = desc;
	}

	/**
	 * Picks the parser by the descriptor's file format, compared ignoring case; any other format
	 * leaves the result null.
	 */
	public Object getObject() throws JATBException
	{
		Object retObj = null;
		if (_desc.getFileFmt().equalsIgnoreCase(FormatDescriptor.FILE_FMT_CSV))
		{
			retObj = getCsvObj();
		}
		else if (_desc.getFileFmt().equalsIgnoreCase(FormatDescriptor.FILE_FMT_FIX_LEN))
		{
			retObj = getFixLenObj();
		}
		return retObj;
	}

	private Object getCsvObj() throws JATBException
	{
		Object obj = null;

		String delim = _desc.getDeliminator();
		// String.split treats the delimiter as a regular expression and drops trailing empty
		// strings, so with a comma delimiter "a,b,," gives two tokens, not four.
		String[] tokens = _data.split(delim);
		// A count mismatch is only logged at debug level; parsing carries on with whatever tokens
		// exist.
		if (tokens.length > _desc.getAttributes().size())
		{ // data has extra fields
		    logger.debug("The size of csv data (" + tokens.length + ")is bigger than definition.");
			logger.debug("DATA:" + _data);
		}
		else if (tokens.length < _desc.getAttributes().size())
		{ // data missing fields
			logger.debug("The size of csv data (" + tokens.length+ ") is less than definition.");
			logger.debug("DATA:" + _data);
		}

		String className = _desc.getPackageName() + "." + _desc.getFileName();
		try
		{
			Class aClass = Class.forName(className);
			// newInstance needs an accessible no-argument constructor on the target class;
			// otherwise it fails and is rethrown as JATBException below.
			obj = aClass.newInstance();
			ArrayList<FormatDescriptor.Field> fields = _desc.getAttributes();
			// setter parameter type.
			Class[] params = new Class[1];
			for (int i = 0; i < fields.size(); i++)
			{
				// Names starting with UNKNOWN are placeholders that Unmarshaller.sortColumnByTitle
				// adds for header columns the format lacks; they keep a token position but have no
				// setter to look up.
				if (fields.get(i).getName().startsWith("UNKNOWN")) continue;
				String setterName = fields.get(i).getSetterName();
				String dataType = fields.get(i).getType();
				// The type must be a fully qualified class name, and the setter must take exactly
				// that class, so a setter declared with int is not found for java.lang.Integer.
				params[0] = Class.forName(dataType);

				Method aMethod = aClass.getMethod(setterName, params);
				// Token i feeds field i, so the field list must follow column order; fields beyond
				// the last token are left as the constructor set them.
				if (tokens.length > i)
				{
					Object arg = null;
                    if(dataType.equals("java.lang.Integer"))
                    {
                        // A blank or "?" Integer becomes 0; other non-numeric text throws
                        // NumberFormatException, rethrown below as JATBException.
                        if(tokens[i].trim().length() == 0 || tokens[i].trim().equalsIgnoreCase("?"))
                            arg = new Integer(0);
                        else
                            arg = new Integer(tokens[i].trim());
                    }else
                    {
                        // Any type other than java.lang.Integer gets the raw, untrimmed token, so
                        // a setter whose parameter is not String fails at invoke with
                        // IllegalArgumentException.
                        arg = tokens[i];
                    }
					aMethod.invoke(obj, arg);
				}
			}
		}
		catch (ClassNotFoundException cex)
		{
			logger.error("Error: ", cex);
			throw new JATBException("Error: " + cex.toString());
		}
		catch (InstantiationException iex)
		{
			logger.error("Error: ", iex);
			throw new JATBException("Error: " + iex.toString());
		}
		catch (NoSuchMethodException noEx)
		{
			logger.error("Error: ", noEx);
			throw new JATBException("Error: " + noEx.toString());
		}
		catch (SecurityException secEx)
		{
			logger.error("Error: ", secEx);
			throw new JATBException("Error: " + secEx.toString());
		}
		catch (IllegalAccessException accEx)
		{
			logger.error("Error: ", accEx);
			throw new JATBException("Error: " + accEx.toString());
		}
		catch (IllegalArgumentException argEx)
		{
			logger.error("Error: ", argEx);
			throw new JATBException("Error: " + argEx.toString());
		}
		catch (InvocationTargetException invEx)
		{
			logger.error("Error: ", invEx);
			throw new JATBException("Error: " + invEx.toString());
		}
		catch (Exception ex)
		{
			logger.error("Error: ", ex);
			throw new JATBException("Error: " + ex.toString());
		}
		return obj;
	}

	private Object getFixLenObj() throws JATBException
	{
		Object obj = null;
		// The expected line length is the largest end offset among the fields. For example, fields
		// spanning 0 to 5 and 5 to 12 require exactly 12 characters; gaps or overlaps between
		// fields are not checked.
		int dataLen = 0;
		ArrayList<FormatDescriptor.Field> fields = _desc.getAttributes();
		for (int i = 0; i < fields.size(); i++)
		{
			if (fields.get(i).getEndPos() > dataLen)
			{
				dataLen = fields.get(i).getEndPos();
			}
		}
		if (_data.length() != dataLen)
		{
			logger.error("The size of fix length data is not equal to the definition.");
			logger.error("DATA:" + _data);
			throw new JATBException("The size of fix length data is not equal to the definition.");
		}
		String className = _desc.getPackageName() + "." + _desc.getFileName();
		try
		{
			Class aClass = Class.forName(className);
			obj = aClass.newInstance();
			// setter parameter type.
			Class[] params = new Class[1];
			for (int i = 0; i < fields.size(); i++)
			{
				String setterName = fields.get(i).getSetterName();
				String dataType = fields.get(i).getType();
				params[0] = Class.forName(dataType);

				Method aMethod = aClass.getMethod(setterName, params);
				Object arg = null;
				// Offsets are zero-based with an exclusive end, as in String.substring, so a start
				// of 5 and an end of 12 take seven characters.
				String temp = _data.substring(fields.get(i).getStartPos(), fields.get(i).getEndPos());
				// A trim direction other than left, right or both keeps the padding in the text
				// passed to the setter.
				if (fields.get(i).getTrimDir().equalsIgnoreCase("left"))
				{
					temp = JATBUtil.trimLeft(temp);
				}
				else if (fields.get(i).getTrimDir().equalsIgnoreCase("right"))
				{
					temp = JATBUtil.trimRight(temp);
				}
				else if (fields.get(i).getTrimDir().equalsIgnoreCase("both"))
				{
					temp = temp.trim();
				}
				// Integer text is always trimmed on both sides; blank text throws
				// NumberFormatException, rethrown below as JATBException.
				if(dataType.equals("java.lang.Integer"))
				{
					arg = new Integer(temp.trim());
				}else
				{
					arg = temp;
				}
				aMethod.invoke(obj, arg);
			}
		}
		catch (ClassNotFoundException cex)
		{
			logger.error("Error: ", cex);
			throw new JATBException("Error: " + cex.toString());
		}
		catch (InstantiationException iex)
		{
			logger.error("Error: ", iex);
			throw new JATBException("Error: " + iex.toString());
		}
		catch (NoSuchMethodException noEx)
		{
			logger.error("Error: ", noEx);
			throw new JATBException("Error: " + noEx.toString());
		}
		catch (SecurityException secEx)
		{
			logger.error("Error: ", secEx);
			throw new JATBException("Error: " + secEx.toString());
		}
		catch (IllegalAccessException accEx)
		{
			logger.error("Error: ", accEx);
			throw new JATBException("Error: " + accEx.toString());
		}
		catch (IllegalArgumentException argEx)
		{
			logger.error("Error: ", argEx);
			throw new JATBException("Error: " + argEx.toString());
		}
		catch (InvocationTargetException invEx)
		{
			logger.error("Error: ", invEx);
			throw new JATBException("Error: " + invEx.toString());
		}
		return obj;
	}
}
