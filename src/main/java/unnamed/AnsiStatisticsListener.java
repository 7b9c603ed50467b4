/*
 * Renders run progress as one console line that keeps overwriting itself. initialize sets the
 * report interval and picks the control strings by operating system: no colors and padding spaces
 * on Windows, ANSI color and erase codes elsewhere. The base listener then calls displayStatics
 * with a RunStatistics snapshot. That method builds the line with a leading carriage return so
 * each report lands over the last one, and on the final report it blanks the line.
 */
package unnamed;

import com.rapidnovor.novor.api.stat.RunStatistics;
import com.rapidnovor.novor.api.stat.RunStatisticsBaseListener;

import java.util.Date;

public final class AnsiStatisticsListener extends RunStatisticsBaseListener{
	
    /**
     * ESC (character code 27) is the prefix of every ANSI control sequence built in initialize.
     */
    private final String escapeChar = String.valueOf(Character.toChars(27));
    private String timeColor;
    private String completedColor;
    private String resetColor;
    private String clearLineCode;
    private String blankLine;
    
	public AnsiStatisticsListener(){}

	@Override
	public final void initialize(){
		super.initialize();
	    // The interval is set before the OS branch, so it applies on every platform.
	    super.setStatisticsReportInterval(200000000L);
        // The os.name test ignores case, so any name starting with "win" gets plain output with no
        // escape codes.
        if(System.getProperty("os.name").toLowerCase().startsWith("win"))
        {
            timeColor = "";
            completedColor = "";
            resetColor = "";
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < 120; i++)
                stringbuffer.append(" ");
            
            // With no erase code, ten trailing spaces cover characters left over when a new line
            // is shorter than the last one. The 120 spaces in blankLine wipe the whole line at the
            // end.
            clearLineCode = "          ";
            blankLine = stringbuffer.toString();
            return;
        } else
        {
            timeColor = escapeChar + "[1;33m";
            completedColor = escapeChar + "[1;31m";
            resetColor = escapeChar + "[m";
            // ESC[0K erases from the cursor to the end of the line, so one code serves as both the
            // trailing clear and the final blank.
            clearLineCode = escapeChar + "[0K";
            blankLine = clearLineCode;
            return;
        }
	}
	
	@Override
	protected final void displayStatics(RunStatistics runstatistics, long startTime, long endTime, boolean finished)
    {
    	// runTime is divided by 1000000 before it becomes a Date, so it is read as nanoseconds:
    	// 90000000000 becomes 90000 ms for timeFormat.
    	long runTime = endTime - startTime;
        double timesPerSec = runstatistics.getSpeed();
        StringBuffer stringbuf = new StringBuffer();
        // With a positive total, the line shows completed/total and a percentage (250 of 1000
        // gives 25.0%); otherwise it shows only the count and never divides by zero. The
        // per-minute figure is speed times 60, rounded: 3.4 specs/sec gives 204/min.
        if(runstatistics.getCurrentTasksNum() > 0)
            stringbuf.append(String.format("\rTime:%s%s%s | Completed:%s%6d/%-6d%s(%s%4.1f%%%s) | Speed:%s%-5.1f%sspecs/sec(%s%5d%s/min)", new Object[] {
                timeColor, timeFormat.format(new Date(runTime / 1000000L)), resetColor, completedColor, Integer.valueOf(runstatistics.getCompletedTask()), Integer.valueOf(runstatistics.getCurrentTasksNum()), resetColor, completedColor, Float.valueOf(runstatistics.getCompletedTask() * 100.0F / runstatistics.getCurrentTasksNum()), resetColor, completedColor, 
                Double.valueOf(timesPerSec), resetColor, completedColor, Integer.valueOf((int)Math.round(60D * runstatistics.getSpeed())), resetColor
            }));//timeColor和completedColor是ANSI颜色编码（Windows下为空）
        else
            stringbuf.append(String.format("\rTime:%s%s%s | Completed: %s%-6d%s | Speed: %s%-5.1f%sspecs/sec (%s%5d%s/min)", new Object[] {
                timeColor, timeFormat.format(new Date(runTime / 1000000L)), resetColor, completedColor, Integer.valueOf(runstatistics.getCompletedTask()), resetColor, completedColor, Double.valueOf(timesPerSec), resetColor, completedColor, Integer.valueOf((int)Math.round(60D * runstatistics.getSpeed())), 
                resetColor
            }));
        // The trailing clear goes after the text so that it erases only what follows the new
        // content.
        stringbuf.append(clearLineCode);
        System.out.print(stringbuf.toString());
        // On the last report the line is overwritten with blankLine and the cursor goes back to
        // column zero, so later output starts on a clean line.
        if(finished)
            System.out.print(String.format("\r%s\r", new Object[] {
                blankLine
            }));
        System.out.flush();
    }
    
}
