/*
 * Reports run progress through Logger instead of the console. initialize sets a report interval
 * longer than the console listener's. displayStatics logs at debug level without memory figures
 * when the Logger level is above 1; otherwise it logs at info level with padded columns and the
 * VM's free memory. Both show a total and a percentage only when the total is positive, so 30 of
 * 120 gives 25.0%.
 */
package unnamed;

import com.rapidnovor.novor.api.stat.RunStatistics;
import com.rapidnovor.novor.api.stat.RunStatisticsBaseListener;

import java.util.Date;

public final class LogStatisticsListener extends RunStatisticsBaseListener{
	
	public LogStatisticsListener() {
	
	}

	@Override
	public final void initialize(){
		super.initialize();
	    // 3000000000 is fifteen times the 200000000 the console listener uses, so log lines come
	    // far less often.
	    super.setStatisticsReportInterval(3000000000L);
	}
	
	@Override
	protected final void displayStatics(RunStatistics runstatistics,long startTime,long endTime,boolean finished){
		// runTime is divided by 1000000 to get milliseconds for the Date, as in the console
		// listener.
		long runTime = endTime - startTime;
        if(Logger.getLevel() > 1){
            if(runstatistics.getCurrentTasksNum() > 0)
                Logger.debug("Elapsed time: %s, %d / %d completed (%.1f%%), speed: %.1f specs/sec (%d/min)", new Object[] {
                    timeFormat.format(new Date(runTime / 1000000L)), Integer.valueOf(runstatistics.getCompletedTask()), Integer.valueOf(runstatistics.getCurrentTasksNum()), Float.valueOf(runstatistics.getCompletedTask() * 100.0F / runstatistics.getCurrentTasksNum()), Double.valueOf(runstatistics.getSpeed()), Integer.valueOf((int)Math.round(60D * runstatistics.getSpeed()))
                });
            else
                Logger.debug("Elapsed time: %s, %d completed, speed: %.1f specs/sec (%d/min)", new Object[] {
                    timeFormat.format(new Date(runTime / 1000000L)), Integer.valueOf(runstatistics.getCompletedTask()), Double.valueOf(runstatistics.getSpeed()), Integer.valueOf((int)Math.round(60D * runstatistics.getSpeed()))
                });
        } else
        {
            // At info level the memory report comes from ModificationParser.memoryUsage, and the
            // widths match the console line's layout.
            if(runstatistics.getCurrentTasksNum() > 0)
                Logger.info("Elapsed time: %s, %6d / %-6d completed (%4.1f%%), speed: %-5.1f specs/sec (%5d/min). VM free memory: %s", new Object[] {
                    timeFormat.format(new Date(runTime / 1000000L)), Integer.valueOf(runstatistics.getCompletedTask()), Integer.valueOf(runstatistics.getCurrentTasksNum()), Float.valueOf(runstatistics.getCompletedTask() * 100.0F / runstatistics.getCurrentTasksNum()), Double.valueOf(runstatistics.getSpeed()), Integer.valueOf((int)Math.round(60D * runstatistics.getSpeed())), ModificationParser.memoryUsage()
                });
            else
                Logger.info("Elapsed time: %s, %6d completed, speed: %-5.1f specs/sec (%5d/min). VM free memory: %s", new Object[] {
                    timeFormat.format(new Date(runTime / 1000000L)), Integer.valueOf(runstatistics.getCompletedTask()), Double.valueOf(runstatistics.getSpeed()), Integer.valueOf((int)Math.round(60D * runstatistics.getSpeed())), ModificationParser.memoryUsage()
                });
        }
	}
	
}
