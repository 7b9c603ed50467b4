/*
 * Writes results in task-index order as the workers finish. It opens the output file, appending if
 * the file exists, and writes the header with CsvWriter. It then loops: under the futures lock it
 * waits for the next index, blocks on that Future outside the lock, removes the entry, notifies
 * the scheduler and writes the row. Writing time goes into the statistics. The loop ends once the
 * map is empty and the runner has finished.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Future;

public final class ResultWriterThread extends Thread{
	private HashMap futures;
    private DeNovoRunner owner;
    private RunOptions options;
    
	public ResultWriterThread(RunOptions options,HashMap futures,DeNovoRunner owner) {
		this.futures=futures;
		this.owner=owner;
		this.options=options;
	}
	
	@Override
	public final void run(){
		Logger.info("MS2WriterThread starting");
		ResultWriter writer;
		int taskIndex=0;
        Future future = null;
		
		try{
			long stime = System.nanoTime(), runTime;
			File file;
	        FileOutputStream os;
			// A new file is created and an existing one is appended to.
			if(!(file = new File(options.outputPath)).exists()){
				os = new FileOutputStream(file);
			}else{
				os = new FileOutputStream(file, true);
			}
			writer=new CsvWriter();
			writer.open(os);
			writer.start();
			writer.writeHeader(options,owner.inputPath);
			writer.finish();
			runTime = System.nanoTime();
			owner.statistics.addWriteResultFileTime(runTime - stime);
			
		}catch(IOException e){
			Logger.debug("%s", e.getMessage());
			Logger.errorException(e);
			return;
		}
		do{
	        synchronized(futures){
	        	// With an empty map, the loop stops only if the runner has finished; otherwise it
	        	// waits up to 100 ms for a new future and checks again.
	        	if(futures.isEmpty()){
	        		if(owner.finished) {
	        			break;
	        		}
	        		try{
	        			futures.wait(100L);
	        		}catch(InterruptedException interruptedException){
	        			break;
                	}
	        		continue;
	        	}else{
	        		// Later indices can be present before this one, so the thread polls until it
	        		// appears, which keeps the output ordered.
	        		if(!futures.containsKey(taskIndex)){
	        			try{
	        				Thread.sleep(10L);
	        				continue;
	        			}catch(InterruptedException interruptedexception){
	        				break;
	        			}
	        		}
	        		future = (Future)futures.get(taskIndex);
	        	}
	        }
	        try{
	        	long stime, runTime;
	        	// get is called outside the lock so the scheduler can keep adding futures while a
	        	// result is pending.
	        	SpectrumResult result = (SpectrumResult)future.get();//阻塞直到工作线程完成计算并返回结果
	        	synchronized(futures){
	        		// Removing the entry and notifying frees a slot for a scheduler waiting above
	        		// maxPending.
	        		futures.remove(taskIndex);
	        		futures.notify();
	        	}
	        	stime = System.nanoTime();
	        	writer.writeResult(taskIndex, result.spectrum, result.result);
	        	runTime = System.nanoTime();
	        	owner.statistics.addWriteResultFileTime(runTime - stime);
	        	++taskIndex;
	        }catch(Exception executionexception){//若计算或写入出现异常
	        	executionexception.printStackTrace(System.err);
	        	// The failed index is dropped, so the writer moves on to the next one.
	        	synchronized(futures){futures.remove(taskIndex++); futures.notify();}
	        }
		}while(true);
		writer.close();
		Logger.info("MS2WriterThread terminated");
	}
}
