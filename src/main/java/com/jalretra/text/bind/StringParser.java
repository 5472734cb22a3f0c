package com.jalretra.text.bind;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringParser {
    
    // Matches a quoted value or a run of non-delimiter characters, or an empty field.
    private static Pattern buildPattern( String delim ){
        StringBuffer buf = new StringBuffer();
        // Group 1 is a non-empty quoted value or a run of non-delimiter characters; a bare
        // delimiter is an empty field. With "," the line a,"b",,c gives a, b, "", c.
        buf.append( "(\"[^\"]+?\"|[^" );
        // The delimiter sits inside a character class, so it must be a single character valid
        // there.
        buf.append( delim );
        buf.append( "]+)" );
        buf.append( delim );
        buf.append( "?|" );
        buf.append( delim );
        return Pattern.compile( buf.toString() );
    }
    
    public static String[] parse( String line, String regex ) 
        throws PatternSyntaxException {
        Pattern pattern = buildPattern( regex );
        ArrayList<String> list = new ArrayList<String>();
        Matcher m = pattern.matcher(line);
        while ( m.find() ){
            String match = m.group( 1 );
            if ( match == null || match.length() == 0 ){
                match = "";
            }
            
            // Quotes are removed only when present at both ends.
            if (match.startsWith("\"") && match.endsWith("\"")){
                match = match.substring(1, match.length()-1);
            }        
            list.add( match );
        }
        // A value's match also takes the delimiter after it, so a line that ends with the
        // delimiter gets its empty last field here.
        if ( line.endsWith( regex ) ){
            list.add( "" );
        }
        String[] strArray = new String[list.size()];
        return list.toArray(strArray);
    }
}
