package unnamed;

import java.io.EOFException;
import java.io.IOException;

public class TimedConsoleInput extends ConsoleInput
{

	/**
	 * @param prompt
	 */
	public TimedConsoleInput(String prompt)
	{
		super(prompt);
	}

	/**
	* Read input from console while a ProgressPrinter thread runs
	*/
	public final String readLine() throws IOException
	{
		// start the PrintProgess thread first
		ProgressPrinter pp = new ProgressPrinter(this);
		// Unlike ConsoleInput, no prompt is printed here. The printer starts before reading and is
		// told to stop only after the line and any leftover input are consumed.
		pp.start();

		char c;

		StringBuffer buf = new StringBuffer(30);

		while (true)
		{
			int read = System.in.read();
			// The end of input stops the progress printer and ends the program rather than
			// reading on.
			if (read == -1)
			{
				pp.running = false;
				throw new EOFException("End of input");
			}
			c = (char) read;

			if (c == '\n' || c == '\r')
			{
				break;
			}
			else if (c == '\b')
			{
				// if the input is empty, the user wanted to erase the backspace
				// character. if there is some input in the buffer, the user want
				// to erase the last char in the buffer
				if (buf.length() == 0)
				{
					continue;
				}
				buf.setLength(buf.length() - 1); // erace the last char
				continue;
			}
			else
			{
				buf.append(c);
			}
		}

		// clear the remaining input from System.in and return
		int avail = System.in.available();
		for (int i = 0; i < avail; i++)
		{
			c = (char) System.in.read();
		}

		// Tell the progress printer to stop
		pp.running = false;

		return buf.toString();
	}

}
