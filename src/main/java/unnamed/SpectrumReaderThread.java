/*
 * Producer for the queue. It pulls spectra from the reader, appends each to the queue's list
 * (waiting when the list is full) and adds read time to the statistics. It always closes the
 * reader and shuts the queue down at the end.
 */
package unnamed;

public final class SpectrumReaderThread extends Thread{
	
    private SpectrumReader reader;
    private SpectrumQueue queue;
    private DeNovoRunner owner;
    
	public SpectrumReaderThread(SpectrumReader reader,SpectrumQueue queue,DeNovoRunner owner) {
		this.reader=reader;
		this.queue=queue;
		this.owner=owner;
	}

	@Override
	public final void run(){
		Logger.info("MS2ReaderThread starting");
		Spectrum spectrum;
		boolean hasNext;
		long start = System.nanoTime(), runTime;
		// The reader is closed and the queue shut down even when reading throws, so the scheduler ends.
		try{
		// isOpen is checked ahead of getHandle, so the loop knows whether another spectrum
		// follows.
		hasNext = reader.isOpen();
		runTime = System.nanoTime();
		owner.statistics.addLoadSpecFileTime(runTime - start);//denovorunner里的statistic是RunStatistics的实例化对象，该对象在denovoRunner对象构造前就实例化好了
		do{
			if(!hasNext) break;
			start = System.nanoTime();
			spectrum = (Spectrum) reader.getHandle();
		    hasNext = reader.isOpen();
		    runTime = System.nanoTime();
		    try
		    {
		        // 队列已满时等待出队后再放入
		        synchronized(queue.items){
		        	// Waits once when the list is full; take's notifyAll after a removal wakes it.
		        	if(queue.items.size() >= queue.capacity)
		        		queue.items.wait();
		        	queue.items.addLast(spectrum);
		        	queue.items.notifyAll();
		        }
		    }
		    catch(InterruptedException interruptedexception)
		    {
		        break;
		    }
		    // runTime was taken before the queue step, so time spent blocked on a full queue is
		    // not counted as load time.
		    owner.statistics.addLoadSpecFileTime(runTime - start);
		}while(true);
	    String message;
	    if((message = reader.getFormatName()) != null)
	        System.out.println(message);
		}finally{
	    reader.close();//读取完成
	    // Shutdown makes take throw on an empty queue, which ends the scheduler's loop.
	    queue.markShutdown(true);
		}
	    Logger.info("MS2ReaderThread terminated");
	}
}
