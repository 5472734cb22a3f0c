package com.jalretra.text.bind;

import java.util.ArrayList;

/**
 * It's the object to present the descriptor of text file.
 */
public class FormatDescriptor {
	
	/**
	 * FormatReader matches these case-insensitively but stores the constants themselves, so
	 * FlatTextConversion can compare with equals.
	 */
	public static final String FILE_FMT_CSV = "csv";
	public static final String FILE_FMT_FIX_LEN = "fixLength";
	/**
	 * attributes in the file
	 */
	private ArrayList<Field> _attributes;
	
	/**
	 * type of the file
	 */
	private String _fileFmt;
	
	/**
	 * deliminator used in CSV file
	 */
	private String _deliminator;
	
	/**
	 * file name, it is used to create java class name.
	 */
	private String _fileName;
	
	/**
	 * java package name
	 */
	private String _packageName;
	/**
	 * Constructor with the java package name.
	 */
	public FormatDescriptor(String packageName) {
		_packageName = packageName;
	}
	
	/**
	 * Set all attributes defined in the file
	 * @param attr
	 */
	public void setAttributes(ArrayList<Field> attr) {
		_attributes = attr;
	}
	
	/**
	 * Get all attributes.
	 * @return
	 */
	public ArrayList<Field> getAttributes() {
		return _attributes;
	}
	
	public void setFileFmt(String fileFmt ) {
		_fileFmt = fileFmt;
	}
	
	public String getFileFmt() {
		return _fileFmt;
	}
	
	public void setDeliminator(String deliminator) {
		_deliminator = deliminator;
	}
	
	public String getDeliminator() {
		return _deliminator;
	}
	
	public void setFileName(String name) {
		// The name must be non-empty. Its first letter is upper-cased to form the generated class
		// name, so "stif" becomes "Stif".
		_fileName = name.substring(0, 1).toUpperCase() + name.substring(1);
	}
	
	public String getFileName() {
		return _fileName;
	}
	
	public void setPackageName(String value) {
		_packageName = value;
	}
	
	public String getPackageName() {
		return _packageName;
	}
	
	/**
	 * Class to hold the describer of each attribute.
	 */
	public static class Field {
		/**
		 * sequence is used for CSV only; positions, trim and pad direction and pad character are
		 * used for fixed length only.
		 */
		private int _sequence;
		private String _name;
		private String _type;
		private int _startPos;
		private int _endPos;
		private String _trimDir;
		private String _padDir;
		private char _padChar;
		
		public void setSequence(int i) {
			_sequence = i;
		}
		
		public int getSequence() {
			return _sequence;
		}
		
		public void setName(String value) {
			_name = value;
		}
		
		public String getName() {
			return _name;
		}
		
		/**
		 * Must agree with the accessor names JavaFileFactory generates; name "amount" gives
		 * "getAmount". An empty name throws.
		 */
		public String getGetterName() {
			return "get" + _name.substring(0, 1).toUpperCase() + _name.substring(1);
		}
		
		public String getSetterName() {
			return "set" + _name.substring(0, 1).toUpperCase() + _name.substring(1);
		}
		
		public void setType(String value) {
			_type = value;
		}
		
		public String getType() {
			return _type;
		}
		
		public void setStartPos(int value) {
			_startPos = value;
		}
		
		public int getStartPos() {
			return _startPos;
		}
		
		public void setEndPos(int value) {
			_endPos = value;
		}
		
		public int getEndPos() {
			return _endPos;
		}
		
		public char getPadChar() {
			return _padChar;
		}
		
		public void setPadChar(char value) {
			_padChar = value;
		}
		
		public String getTrimDir() {
			return _trimDir;
		}
		
		public void setTrimDir(String value) {
			_trimDir = value;
		}
		
		public String getPadDir() {
			return _padDir;
		}
		
		public void setPadDir(String value) {
			_padDir = value;
		}
		
	}

}
