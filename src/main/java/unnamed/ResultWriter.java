/*
 * ResultWriterThread calls these in order: open, start, writeHeader and finish, then writeResult
 * once per index, and close at the end.
 */
package unnamed;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public interface ResultWriter{
	public abstract void open(OutputStream outputstream) throws UnsupportedEncodingException;
	
	public abstract void start();
	
	public abstract void writeHeader(RunOptions options,String input_file) ;
	public abstract void finish();
	public abstract void writeResult(int i,Spectrum spectrum,Composition composition) ;
	public abstract void close();
}
