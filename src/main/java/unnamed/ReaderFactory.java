/*
 * Creates a SpectrumReader by file extension. The first call loads each class named in the table
 * and caches the extensions whose class loaded, and later calls look up the lower-cased extension
 * and create a new instance by reflection. It returns null for a missing or unknown extension or a
 * failed instantiation, and prints the stack trace for failures.
 */
package unnamed;

import java.util.HashMap;

public final class ReaderFactory {
       //Pairs of extension (lower-case) and class name
	private static String[][] readerClassNames = new String[][] {
		{ "mgf" , "com.rapidnovor.novor.io.msdata.MgfFileIterator" },
		{ "ms2" , "com.rapidnovor.novor.io.msdata.thirdparty.MS2FileIterator" },
		{ null, null}
	};
	
	private static HashMap readerCache = null;
	
	public static SpectrumReader createReader(String file){
		if (readerCache == null) {
	        readerCache = new HashMap();
	        // The table ends with a null row, which stops this loop.
	        for (int i = 0; readerClassNames[i][0] != null; i++) {
	                String ext = readerClassNames[i][0];
	                String className = readerClassNames[i][1];
	                try {
	                        // A class that fails to load is left out of the cache, so its
	                        // extension then yields null.
	                        Class.forName(className);
                        	readerCache.put(ext, className);
	                } catch (Exception ex) {
	                        ex.printStackTrace(System.err);
	                }
	        }
	    }
		
		String extension = "";
		if (file != null) {
			int index = file.lastIndexOf(".");
			// index > 0 means a name such as ".mgf" has no extension; "run.MGF" gives "MGF", which
			// becomes "mgf". The last dot anywhere in the path counts.
			if(index > 0) extension = file.substring(index + 1);
		}
                String key = extension;
                if (key != null) key = key.toLowerCase();
        String className = (String) readerCache.get(key);
        if (className == null) return null;
        try {
        	return (SpectrumReader) Class.forName(className).newInstance();
        } catch (Exception ex) {
        	ex.printStackTrace(System.err);
        }		
        
		return null;
		
	}
}
