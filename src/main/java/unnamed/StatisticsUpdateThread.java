/*
 * Pushes progress to registered listeners. It waits on the runner until scheduling starts, then
 * wakes on each task-completion notify. Whenever at least 0x5f5e100 ns (100 ms) have passed since
 * the last report, it adds the gap to denovo time, recomputes speeds and notifies the listeners.
 * After finished, it adds the remaining time, marks the statistics finished and sends a final
 * update.
 */
package unnamed;

import com.rapidnovor.novor.api.stat.RunStatistics;
import com.rapidnovor.novor.api.stat.RunStatisticsListener;

import java.util.Iterator;
import java.util.List;

public final class StatisticsUpdateThread extends Thread{
	
	private List listeners;
	private RunStatistics statistics;
	private DeNovoRunner owner;
	private int completedCount;
	private long startTime;
    private long lastReportTime;
    private long currentTime;
    
	public StatisticsUpdateThread(RunStatistics statistics,DeNovoRunner owner) {
		this.statistics=statistics;
		this.owner=owner;
		completedCount=0;
        this.listeners = ListenerRegistry.getListeners();
	}

	@Override
	public final void run() {
		Logger.info("StatisticsUpdateThread starting");
        // The start time must already be set by the runner before this thread starts.
        startTime = statistics.getStartTime();//运行起始时间(System.nanoTime())
        try
        {
            synchronized(owner)
            {
                // Released by the notifyAll in scheduleTasks once the pool exists, or by the one
                // after finished is set.
                if(!owner.finished) owner.wait();
            }
        }
        catch(InterruptedException interruptedexception)
        {
            return;
        }
        lastReportTime = System.nanoTime();
        do
          {
            // finished is read again under the runner's lock before each wait, so the notifyAll that
            // follows setting finished cannot be missed.
            if(owner.finished)
                break;
            try
            {
            	long timeGap;
                synchronized(owner)
                {
                    if(!owner.finished) owner.wait();
                }
                currentTime = System.nanoTime();
                // Completions closer than 100 ms to the last report only wake the loop and change
                // nothing.
                if((timeGap = currentTime - lastReportTime) >= 0x5f5e100L)
                {
                    statistics.addDenovoTime(timeGap);
                    updateStatistics();
                    notifyListeners(false);
                    lastReportTime = currentTime;
                }
            }
            catch(InterruptedException interruptedexception1) { break; }
          } while(true);
        currentTime = System.nanoTime();
        statistics.addDenovoTime(currentTime - lastReportTime);
        updateStatistics();
        statistics.setFinished(true);
        notifyListeners(true);
        Logger.info("StatisticsUpdateThread terminated");
	}
	
	private void updateStatistics()
    {
        completedCount = statistics.getCompletedTask();//当前run中 完成的spectrum数量
        // Speed is completed tasks over wall-clock seconds since the start: 500 tasks in
        // 20000000000 ns gives 25 specs/sec.
        double d = (double)completedCount / (1E-09D * (double)(currentTime - startTime));
        statistics.setSpeed(d);
        // Pure speed divides by accumulated denovo time instead of wall-clock time.
        d = (double)completedCount / (1E-09D * (double)statistics.getDenovoTime());
        statistics.setPureSpeed(d);
    }

    private void notifyListeners(boolean finished)
    {
        for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
        	RunStatisticsListener runstatisticslistener = (RunStatisticsListener)iterator.next();
            // Passing startTime and currentTime lets each listener compute the elapsed time
            // itself.
            runstatisticslistener.onUpdate(statistics, startTime, currentTime, finished);
        }
    }

}
