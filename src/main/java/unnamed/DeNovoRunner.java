/*
 * Runs de novo sequencing over one input file as a pipeline of threads. run opens a reader, then
 * starts three threads: a reader thread filling the SpectrumQueue, a writer thread draining the
 * shared futures map in index order, and a statistics thread. On the calling thread, scheduleTasks
 * takes spectra and submits one DeNovoWorker per spectrum to a fixed pool, keying each Future by a
 * sequential index. Workers call onTaskCompleted, which counts progress and wakes the statistics
 * thread waiting on this object. The finished flag, set once scheduling returns, tells the writer
 * and statistics threads to stop.
 */
package unnamed;

import com.rapidnovor.novor.api.stat.RunStatistics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class DeNovoRunner {
	
	/**
	 * Package-private so the writer thread can put the input name in the header.
	 */
	String inputPath;
	private InputStream inputStream;
	private RunOptions options;
	private SearchConfig config;
	private SpectrumQueue spectrumQueue;
	/**
	 * Maps task index to Future and is shared with ResultWriterThread, which uses it as both lock
	 * and wait/notify monitor.
	 */
	private HashMap futures;
	private int taskCount;
	RunStatistics statistics;
	private int maxPending;
	/**
	 * Becomes true only after scheduleTasks returns, that is, after every submitted task has
	 * finished.
	 */
	boolean finished;
	
	public DeNovoRunner(String inputFile, SearchConfig config,RunOptions options,RunStatistics statistics) {
		this.inputPath=inputFile;
		this.config = config;
		this.options = options;
		// Queue capacity and maxPending both scale with the thread count: 4 threads allow 400
		// queued spectra and about 400 pending futures.
		spectrumQueue = new SpectrumQueue(options.threadCount * 100);
		// With shutdown false, take blocks on an empty queue instead of throwing, until the reader
		// thread marks shutdown.
		spectrumQueue.markShutdown(false);
		taskCount = 0;
		futures = new HashMap();
		this.statistics = statistics;
		this.maxPending = options.threadCount * 100;
		finished=false;
		inputStream=options.inputStream;
	}
	
	public final void run() throws IOException, InterruptedException {
		
		Logger.debug("De Novo on '%s'.", inputPath);
		
		SpectrumReader reader;
	    // A null reader means the format is unknown, and the run fails before any thread starts.
	    if((reader = ReaderFactory.createReader(inputPath)) == null)
	      throw new NovorFormatException("Unrecognized input file format");
	    // A stream supplied in the options takes precedence over the file; the path is still what
	    // picks the reader.
	    if(inputStream!=null)
	    	reader.read(inputStream, config);
	    else
	    	reader.read(new File(inputPath), config);
	    
	    Thread readerThread;
	    (readerThread = new SpectrumReaderThread(reader, spectrumQueue, this)).setPriority(Thread.MAX_PRIORITY);
		
	    Thread writerThread;
	    (writerThread = new ResultWriterThread(options,futures,this)).setPriority(Thread.MAX_PRIORITY);
		
	    Thread statsThread = new StatisticsUpdateThread(statistics, this);
	    
	    // The counters are reset and the total comes from the reader before the threads start, so
	    // progress has a denominator from the first report.
	    statistics.setCompletedTask(0);//当前run中 完成的spectrum数量
	    statistics.addTotalSpecs(reader.getCount());
	    statistics.setCurrentTasksNum(reader.getCount());//当前进入监测体系的Spectrum数量
	    // This must be set before statsThread starts, because that thread reads the start time
	    // first thing.
	    statistics.setStartTime(System.nanoTime());//返回 java虚拟机的高精度时间或 正在运行的Java虚拟机的近似时间

	    readerThread.start();
	    writerThread.start();
	    statsThread.start();
	    
	    // scheduleTasks returns only after the queue has shut down and the pool has drained, so
	    // when finished is set, every result is in futures.
	    this.scheduleTasks();
	    // The notifyAll, taken under this object's lock, releases the statistics thread so it can
	    // make its final report.
	    finished = true;synchronized(this) {notifyAll();}
	    readerThread.join();
	    writerThread.join();
	    statsThread.join();
	    
		Logger.debug("De Novo on '%s' finished.", inputPath);
	
	}
	
	
    /**
     * The loop skips the null that take returns when it wakes with nothing queued. The
     * InterruptedException thrown at queue shutdown ends the loop, after waiting for every
     * submitted task.
     */
    private void scheduleTasks()
    {
        Logger.info("De Novo scheduler starting");
        ExecutorService executorService;
        //public static ExecutorService newFixedThreadPool(int nThreads)创建一个可重用固定线程数的线程池，以共享的无界队列方式来运行这些线程，nThreads - 池中的线程数
        executorService = Executors.newFixedThreadPool(options.threadCount);
        // This wakes the statistics thread's first wait, which starts its periodic loop.
        synchronized(this) {
            this.notifyAll();
        }
        do
        {
            Spectrum spectrum;
            do
                try
                {
                    if((spectrum = (Spectrum)spectrumQueue.take()) != null)//take()是取出队列中第一个元素，并从队列中删除元素
                    {
                    	SpectrumTask spectrumTask = new SpectrumTask(spectrum, options.precursorTolerance, options.fragmentTolerance);//母离子容差,碎片容差
                    	DeNovoWorker worker = new DeNovoWorker(config,spectrumTask,this);
                    	Future future = executorService.submit(worker);
                        // put and notify under the lock wake the writer. With more than maxPending
                        // entries, the scheduler waits until the writer removes one and notifies.
                        synchronized(futures){
                            futures.put(taskCount, future);
                            futures.notify();
                            if(futures.size() > maxPending)
                                futures.wait();//放future到futures里面，若数量过多，则等待写入线程从futures中取走一个结果
                        }
                        // The index grows only after a successful submit, so keys are dense (0, 1,
                        // 2...), which lets the writer emit results in order.
                        taskCount++;
                    }
                }
                catch(InterruptedException interruptedexception)
                {
                    try
                    {
                        executorService.shutdown();
                        executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);//超时机制，若在指定的时间单元内工作任务还未完成 返回false
                    }
                    catch(InterruptedException interruptedexception1){}
                    Logger.info("De Novo scheduler terminated");
                    break;
                }
            while(true);
            break;
        } while(true);
    }
	
    /**
     * Synchronized because many workers call it at once. The notifyAll lets the statistics thread
     * recheck the elapsed time after each completion.
     */
    public final synchronized void onTaskCompleted()
    {
        statistics.addCompletedTask(1);//RunStatistics类的实例化对象，该对象本类将会在：①初始化并统计运行起始时间 ②写入结果时间 ③denovo时间 ④io读取时间等
        this.notifyAll();
    }
	
}
